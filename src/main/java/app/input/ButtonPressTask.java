package app.input;

import app.game.GameMain;
import app.game.InputAction;

/**
 * Passes an action pressed on the keyboard handler to the game.
 */
public class ButtonPressTask implements Runnable {

    public final KeyboardHandler owner;
    public final InputAction action;

    public ButtonPressTask(KeyboardHandler owner, InputAction action) {
        this.owner = owner;
        this.action = action;
    }

    /**
     * Run on the libGDX render thread through postRunnable. Does nothing while GameMain.instance
     * is null.
     */
    @Override
    public void run() {
        if (GameMain.instance != null)
            GameMain.instance.pressAction(action.keyCode);
    }

}
