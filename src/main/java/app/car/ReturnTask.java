/*
 * Resumes the app after a return. When exiting, it only releases resources. On the game screen it
 * runs the action recorded in GameMain.adReturnAction and then clears it. With no current screen,
 * it reapplies the current view.
 */
package app.car;

import app.game.Log;
import app.store.GameManager;

public class ReturnTask implements Runnable {
   public final GameMain game;

   public ReturnTask(GameMain game) {
      this.game = game;
   }

   @Override
   public void run() {
      Log.log("return", (short)1);
      app.game.GameMain appState = app.game.GameMain.instance;
      // When exiting, resources are released and no screen action runs.
      if (appState.exiting) {
         appState.releaseResources();
      } else if (GameManager.currentScreen instanceof GameScreen) {
         // Value 1 starts the middle stage and value 2 completes the level. Any other value does
         // nothing but is still reset to -1.
         switch(GameMain.adReturnAction) {
         case 1:
            GameScreen.instance.startMiddleStage();
            break;
         case 2:
            GameScreen.onLevelComplete();
         }

         GameMain.adReturnAction = -1;
      } else if (GameManager.currentScreen == null) {
         GameMain.applyView(GameMain.getCurrentView());
      }

   }
}
