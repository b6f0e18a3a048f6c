/*
 * Keeps the on-screen dynamic purchase packs as shared static state, acts as the controller's
 * listener for new packs and cloud data, and lays out, draws and routes touches to those packs.
 * reset must run first: it clears the state, creates the instance and registers it as the
 * listener. Each frame, paintAll places the items in screen slots chosen by their count, drops
 * purchased ones and draws the rest. handleClick offers each touch to every item. onPackReceived
 * adds only packs not yet recorded as bought.
 */
package app.store.dynamic;

import app.pelnefen.promo.dynamic.DynamicIapController;
import app.pelnefen.promo.dynamic.pack.DynamicPack;
import app.pelnefen.util.Storage;
import app.game.BillingManager;
import app.game.Log;
import app.game.Registry;
import app.store.GameManager;
import app.store.Vector3;

import java.util.ArrayList;

public class DynamicIapManager extends DynamicIapController implements DynamicIapController.Listener {
    /**
     * Items in display order; an item's index picks its layout slot in buildSlots.
     */
    public static ArrayList<StoreItem> items = new ArrayList<>();
    public static Registry<Object, Object> params = new Registry<Object, Object>();
    public static boolean busy = false;
    public static boolean handlingTouch = false;
    public static String pendingPack = null;
    public static int activeIndex = -1;
    /**
     * Created by reset and registered as the controller's listener.
     */
    public static DynamicIapManager instance = null;

    public DynamicIapManager() {
    }

    public static void paintAll(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch) {
        // Drawing happens only when the current screen shows packs and has no child screens open;
        // items are positioned and pruned before being drawn.
        if ((GameManager.currentScreen == null || GameManager.currentScreen.showsPacks()) && GameManager.currentScreen.children.size() <= 0) {
            updateItems();
            if (!items.isEmpty()) {
                for(int index = 0; index < items.size(); ++index) {
                    items.get(index).paint(batch);
                }

            }
        }
    }

    public static void reset() {
        items = new ArrayList<>();
        params = new Registry<Object, Object>();
        pendingPack = null;
        handlingTouch = false;
        activeIndex = -1;
        instance = new DynamicIapManager();
        DynamicIapController.setListener(instance);
        busy = false;
    }

    public static void updateItems() {
        // Slots are rebuilt each call from the current item count, so positions follow the number
        // of packs shown.
        ArrayList slots = buildSlots(items.size());

        for(int index = 0; index < items.size(); ++index) {
            StoreItem item = items.get(index);
            // Item i is placed in slot i; a purchased item is removed and the current screen's
            // focus targets are refreshed.
            item.update((Vector3)slots.get(index));
            if(item.isPurchased()) {
                items.remove(items.get(index));
                if(GameManager.currentScreen != null) {
                    GameManager.currentScreen.refreshFocusTargets();
                }
            }
        }
    }

    /**
     * True when no item is in a state other than MINIMIZED; an empty list also gives true.
     */
    public boolean allDone() {
        boolean allMinimized = true;

        for(int index = 0; index < items.size(); ++index) {
            if(!items.get(index).isMinimized()) {
                allMinimized = false;
            }
        }

        return allMinimized;
    }

