/*
 * Fetches store data for the car product ids and fills BillingManager.purchaseMap with a display
 * name, price and currency code for each product. It then posts applyOwnership to the render
 * thread. That method makes two passes over the products: first it handles those without a
 * purchase record, then it grants those with one, and finally it resets GameMain.
 */
package app.car;

import app.pelnefen.DebugLog;
import app.pelnefen.ProductCatalog;
import app.pelnefen.ProductOwnership;
import app.game.BillingManager;
import app.game.Log;
import app.game.Registry;
import com.badlogic.gdx.Gdx;

public final class IapCacheRefresher implements Runnable {
   @Override
   public void run() {
      try {
         // Any exception from the fetch or from parsing a product lands in the catch below.
         // Nothing is posted in that case, and earlier purchaseMap entries written in this run
         // stay.
         ProductCatalog.Product[] products = ProductCatalog.Fetcher.fetch(CarRegistry.getProductIds());
         Log.info("**IAP** IAP_PRODUCT  " + products.length + "   ");

         for(int i = 0; i < products.length; ++i) {
            // details are '@'-separated: title first, price at index 3, currency code at index 4
            String[] details = products[i].getDetails().split("@");
            String name = details[0];
            // The name is cut to start at the first '(', keeping the parenthesis, so "Red Car
            // (Racing)" becomes "(Racing)".
            if (details[0].contains("(")) {
               name = details[0].substring(details[0].indexOf("("));
            }

            final String price = details[3];
            final String currencyCode;
            // An INR currency code is stored as an empty string; every other code is stored
            // unchanged.
            if (details[4].equals("INR")) {
               currencyCode = "";
            } else {
               currencyCode = details[4];
            }

            Registry<String, String> entry = new Registry<>();
            entry.put("name", name);
            entry.put("price", price);
            entry.put("currency_code", currencyCode);
            // Entries are keyed by productId, so a repeated id replaces its earlier entry.
            BillingManager.purchaseMap.put(products[i].productId, entry);
         }
         // Revokes, grants and their dialogs touch Storage, cars and screens: they run on the
         // render thread.
         Gdx.app.postRunnable(() -> applyOwnership(products));
      } catch (Exception e) {
         e.printStackTrace();
         Log.info("*-*- Error While refreshing IAP cache");
      }
   }

   public static void applyOwnership(ProductCatalog.Product[] products) {
         // Every product without a purchase is handled before any grant in the second loop. The
         // per-product try lets one failure skip only that product.
         for (ProductCatalog.Product product : products) {
            try {
               if (product.purchase == null) {
                  if (!product.type.equalsIgnoreCase("subs")) {
                     DebugLog.logger.info("revoking.." + product.productId);

                     try {
                        // saveCarPurchase is called only when the id is absent from ownedSkus.
                        if (!ProductOwnership.Cache.ownedSkus.contains(product.productId)) {
                           BillingManager.saveCarPurchase(product.productId);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  } else {
                     SubscriptionScreen.checkExpired(product.productId);
                  }
               }
            } catch (Throwable t) {
               t.printStackTrace();
            }
         }

         for (ProductCatalog.Product product : products) {
            try {
               if (product.purchase != null) {
                  if (product.type.equalsIgnoreCase("subs")) {
                     // A restored plan is granted again without the "Purchase Complete" dialog.
                     SubscriptionScreen.onPurchaseComplete(product.productId, false);
                  } else {
                     BillingManager.grantItem(product.productId);
                  }
               }
            } catch (Throwable t) {
               t.printStackTrace();
            }
         }

         Log.info("**IAP** Iap Caching successful  " + products.length + "   ");
         // Runs once, after both passes.
         GameMain.reset();
   }
}
