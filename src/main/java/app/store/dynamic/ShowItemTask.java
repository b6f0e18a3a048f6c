/*
 * Render-thread job that builds an item's UI, advances its animation once and marks the pack
 * SHOWING. If any step throws, the exception is printed and the pack's state is left as it was,
 * since the state is set last.
 */
package app.store.dynamic;

import app.pelnefen.promo.dynamic.pack.DynamicPack;

public class ShowItemTask implements Runnable {
    public final StoreItem item;
    public final DynamicPack data;

    public ShowItemTask(StoreItem storeItem, DynamicPack pack) {
        this.item = storeItem;
        this.data = pack;
    }

    @Override
    public void run() {
        try {
            StoreItem.initialize(this.item);
            this.item.scene.update();
            this.data.state = DynamicPack.State.SHOWING;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
