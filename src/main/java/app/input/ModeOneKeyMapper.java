package app.input;

import app.car.GameScreen;
import app.core.GameThread;
import app.game.InputAction;
import app.store.GameManager;
import app.store.Screen;
import com.badlogic.gdx.Input;

/**
 * Control scheme 1, driven by D-pad, menu and back keys. Up and down map to ACCELERATE and BRAKE
 * only on screen layer 304 in screen state 101, and to ACTION_UP and ACTION_DOWN everywhere else.
 */
public class ModeOneKeyMapper extends KeyMapper {
    public ModeOneKeyMapper() {
        mode = 1;
    }

    @Override
    public void onKeyDown(int keyCode) {
        InputAction action = InputAction.NO_ACTION;
        switch(keyCode) {
            // Back calls the screen's exit hook directly on the calling thread. The action
            // stays NO_ACTION, so no task is posted.
            case Input.Keys.BACK: {
                Screen screen = GameManager.currentScreen;
                if(screen != null) {
                    screen.onBack();
                }
                break;
            }
            case Input.Keys.MENU: {
                action = InputAction.CAMERA_CHANGE;
                break;
            }
            case Input.Keys.DPAD_UP: {
                // A null current screen fails the test, so the key falls back to ACTION_UP.
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.ACTION_UP;
                    break;
                }
                else {
                    action = InputAction.ACCELERATE;
                    break;
                }
            }
            case Input.Keys.DPAD_DOWN: {
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.ACTION_DOWN;
                    break;
                }
                else {
                    action = InputAction.BRAKE;
                    break;
                }
            }
            case Input.Keys.DPAD_LEFT: {
                action = InputAction.MOVE_BACKWARD;
                break;
            }
            case Input.Keys.DPAD_RIGHT: {
                action = InputAction.MOVE_FORWARD;
                break;
            }
            case Input.Keys.DPAD_CENTER: {
                action = InputAction.SELECT;
                break;
            }
        }

        // Unlisted keys, and any action whose keyCode equals NO_ACTION's, post nothing.
        if(action.keyCode != InputAction.NO_ACTION.keyCode) {
            GameThread.instance.post(new RemotePressTask(this, action));
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        InputAction action = InputAction.NO_ACTION;
        // There is no case for back here, so releasing it posts nothing.
        switch(keyCode) {
            case Input.Keys.DPAD_RIGHT: {
                action = InputAction.MOVE_FORWARD;
                break;
            }
            case Input.Keys.MENU: {
                action = InputAction.CAMERA_CHANGE;
                break;
            }
            case Input.Keys.DPAD_UP: {
                // Screen and state are read again on release. If they changed since the press, the
                // released action can differ from the pressed one.
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.ACTION_UP;
                    break;
                }
                else {
                    action = InputAction.ACCELERATE;
                    break;
                }
            }
            case Input.Keys.DPAD_DOWN: {
                if(GameManager.currentScreen == null || GameManager.currentScreen.layer != 304 ||
                        GameScreen.screenState != GameScreen.STATE_DRIVING) {
                    action = InputAction.ACTION_DOWN;
                    break;
                }
                else {
                    action = InputAction.BRAKE;
                    break;
                }
            }
            case Input.Keys.DPAD_LEFT: {
                action = InputAction.MOVE_BACKWARD;
                break;
            }
            case Input.Keys.DPAD_CENTER: {
                action = InputAction.SELECT;
                break;
            }
        }

        if(action.keyCode != InputAction.NO_ACTION.keyCode) {
            GameThread.instance.post(new RemoteReleaseTask(this, action));
        }
    }
}
