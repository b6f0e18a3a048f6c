package app.pelnefen.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.pelnefen.ExtensionManager;

/**
 * The services SDK's saved key-value store: Android's shared preferences when running on Android,
 * libGDX's preferences elsewhere. Without either, reads give the default and writes are dropped.
 */
public class Storage
{
	public static final String NAME = "app.pelnefen.storage";

	public static String getString(String key, String def) {
		if (ExtensionManager.context != null)
			return OnAndroid.get(key, def);
		if (Gdx.app != null)
			return Gdx.app.getPreferences(NAME).getString(key, def);
		return def;
	}

	public static String get(String key, String def) {
		return getString(key, def);
	}

	public static void save(String key, String value) {
		if (ExtensionManager.context != null)
			OnAndroid.save(key, value);
		else if (Gdx.app != null) {
			final Preferences prefs = Gdx.app.getPreferences(NAME);
			prefs.putString(key, value);
			prefs.flush();
		}
	}

	/** Android-only code, loaded only when running on Android. */
	static class OnAndroid
	{
		static android.content.SharedPreferences prefs() {
			return ((android.content.Context) ExtensionManager.context).getSharedPreferences(NAME, 0);
		}

		static String get(String key, String def) {
			return prefs().getString(key, def);
		}

		static void save(String key, String value) {
			prefs().edit().putString(key, value).apply();
		}
	}
}
