/*
 * Background job that marks the client's impression as sent and then forwards the JSON payload to
 * the promo reporter, together with the current account's bundle, user and advertising ids. The
 * flag is set before reporting starts. With no current account, each id is sent as "unknown".
 */
package app.store;

import app.pelnefen.common.account.AccountInfo;
import app.pelnefen.common.account.AccountManager;
import app.pelnefen.promo.PromoReporter;
import org.json.JSONObject;

public class ReportTask implements Runnable {
    public final PromoAnimationClient client;
    public final JSONObject json;

    public ReportTask(PromoAnimationClient client, JSONObject payload) {
        this.client = client;
        this.json = payload;
    }

    @Override
    public void run() {
        PromoAnimationClient.setImpressionSent(this.client, true);
        AccountInfo account = AccountManager.current;
        String bundleId = "unknown";
        String userId = "unknown";
        String advertisingId = "unknown";

        if (account != null) {
            bundleId = account.bundleId;
            userId = account.userId;
            advertisingId = account.advertisingId;
        }

        PromoReporter.report(this.json, userId, bundleId, advertisingId);
    }
}
