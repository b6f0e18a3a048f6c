package app.input;

import app.car.GameScreen;
import app.game.InputAction;
import app.store.GameManager;
import app.store.Screen;
import com.badlogic.gdx.Gdx;

/**
 * Keyboard handler: KeyDown, KeyUp events
 */

public class KeyboardHandler extends KeyMapper {


    public KeyboardHandler() {
        mode = 5;
    }

    // On screen layer 304 in state 101 the arrow keys drive instead of navigating.
    @Override
    public void onKeyDown(int keyCode) {
        // Unmapped keys leave NO_ACTION and post nothing.
        InputAction action = InputAction.NO_ACTION;
        Screen screen;
        switch (keyCode) {
            // Key 4 exits the current screen directly, on the calling thread, and posts no press.
            // onKeyUp ignores this key.
            case 4:

                if (GameManager.currentScreen != null)
                    GameManager.currentScreen.onExit();
                break;

            case 23:
            case 85:
                action = InputAction.SELECT;
                break;

            case 82:
                action = InputAction.CAMERA_CHANGE;
                break;

            case 21:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.BRAKE;
                else {
                    action = InputAction.MOVE_BACKWARD;
                }
                break;
            case 22:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.ACCELERATE;
                else {
                    action = InputAction.MOVE_FORWARD;
                }
                break;
            case 19:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_BACKWARD;
                else {
                    action = InputAction.ACTION_UP;
                }
                break;
            case 20:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_FORWARD;
                else {
                    action = InputAction.ACTION_DOWN;
                }
                break;
            // Keys 89 and 90 brake and accelerate on every screen, whatever its layer or state.
            case 89:
                action = InputAction.BRAKE;
                break;
            case 90:
                action = InputAction.ACCELERATE;
                break;

            default:
        }

        if (action.keyCode != InputAction.NO_ACTION.keyCode) {
            // The press runs later on the render thread, before the next frame is rendered.
            Gdx.app.postRunnable(new ButtonPressTask(this, action));
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        // The mapping is worked out again at release, from the screen state at that moment. A
        // key's release names the same action as its press only if that state has not changed in
        // between.
        InputAction action = InputAction.NO_ACTION;
        Screen screen;
        switch (keyCode)    {
            case 23:
            case 85:
                action = InputAction.SELECT;
                break;

            case 82:
                action = InputAction.CAMERA_CHANGE;
                break;

            case 21:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.BRAKE;
                else {
                    action = InputAction.MOVE_BACKWARD;
                }

                break;

            case 22:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.ACCELERATE;
                else {
                    action = InputAction.MOVE_FORWARD;
                }

                break;

            case 19:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_BACKWARD;
                else {
                    action = InputAction.ACTION_UP;
                }

                break;

            case 20:
                screen = GameManager.currentScreen;

                if ((screen != null) && (screen.layer == 304) && (GameScreen.screenState == GameScreen.STATE_DRIVING))
                    action = InputAction.MOVE_FORWARD;
                else {
                    action = InputAction.ACTION_DOWN;
                }

                break;
            case 89:
                action = InputAction.BRAKE;
                break;
            case 90:
                action = InputAction.ACCELERATE;
                break;
        }

        // Release tasks use the same queue as press tasks, so they run in the order they were
        // posted.
        if (action.keyCode != InputAction.NO_ACTION.keyCode) {
            Gdx.app.postRunnable(new ButtonReleaseTask(this, action));
        }
    }
}
