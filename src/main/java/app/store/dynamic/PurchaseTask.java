package app.store.dynamic;

import app.pelnefen.billing.Billing;
import app.game.Log;
import com.badlogic.gdx.Gdx;

/**
 * Started on its own thread by StoreItem.startPurchase; handleResult is handed to the render thread.
 */
public class PurchaseTask implements Runnable {
    public final String token;
    public final String productId;
    public final StoreItem item;

    public PurchaseTask(StoreItem iapItem, String productId, String token) {
        this.item = iapItem;
        this.productId = productId;
        this.token = token;
    }

    @Override
    public void run() {
        StoreItem.setResult(this.item, Billing.purchase(this.productId, this.token));
        // A null purchase is only logged; it is still dispatched with whatever response code
        // follows.
        if(StoreItem.getResult(this.item) == null) {
            Log.info("iapPurchase null ");
        }

        // The response code is read after purchase returns and stored before dispatch.
        StoreItem.setResultCode(this.item, Billing.getResponseCode());
        Log.info(" IAPResponse = " + StoreItem.getResultCode(this.item));
        // The result grants rewards and changes what is drawn, so it is applied on the render thread.
        Gdx.app.postRunnable(() -> StoreItem.dispatchResult(this.item, StoreItem.getResult(this.item), StoreItem.getResultCode(this.item)));
    }
}
