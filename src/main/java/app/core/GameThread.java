package app.core;

import com.badlogic.gdx.Gdx;

// Hands tasks to the game's render thread
public class GameThread
{
    public static GameThread instance = new GameThread();

    public void post(final Runnable task)
    {
        Gdx.app.postRunnable(task);
    }
}
