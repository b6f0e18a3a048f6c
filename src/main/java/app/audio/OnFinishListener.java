/*
 * Callback that CarSoundPlayer.notifyFinished calls once started is cleared.
 */
package app.audio;

public interface OnFinishListener {
    public void onFinish();
}
