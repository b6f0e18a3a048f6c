package app.game;

import java.util.concurrent.ConcurrentHashMap;

// Persistent preferences; while GameManager.showSplash is set, writes are kept in a cache instead of flushed
public class Storage
{
    public static com.badlogic.gdx.Preferences preferences;
    public static ConcurrentHashMap<String, String> cache;
    public static boolean dirty;
    
    /**
     * Cached values take priority, so writes made during the splash are visible before they are
     * flushed.
     */
    public static String read(final String key) {
        try {
            if (Storage.cache.containsKey(key)) {
                return Storage.cache.get(key);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return readWithDefault(key, null);
    }
    
    /**
     * The store name includes the app label with spaces turned into underscores, so each
     * app label has its own store.
     */
    public static void initPreferences() {
        final String label = GameMain.instance.platform.getAppLabel().replace(" ", "_");
        Storage.preferences = com.badlogic.gdx.Gdx.app.getPreferences("com.renderedideas." + label);
    }
    
    /**
     * The value always goes into preferences. Only the flush is deferred while showSplash is set,
     * and the cache mirrors those unflushed keys.
     */
    public static void write(final String key, final String value) {
        try {
            Storage.preferences.putString(key, value);
            if (!app.car.GameMain.showSplash) {
                flush();
            }
            else {
                Storage.cache.put(key, value);
                Storage.dirty = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static String readWithDefault(final String key, final String defaultValue) {
        try {
            if (Storage.cache.containsKey(key)) {
                return Storage.cache.get(key);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final String value = Storage.preferences.getString(key, defaultValue);
        Log.info("STORAGE READ: key: " + key + ", value retrieved: " + value);
        return value;
    }
    
    /**
     * The cache is cleared only after a successful flush. On an exception the cache and dirty keep
     * their values.
     */
    public static void flush() {
        try {
            Storage.preferences.flush();
            Storage.cache.clear();
            Storage.dirty = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Flushes at once even during the splash, which also persists deferred writes. Only the key's
     * cached value is dropped.
     */
    public static void remove(final String key) {
        Storage.cache.remove(key);
        Storage.preferences.remove(key);
        Storage.preferences.flush();
    }
    
    static {
        Storage.cache = new ConcurrentHashMap<String, String>();
    }
}
