/*
 * Maps key codes from the keyboard or a media remote to InputActions and posts each press or
 * release to the libGDX application thread as a ButtonPressTask or ButtonReleaseTask, which hands
 * the action's key code to GameMain. The four direction keys change meaning when the current
 * screen is on layer 304 and the game screen is in its driving state. onKeyDown and onKeyUp use
 * the same table, so a release names the same action as its press only if the screen and state
 * have not changed in between. Back is the one key that acts at once instead of being posted.
 */
package app.input;

import app.car.GameScreen;
import app.game.InputAction;
import app.store.GameManager;
import app.store.Screen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Keyboard handler: KeyDown, KeyUp events
 */

public class KeyboardHandler extends KeyMapper {


    public KeyboardHandler() {
        // Sets the mode value inherited from KeyMapper.
        mode = 5;
    }

    // On screen layer 304 in state 101 the arrow keys drive instead of navigating.
    @Override
    public void onKeyDown(int keyCode) {
        // Keys not listed leave NO_ACTION, and the check at the end then posts nothing.
        InputAction action = InputAction.NO_ACTION;
        Screen screen;
        switch (keyCode) {
            // Back exits the current screen directly, on the calling thread, and posts no press.
            // onKeyUp ignores this key.
            case Input.Keys.BACK:

                if (GameManager.currentScreen != null)
                    GameManager.currentScreen.onBack();
                break;

            case Input.Keys.DPAD_CENTER:
            case Input.Keys.MEDIA_PLAY_PAUSE:
                action = InputAction.SELECT;
                break;

            case Input.Keys.MENU:
                action = InputAction.CAMERA_CHANGE;
                break;

            case Input.Keys.DPAD_LEFT:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.BRAKE;
                else {
                    action = InputAction.MOVE_BACKWARD;
                }
                break;
            case Input.Keys.DPAD_RIGHT:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.ACCELERATE;
                else {
                    action = InputAction.MOVE_FORWARD;
                }
                break;
            case Input.Keys.DPAD_UP:
                screen = GameManager.currentScreen;

                // While driving, left and right brake and accelerate, up maps to MOVE_BACKWARD and
                // down to MOVE_FORWARD.
                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_BACKWARD;
                else {
                    action = InputAction.ACTION_UP;
                }
                break;
            case Input.Keys.DPAD_DOWN:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_FORWARD;
                else {
                    action = InputAction.ACTION_DOWN;
                }
                break;
            // Rewind and fast forward brake and accelerate on every screen, whatever its layer or state.
            case Input.Keys.MEDIA_REWIND:
                action = InputAction.BRAKE;
                break;
            case Input.Keys.MEDIA_FAST_FORWARD:
                action = InputAction.ACCELERATE;
                break;

            default:
        }

        if (action.keyCode != InputAction.NO_ACTION.keyCode) {
            // Posting delays the press until the application thread runs the task; if
            // GameMain.instance is null at that point, the task does nothing.
            Gdx.app.postRunnable(new ButtonPressTask(this, action));
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        // Same table as onKeyDown but without Back. If the layer or driving state changed after
        // the press, this posts a release for a different action than the one pressed.
        InputAction action = InputAction.NO_ACTION;
        Screen screen;
        switch (keyCode)    {
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.MEDIA_PLAY_PAUSE:
                action = InputAction.SELECT;
                break;

            case Input.Keys.MENU:
                action = InputAction.CAMERA_CHANGE;
                break;

            case Input.Keys.DPAD_LEFT:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.BRAKE;
                else {
                    action = InputAction.MOVE_BACKWARD;
                }

                break;

            case Input.Keys.DPAD_RIGHT:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.ACCELERATE;
                else {
                    action = InputAction.MOVE_FORWARD;
                }

                break;

            case Input.Keys.DPAD_UP:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_BACKWARD;
                else {
                    action = InputAction.ACTION_UP;
                }

                break;

            case Input.Keys.DPAD_DOWN:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_FORWARD;
                else {
                    action = InputAction.ACTION_DOWN;
                }

                break;
            case Input.Keys.MEDIA_REWIND:
                action = InputAction.BRAKE;
                break;
            case Input.Keys.MEDIA_FAST_FORWARD:
                action = InputAction.ACCELERATE;
                break;
        }

        if (action.keyCode != InputAction.NO_ACTION.keyCode) {
            // Posted the same way as presses, so a release is handled after any press posted
            // before it.
            Gdx.app.postRunnable(new ButtonReleaseTask(this, action));
        }
    }
}
