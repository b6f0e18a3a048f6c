package app.input;

import app.car.GameScreen;
import app.core.GameThread;
import app.game.InputAction;
import app.store.GameManager;
import app.store.Screen;

/**
 * Control scheme 3. A and B switch between SELECT and ACCELERATE as in scheme 2. D-pad up and down
 * always map to ACCELERATE and BRAKE.
 */
public class ModeThreeKeyMapper extends KeyMapper {
    public ModeThreeKeyMapper() {
        mode = 3;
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
            // On press, L1 (102) and R1 (103) both change the camera.
            case 102:
            case 103: {
                action = InputAction.CAMERA_CHANGE;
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
            GameThread.instance.post(new ModeThreeDownTask(this, action));
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        InputAction action = InputAction.NO_ACTION;
        // There are no cases for 4 or 109 here, so no release is posted for them.
        switch(keyCode) {
            case 96:
            case 97: {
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
            case 102:
            case 103: {
                action = InputAction.CAMERA_CHANGE;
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
            GameThread.instance.post(new ModeThreeUpTask(this, action));
        }
    }
}
