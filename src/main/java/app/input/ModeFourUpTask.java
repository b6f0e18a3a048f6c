/*
 * Runnable that ModeFourKeyMapper.onKeyUp posts to GameThread; when run it passes the action's
 * keyCode to GameMain.handleActionUp, and does nothing while GameMain.instance is null.
 */
package app.input;

import app.game.GameMain;
import app.game.InputAction;

public class ModeFourUpTask implements Runnable {
    public final ModeFourKeyMapper owner;
    public final InputAction action;

    public ModeFourUpTask(ModeFourKeyMapper owner, InputAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        if(GameMain.instance != null) {
            GameMain.instance.handleActionUp(this.action.keyCode);
        }
    }
}
