package app.game;

/**
 * Callback that receives a string result.
 */
public interface ResultListener {
    void onResult(String result);
}
