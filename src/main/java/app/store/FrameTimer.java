/*
 * Counts frames toward a duration given in seconds and reports each time the count passes it.
 * start and stop set running and zero the count. tick, called once per frame, counts only while
 * running and not paused.
 */
package app.store;

// Durations are counted in frames at 60 frames per second.
public class FrameTimer {
    public int frameCount;
    public float durationFrames;
    public boolean repeating = false;
    public boolean paused;
    public boolean running;

    public FrameTimer(float durationSeconds) {
        setDuration(durationSeconds);
    }

    public void start() {
        running = true;
        resetFrames();
    }

    public void stop() {
        running = false;
        resetFrames();
    }

    /**
     * Whole seconds, truncated: 119 frames give 1.
     */
    public int getElapsedSeconds() {
        return frameCount / 60;
    }

    public float getDurationSeconds() {
        return durationFrames / 60.0f;
    }

    public boolean isRunning() {
        return running;
    }

    public final void setDuration(float durationSeconds) {
        durationFrames = durationSeconds * 60.0f;
        resetFrames();
    }

    public final void resetFrames() {
        frameCount = 0;
    }

    /**
     * Example: a duration of 0.5 s is 30 frames, so the 31st counted tick returns true and zeroes
     * the count. running stays set, so it fires again every 31 ticks.
     */
    public boolean tick() {
        if (running && !paused) {
            frameCount++;
            if (frameCount > durationFrames) {
                resetFrames();
                return true;
            }
        }
        return false;
    }
}
