/*
 * Runnable that, when run, passes its action's key code to GameMain.instance.releaseAction, and
 * does nothing if there is no game instance; the owner is only stored.
 */
package app.input;

import app.game.GameMain;
import app.game.InputAction;

public class RemoteReleaseTask implements Runnable {

    public final ModeOneKeyMapper owner;
    public final InputAction action;

    public RemoteReleaseTask(ModeOneKeyMapper owner, InputAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        if (GameMain.instance != null)
            GameMain.instance.releaseAction(action.keyCode);
    }
}
