/*
 * Turns gamepad and Back key events into InputAction values and posts each press or release as a
 * ModeTwoDownTask or ModeTwoUpTask to GameThread.instance, whose run forwards the action's keyCode
 * to GameMain. Back and Select call the current screen's onBack on press and post nothing. Unlike
 * ModeThreeKeyMapper, D-pad up and down send ACTION_UP and ACTION_DOWN, and R1 sends SELECT while
 * L1 changes the camera; A and B give ACCELERATE only on layer 304 in STATE_DRIVING.
 */
package app.input;

import app.car.GameScreen;
import app.core.GameThread;
import app.game.InputAction;
import app.store.GameManager;
import app.store.Screen;
import com.badlogic.gdx.Input;

public class ModeTwoKeyMapper extends KeyMapper {
    public ModeTwoKeyMapper() {
        // Overrides the inherited default of -1.
        mode = 2;
    }

    @Override
    public void onKeyDown(int keyCode) {
        // Keys with no case below keep NO_ACTION, so nothing is posted for them.
        InputAction action = InputAction.NO_ACTION;
        switch(keyCode) {
            // Back and gamepad Select exit the current screen directly and post nothing.
            case Input.Keys.BACK:
            case Input.Keys.BUTTON_SELECT: {
                Screen screen = GameManager.currentScreen;
                if(screen != null) {
                    screen.onBack();
                }
                break;
            }
            case Input.Keys.BUTTON_A:
            case Input.Keys.BUTTON_B: {
                // A null screen short-circuits to SELECT before layer is read; only layer 304
                // together with STATE_DRIVING reaches ACCELERATE. Example: layer 304 while not
                // driving gives SELECT.
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.SELECT;
                }
                else {
                    action = InputAction.ACCELERATE;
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
                // R1 is SELECT regardless of screen state, so it can confirm even while A and B
                // accelerate.
                action = InputAction.SELECT;
                break;
            }
            case Input.Keys.DPAD_UP: {
                // Vertical D-pad sends ACTION_UP and ACTION_DOWN here, so in this mapping
                // acceleration comes only through A or B while driving.
                action = InputAction.ACTION_UP;
                break;
            }
            case Input.Keys.DPAD_DOWN: {
                action = InputAction.ACTION_DOWN;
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

        // Compared by keyCode, so any action sharing NO_ACTION's keyCode is dropped as well.
        if(action.keyCode != InputAction.NO_ACTION.keyCode) {
            GameThread.instance.post(new ModeTwoDownTask(this, action));
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        InputAction action = InputAction.NO_ACTION;
        // There are no cases for Back or Select here, so no release is posted for them.
        switch(keyCode) {
            case Input.Keys.BUTTON_A:
            case Input.Keys.BUTTON_B: {
                // Evaluated again at release: a state change since the press can turn an
                // ACCELERATE press into a SELECT release.
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.SELECT;
                }
                else {
                    action = InputAction.ACCELERATE;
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
                action = InputAction.ACTION_UP;
                break;
            }
            case Input.Keys.DPAD_DOWN: {
                action = InputAction.ACTION_DOWN;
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
            // Releases go out as ModeTwoUpTask, which calls handleActionUp instead of
            // handleActionDown.
            GameThread.instance.post(new ModeTwoUpTask(this, action));
        }
    }
}