    /**
     * Returns one slot per item for 1 to 6 items: x and y are screen pixels and z is the scale
     * used for that count. Any other count, 0 included, gives an empty list. For example, two
     * items on an 800x480 screen sit at (200, 240) and (600, 240) at scale 0.4.
     */
    public static ArrayList buildSlots(int slotCount) {
        ArrayList result = new ArrayList<>();
        float screenW = GameManager.screenWidth;
        float screenH = GameManager.screenHeight;
        // A single item is centred at scale 0.5.
        if (slotCount == 1) {
            result.add(new Vector3(screenW * 0.5F, screenH * 0.5F, 0.5F));
        } else if (slotCount == 2) {
            float midY = screenH * 0.5F;
            result.add(new Vector3(0.25F * screenW, midY, 0.4F));
            result.add(new Vector3(0.75F * screenW, midY, 0.4F));
        } else if (slotCount == 3) {
            float midY = screenH / 2.0F;
            result.add(new Vector3(0.25F * screenW, midY, 0.3F));
            result.add(new Vector3(0.5F * screenW, midY, 0.3F));
            result.add(new Vector3(0.75F * screenW, midY, 0.3F));
        } else if (slotCount == 4) {
            float leftX = 0.25F * screenW;
            float rightX = 0.75F * screenW;
            float lowY = 0.25F * screenH;
            float highY = 0.75F * screenH;
            result.add(new Vector3(leftX, lowY, 0.3F));
            result.add(new Vector3(rightX, lowY, 0.3F));
            result.add(new Vector3(leftX, highY, 0.3F));
            result.add(new Vector3(rightX, highY, 0.3F));
        } else if (slotCount == 5) {
            float leftX = 0.25F * screenW;
            float midX = 0.5F * screenW;
            float rightX = 0.75F * screenW;
            float lowY = 0.25F * screenH;
            float highY = 0.75F * screenH;
            result.add(new Vector3(leftX, lowY, 0.3F));
            result.add(new Vector3(midX, lowY, 0.3F));
            result.add(new Vector3(rightX, lowY, 0.3F));
            result.add(new Vector3(leftX, highY, 0.3F));
            result.add(new Vector3(midX, highY, 0.3F));
        } else if (slotCount == 6) {
            float leftX = 0.25F * screenW;
            float midX = 0.5F * screenW;
            float rightX = 0.75F * screenW;
            float lowY = 0.25F * screenH;
            float highY = 0.75F * screenH;
            result.add(new Vector3(leftX, lowY, 0.3F));
            result.add(new Vector3(midX, lowY, 0.3F));
            result.add(new Vector3(rightX, lowY, 0.3F));
            result.add(new Vector3(leftX, highY, 0.3F));
            result.add(new Vector3(midX, highY, 0.3F));
            result.add(new Vector3(rightX, highY, 0.3F));
        }

        return result;
    }

    /**
     * Only when the current screen shows packs, or there is none, does every item get the touch,
     * even after an earlier one handled it. Returns true if any item did. handlingTouch is cleared
     * afterwards so the next touch is accepted.
     */
    public static boolean handleClick(int x, int y) {
        boolean handled = false;
        if ((GameManager.currentScreen == null || GameManager.currentScreen.showsPacks())) {
            // guards against re-entrant touch handling while items are processing a touch
            if (!handlingTouch) {
                for(StoreItem item : items) {
                    handlingTouch = true;
                    if (item.onTouch(x, y)) {
                        handled = true;
                    }
                }

            }
            handlingTouch = false;
        }
        return handled;
    }

    @Override
    public void onPackReceived(DynamicPack pack, boolean flag) {
        try {
            StoreItem item = new StoreItem(pack);
            // The stored flag defaults to "false", so a pack with no record is added and logged as
            // an automatic impression; the item was already built and queued its UI load either
            // way.
            if (!Boolean.parseBoolean(Storage.get("Dynamic_" + pack.packId, "false"))) {
                items.add(item);
                item.autoImpression = true;
                item.sendEvent(app.store.dynamic.StoreItem.EventType.IMPRESSION);
            } else {
                Log.info("<<DynamicIAP>>  Dynamic_" + pack.packId + " already purchased");
            }
        } catch (Exception e) {
            // A failure here is printed and not rethrown.
            e.printStackTrace();
        }

    }

    @Override
    public void onCloudData(Registry<Object, Object> cloudData) {
        System.out.println("OnDynamicIAPCloud>> inside callback");
        // Each value of the cloud registry is cast to a registry, treated as one pack and handed
        // to restorePurchases in order.
        Object[] values = cloudData.values();
        ArrayList packs = new ArrayList<>();

        for(int index = 0; index < values.length; ++index) {
            packs.add((Registry) values[index]);
        }

        for(Registry pack : (ArrayList<Registry>) packs) {
            BillingManager.restorePurchases(pack);
        }

    }
}
