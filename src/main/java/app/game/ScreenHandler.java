package app.game;

/**
 * Optional overlay that receives update and touch events from
 * {@link GameMain}.
 */
public class ScreenHandler {
    public void onTouchDown(final int pointer) {
        throw null;
    }

    public void onTouchUp(final int pointer, final int x, final int y) {
        throw null;
    }

    public void onUpdate() {
        throw null;
    }
}
