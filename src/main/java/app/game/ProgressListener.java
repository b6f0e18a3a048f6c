package app.game;

// Receives animation completion and event notifications
public interface ProgressListener
{
    /**
     * onStep receives AnimationPlayer.animationId, the value that was passed to play.
     */
    void onStep(final int animationId);
    
    void onEventFired(final int intValue, final float floatValue, final String stringValue);
}
