package app.store;

import app.pelnefen.common.account.AccountInfo;
import app.pelnefen.common.account.AccountManager;
import app.pelnefen.promo.PromoReporter;
import org.json.JSONObject;

public class ReportTask implements Runnable {
    public final PromoAnimationClient panel;
    public final JSONObject json;

    public ReportTask(PromoAnimationClient loader, JSONObject payload) {
        this.panel = loader;
        this.json = payload;
    }

    @Override
    public void run() {
        // The impression is flagged as sent before the report call, so the flag stays set even if
        // reporting throws.
        PromoAnimationClient.setImpressionSent(this.panel, true);
        AccountInfo currentData = AccountManager.current;
        String bundleId = "unknown";
        String userId = "unknown";
        String advertisingId = "unknown";

        // With no current account, all three ids are reported as "unknown".
        if (currentData != null) {
            bundleId = currentData.bundleId;
            userId = currentData.userId;
            advertisingId = currentData.advertisingId;
        }

        PromoReporter.report(this.json, userId, bundleId, advertisingId);
    }
}
