package app.car;

import app.game.AnalyticsConfig;
import app.game.BillingManager;

public class UnlockCarTask implements Runnable {
   public final GameMain game;

   public UnlockCarTask(GameMain game) {
      this.game = game;
   }

   @Override
   public void run() {
      // The analytics event is logged before the unlock, and any failure is printed and swallowed.
      // The event is recorded even if the unlock throws.
      try {
         AnalyticsConfig.logRewardedAd("UnlockeCar");
         BillingManager.unlockCar(CarRegistry.cars.get(GameMain.pendingState).productId);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
