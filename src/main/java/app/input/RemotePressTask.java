/*
 * Runnable that, when run, passes its action's key code to GameMain.instance.pressAction, and does
 * nothing if there is no game instance; the stored owner is not read.
 */
package app.input;

import app.game.GameMain;
import app.game.InputAction;

public class RemotePressTask implements Runnable {

    public final InputAction action;

    public final ModeOneKeyMapper owner;

    public RemotePressTask(ModeOneKeyMapper owner, InputAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        if (GameMain.instance != null)
            GameMain.instance.pressAction(action.keyCode);
    }
}
