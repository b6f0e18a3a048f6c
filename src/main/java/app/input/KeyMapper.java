package app.input;

/**
 * Translates raw Android key codes into game actions; {@code mode} identifies the control scheme.
 */
public abstract class KeyMapper {
    public String label;
    public boolean enabled;
    /**
     * Stays -1 unless a subclass constructor assigns its scheme number.
     */
    public int mode = -1;

    public abstract void onKeyDown(int keyCode);

    public abstract void onKeyUp(int keyCode);
}
