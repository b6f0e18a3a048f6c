package app.game;

// Receives animation completion and event notifications
public interface ProgressListener
{
    /**
     * onStep receives AnimationPlayer.playCount, the value that was passed to play.
     */
    void onStep(final int p0);
    
    void onEventFired(final int p0, final float p1, final String p2);
}
