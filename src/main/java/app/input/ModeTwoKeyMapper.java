package app.input;

import app.car.GameScreen;
import app.core.GameThread;
import app.game.InputAction;
import app.store.GameManager;
import app.store.Screen;

/**
 * Control scheme 2. A and B give ACCELERATE only on screen layer 304 in state 101, and SELECT
 * otherwise. X and Y brake, L1 changes camera and R1 selects.
 */
public class ModeTwoKeyMapper extends KeyMapper {
    public ModeTwoKeyMapper() {
        mode = 2;
    }

    @Override
    public void onKeyDown(int keyCode) {
        InputAction action = InputAction.NO_ACTION;
        switch(keyCode) {
            // Back (4) and gamepad Select (109) exit the current screen directly and post nothing.
            case 4:
            case 109: {
                Screen screen = GameManager.currentScreen;
                if(screen != null) {
                    screen.onExit();
                }
                break;
            }
            case 96:
            case 97: {
                // A null current screen fails the test, so A and B fall back to SELECT.
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.SELECT;
                }
                else {
                    action = InputAction.ACCELERATE;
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
                action = InputAction.ACTION_UP;
                break;
            }
            case 20: {
                action = InputAction.ACTION_DOWN;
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
            GameThread.instance.post(new ModeTwoDownTask(this, action));
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        InputAction action = InputAction.NO_ACTION;
        // There are no cases for 4 or 109 here, so no release is posted for them.
        switch(keyCode) {
            case 96:
            case 97: {
                // Screen and state are read again on release. If they changed since the press, the
                // released action can differ from the pressed one.
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.SELECT;
                }
                else {
                    action = InputAction.ACCELERATE;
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
                action = InputAction.ACTION_UP;
                break;
            }
            case 20: {
                action = InputAction.ACTION_DOWN;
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
            GameThread.instance.post(new ModeTwoUpTask(this, action));
        }
    }
}
