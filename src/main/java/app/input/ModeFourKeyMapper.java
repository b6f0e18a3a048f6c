package app.input;

import app.core.GameThread;
import app.game.InputAction;
import app.store.AutoAim;
import app.store.GameManager;
import app.store.Screen;

/**
 * Control scheme 4, driven by gamepad buttons and the D-pad. D-pad up and down always map to
 * ACCELERATE and BRAKE, whatever the screen state.
 */
public class ModeFourKeyMapper extends KeyMapper {
    public ModeFourKeyMapper() {
        mode = 4;
    }

    @Override
    public void onKeyDown(int keyCode) {
        InputAction action = InputAction.NO_ACTION;
        switch(keyCode) {
            // Back (4) and gamepad Select (109) both call the screen's exit hook directly and post
            // nothing.
            case 4:
            case 109: {
                Screen screen = GameManager.currentScreen;
                if(screen != null) {
                    screen.onExit();
                }
                break;
            }
            // Buttons A (96) and B (97) share one mapping.
            case 96:
            case 97: {
                // && binds tighter than ||, so this reads as (screen present, vsync off, layer not
                // 308) or (screen present, layer 304) or auto-aim suspended. With no screen, only
                // the auto-aim check can give ACCELERATE.
                if((GameManager.currentScreen != null && !GameManager.vsync &&
                        GameManager.currentScreen.layer != 308 ||
                        GameManager.currentScreen != null && GameManager.currentScreen.layer == 304) ||
                        AutoAim.isSuspended()) {
                    action = InputAction.ACCELERATE;
                }
                else {
                    action = InputAction.SELECT;
                }
                break;
            }
            case 99:
            case 100: {
                action = InputAction.BRAKE;
                break;
            }
            case 102: {
                action = InputAction.CAMERA_CHANGE;
                break;
            }
            case 103: {
                action = InputAction.SELECT;
                break;
            }
            case 19: {
                action = InputAction.ACCELERATE;
                break;
            }
            case 20: {
                action = InputAction.BRAKE;
                break;
            }
            case 21: {
                action = InputAction.MOVE_BACKWARD;
                break;
            }
            case 22: {
                action = InputAction.MOVE_FORWARD;
                break;
            }
        }

        if(action.keyCode != InputAction.NO_ACTION.keyCode) {
            GameThread.instance.post(new ModeFourDownTask(this, action));
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        // There are no cases for 4 or 109 here, so no release is posted for them.
        InputAction action = InputAction.NO_ACTION;
        switch(keyCode) {
            case 96:
            case 97: {
                // This is evaluated again on release. If vsync, the layer or auto-aim suspension
                // changed since the press, the release maps to the other action.
                if((GameManager.currentScreen != null && !GameManager.vsync &&
                        GameManager.currentScreen.layer != 308 ||
                        GameManager.currentScreen != null && GameManager.currentScreen.layer == 304) ||
                        AutoAim.isSuspended()) {
                    action = InputAction.ACCELERATE;
                }
                else {
                    action = InputAction.SELECT;
                }
                break;
            }
            case 99:
            case 100: {
                action = InputAction.BRAKE;
                break;
            }
            case 102: {
                action = InputAction.CAMERA_CHANGE;
                break;
            }
            case 103: {
                action = InputAction.SELECT;
                break;
            }
            case 19: {
                action = InputAction.ACCELERATE;
                break;
            }
            case 20: {
                action = InputAction.BRAKE;
                break;
            }
            case 21: {
                action = InputAction.MOVE_BACKWARD;
                break;
            }
            case 22: {
                action = InputAction.MOVE_FORWARD;
                break;
            }
        }

        if(action.keyCode != InputAction.NO_ACTION.keyCode) {
            GameThread.instance.post(new ModeFourUpTask(this, action));
        }
    }
}
