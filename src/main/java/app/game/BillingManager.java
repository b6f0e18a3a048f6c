/*
 * Coordinates in-app purchases. startPurchase runs a PurchaseTask on a new thread; the task stores
 * the outcome in lastPurchase and lastResponseCode and then calls back into removeAds, grantItem
 * or applyAdRemoval. Granting a product writes its id to Storage and flags the matching car in
 * CarRegistry. Ad removal stores ADS_REMOVED=TRUE, which isAdsRemoved reads back. The public
 * static flags unlockedCar and adsChanged are only ever set to true in this class.
 */
package app.game;

import app.pelnefen.billing.PurchaseRecord;
import app.pelnefen.billing.PurchaseService;
import app.pelnefen.ui.store.panel.StorePanel;
import app.game.ObjectList;
import app.car.CarPurchaseScreen;
import app.car.CarRegistry;

public class BillingManager {
    /** Last response code returned from the billing service. */
    public static int lastResponseCode;
    /** The last transaction processed by the billing flow. */
    public static PurchaseRecord lastPurchase;

    /** Purchase data map; created by {@link #initPurchaseMap()}. */
    public static Registry<String, Registry<String, String>> purchaseMap = null;
    /** Set after a car is unlocked through {@link #unlockCar(String)}. */
    public static boolean unlockedCar = false;

    /** Set by {@link #grantPurchase(String, boolean)} and {@link #applyAdRemoval(boolean)}. */
    public static boolean adsChanged = false;

    /** Returns the name of the billing service's current response code. */
    public static String getResponseText() {
        return BillingManager.responseCodeText();
    }

    /**
     * Removes ads and stores the setting.
     */
    public static void removeAds() {
        // The call goes through removeAdsSilently, which calls applyAdRemoval(false), so
        // ADS_REMOVED is still written to Storage.
        BillingManager.removeAdsSilently();
    }

    public static void unlockCar(String s) {
        // Marks the car featured and points the app.car GameMain.counter at the car's position in
        // CarRegistry.cars. It then raises unlockedCar before dispatching the start event.
        CarRegistry.carsByProductId.get(s).featured = true;
        app.car.GameMain.counter = CarRegistry.cars.indexOf(CarRegistry.carsByProductId.get(s));
        unlockedCar = true;
        CarPurchaseScreen.dispatchStartEvent();
    }

    /** Creates the {@link #purchaseMap} registry. */
    public static void initPurchaseMap() {
        purchaseMap = new Registry<>();
    }

    public static boolean isAdsRemoved() {
        // Only the exact stored string "TRUE" counts. A missing key is replaced by "" and reads as
        // false.
        String value = Storage.read("ADS_REMOVED");
        if (value == null) {
            value = "";
        }
        return value.equals("TRUE");
    }

    public static void removeAdsSilently() {
        BillingManager.applyAdRemoval(false);
    }

    public static void startPurchase(String productId, String developerPayload) {
        Log.log("IAP request made : " + productId, (short)1);
        try {
            // Each request gets its own thread. PurchaseTask reports back through lastPurchase and
            // lastResponseCode and applies the result on the render thread.
            Thread thread = new Thread(new PurchaseTask(productId, developerPayload));
            thread.start();
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void saveCarPurchase(String productId) {
        // Matching ignores case, so "BUY_CAR_3" also matches. Each of buy_car_1 to buy_car_11
        // deletes the stored key of the same name; any other id leaves Storage as it is.
        if (productId.equalsIgnoreCase("buy_car_1")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_2")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_3")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_4")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_5")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_6")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_7")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_8")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_9")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_10")) {
            Storage.remove(productId);
        } else if (productId.equalsIgnoreCase("buy_car_11")) {
            Storage.remove(productId);
        }
    }

    public static String responseCodeText() {
        // Reads the service's current code, not the lastResponseCode field. Codes 101 to 105 get
        // names, e.g. 104 gives "RESPONSE_NOT_OWNED"; any other code gives "Unknown response : "
        // followed by the number.
        switch (PurchaseService.getResponseCode()) {
            case 101: {
                return "RESPONSE_OK";
            }
            case 102: {
                return "RESPONSE_USER_CANCELLED";
            }
            case 103: {
                return "RESPONSE_NOT_CONSUMED";
            }
            case 104: {
                return "RESPONSE_NOT_OWNED";
            }
            case 105: {
                return "RESPONSE_FAILED";
            }
        }
        return "Unknown response : " + PurchaseService.getResponseCode();
    }

    public static void onPurchaseSuccess(String productId, PurchaseRecord purchase, boolean silent) {
        Log.info("Success for " + productId);
        // Consumes the purchase when one is given. It then applies ad removal whatever the product
        // id is, which stores ADS_REMOVED.
        if (purchase != null) {
            PurchaseService.consume(purchase);
        }
        BillingManager.applyAdRemoval(false);
    }

    public static void restorePurchases(Registry purchases) {
        // Values are cast to String, so a registry holding other types throws ClassCastException
        // before anything is granted. Each dynamic id is mapped back to a product id and granted
        // with silent set to false.
        Object[] objectArray = purchases.values();
        String[] stringArray = new String[objectArray.length];
        if (objectArray.length != 0) {
            int n = 0;
            while (n < objectArray.length) {
                stringArray[n] = (String)objectArray[n];
                n += 1;
            }
            n = 0;
            while (n < stringArray.length) {
                BillingManager.grantPurchase(CarRegistry.productIdForDynamicId(stringArray[n]), false);
                n += 1;
            }
        }
    }

    public static void grantItem(String productId) {
        BillingManager.grantPurchase(productId, false);
    }

    public static void grantPurchase(String productId, boolean silent) {
        // The grant is written first, under the product id with the value "true", before any car
        // lookup.
        Storage.write(productId, "true");
        if (CarRegistry.carsByProductId.get(productId) != null) {
            CarRegistry.carsByProductId.get(productId).featured = true;
        } else if (CarRegistry.carsByProductId.containsKey(productId)) {
            app.car.GameMain.counter = CarRegistry.cars.indexOf(CarRegistry.carsByProductId.get(productId));
            adsChanged = true;
        }
        try {
            // The store panel is refreshed only if one exists. Any exception from the refresh is
            // printed, so the grant itself still completes.
            if (StorePanel.instance != null) {
                StorePanel.instance.refresh();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void applyAdRemoval(boolean skipSave) {
        Log.info("Removing ads...");
        // With skipSave true only the in-memory flags change. With false the setting that
        // isAdsRemoved reads is also stored.
        if (!skipSave) {
            Storage.write("ADS_REMOVED", "TRUE");
        }
        app.car.GameMain.trackingDisabled = true;
        app.car.GameMain.adsEnabled = true;
        // adsChanged is raised only when GameConfig.removeAdsEnabled is set. The two app.car
        // GameMain flags above are set on every call.
        if (GameConfig.removeAdsEnabled) {
            adsChanged = true;
        }
    }
}
