package app.store;

import app.game.Log;
import app.game.Sprite;
import app.game.Storage;

// Readies what the engine (new GameManager()) reads at once: the log level, the saved
// preferences, and the shared draw state of Sprite with its default font.
public class AppInitializer
{
    public static void initAll()
    {
        Log.reset();
        Storage.initPreferences();
        Sprite.init();
    }
}
