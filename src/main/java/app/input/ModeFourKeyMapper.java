package app.input;

import app.core.GameThread;
import app.game.InputAction;
import app.store.AutoAim;
import app.store.GameManager;
import app.store.Screen;
import com.badlogic.gdx.Input;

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
            // Back and gamepad Select both call the screen's exit hook directly and post
            // nothing.
            case Input.Keys.BACK:
            case Input.Keys.BUTTON_SELECT: {
                Screen screen = GameManager.currentScreen;
                if(screen != null) {
                    screen.onBack();
                }
                break;
            }
            // Buttons A and B share one mapping.
            case Input.Keys.BUTTON_A:
            case Input.Keys.BUTTON_B: {
                // && binds tighter than ||, so this reads as (screen present, touchInput off, layer not
                // 308) or (screen present, layer 304) or auto-aim suspended. With no screen, only
                // the auto-aim check can give ACCELERATE.
                if((GameManager.currentScreen != null && !GameManager.touchInput &&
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
            case Input.Keys.BUTTON_X:
            case Input.Keys.BUTTON_Y: {
                action = InputAction.BRAKE;
                break;
            }
            case Input.Keys.BUTTON_L1: {
                action = InputAction.CAMERA_CHANGE;
                break;
            }
            case Input.Keys.BUTTON_R1: {
                action = InputAction.SELECT;
                break;
            }
            case Input.Keys.DPAD_UP: {
                action = InputAction.ACCELERATE;
                break;
            }
            case Input.Keys.DPAD_DOWN: {
                action = InputAction.BRAKE;
                break;
            }
            case Input.Keys.DPAD_LEFT: {
                action = InputAction.MOVE_BACKWARD;
                break;
            }
            case Input.Keys.DPAD_RIGHT: {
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
        // There are no cases for Back or Select here, so no release is posted for them.
        InputAction action = InputAction.NO_ACTION;
        switch(keyCode) {
            case Input.Keys.BUTTON_A:
            case Input.Keys.BUTTON_B: {
                // This is evaluated again on release. If touchInput, the layer or auto-aim suspension
                // changed since the press, the release maps to the other action.
                if((GameManager.currentScreen != null && !GameManager.touchInput &&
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
            case Input.Keys.BUTTON_X:
            case Input.Keys.BUTTON_Y: {
                action = InputAction.BRAKE;
                break;
            }
            case Input.Keys.BUTTON_L1: {
                action = InputAction.CAMERA_CHANGE;
                break;
            }
            case Input.Keys.BUTTON_R1: {
                action = InputAction.SELECT;
                break;
            }
            case Input.Keys.DPAD_UP: {
                action = InputAction.ACCELERATE;
                break;
            }
            case Input.Keys.DPAD_DOWN: {
                action = InputAction.BRAKE;
                break;
            }
            case Input.Keys.DPAD_LEFT: {
                action = InputAction.MOVE_BACKWARD;
                break;
            }
            case Input.Keys.DPAD_RIGHT: {
                action = InputAction.MOVE_FORWARD;
                break;
            }
        }

        if(action.keyCode != InputAction.NO_ACTION.keyCode) {
            GameThread.instance.post(new ModeFourUpTask(this, action));
        }
    }
}
