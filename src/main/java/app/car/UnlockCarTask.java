package app.car;

import app.game.AnalyticsConfig;
import app.game.BillingManager;
import com.badlogic.gdx.Gdx;

public class UnlockCarTask implements Runnable {
   public final GameMain game;

   public UnlockCarTask(GameMain game) {
      this.game = game;
   }

   @Override
   public void run() {
      // The analytics event is logged before the unlock, and any failure is printed and swallowed.
      // The unlock switches screens, so it is handed to the render thread.
      try {
         AnalyticsConfig.logRewardedAd("UnlockeCar");
         final String productId = CarRegistry.cars.get(GameMain.pendingState).productId;
         Gdx.app.postRunnable(() -> BillingManager.unlockCar(productId));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
