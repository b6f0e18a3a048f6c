/*
 * Runs one purchase on the worker thread started by BillingManager.startPurchase. It calls
 * PurchaseService.purchase and records the returned purchase and response code in BillingManager's
 * static fields. It then posts applyResult to the libGDX render thread, which reads those fields
 * back. A product is granted only for code 101 or 103, and only when the recorded purchase has
 * this task's product id. scheduleReset runs in the finally block of run and again at the end of
 * applyResult.
 */
package app.game;

import app.pelnefen.billing.PurchaseService;
import app.car.SubscriptionScreen;
import com.badlogic.gdx.Gdx;

/**
 * Background task that starts a purchase and applies the result.
 */
public final class PurchaseTask implements Runnable {
    public final String productId;
    public final String developerPayload;

    public PurchaseTask(final String productId, final String developerPayload) {
        this.productId = productId;
        this.developerPayload = developerPayload;
    }

    @Override
    public void run() {
        try {
            // The service result goes into BillingManager's shared fields so that applyResult, on
            // the other thread, can read it.
            BillingManager.lastPurchase = PurchaseService.purchase(this.productId, this.developerPayload);
            PlatformService.postToRenderThread("Purchase in progress", false);
            BillingManager.lastResponseCode = PurchaseService.getResponseCode();
        } catch (Exception exception) {
            exception.printStackTrace();
            // On failure the interrupt flag is set and the shared fields keep the values they
            // already had. applyResult is still posted and acts on those values.
            Thread.currentThread().interrupt();
        } finally {
            // Runs whether or not the purchase call threw.
            PlatformService.scheduleReset();
        }
        // The result writes Storage, car flags and dialogs, so it is applied on the render thread.
        Gdx.app.postRunnable(this::applyResult);
    }

    public void applyResult() {
        switch (BillingManager.lastResponseCode) {
            case 101:
            case 103:
                // Codes 101 and 103, named RESPONSE_OK and RESPONSE_NOT_CONSUMED by
                // BillingManager, count as success only when the recorded purchase is for this
                // product.
                if (BillingManager.lastPurchase != null && BillingManager.lastPurchase.productId.equals(this.productId)) {
                    Log.log("IAPManager Success for " + this.productId + " response code " + BillingManager.getResponseText() + "  IAP Response " + BillingManager.lastResponseCode, (short)1);
                    if (this.productId.equals("buy_remove_ads")) {
                        BillingManager.removeAds();
                    } else if (SubscriptionScreen.isSubscriptionProduct(this.productId)) {
                        SubscriptionScreen.onPurchaseComplete(this.productId);
                    } else {
                        BillingManager.grantItem(this.productId);
                    }
                    // Every successful branch also applies ad removal, which stores ADS_REMOVED.
                    BillingManager.applyAdRemoval(false);
                }
                break;
            case 105:
                // For 105 the reset runs here and once more below.
                PlatformService.scheduleReset();
                break;
            default:
                break;
        }

        PlatformService.scheduleReset();
    }
}
