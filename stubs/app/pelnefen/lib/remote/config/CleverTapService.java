// Stand-in for the remote-config service as the car code reads it. No server here: it holds no
// values (getString null, no keys), getOrDefault gives back the default, and listeners are never called.
package app.pelnefen.lib.remote.config;

public class CleverTapService
{
	public static String getString(String key) {
		return null;
	}

	public static String[] getKeys() {
		return new String[0];
	}

	public static String getOrDefault(String key, String defaultValue) {
		return defaultValue;
	}

	public static void addListener(ConfigFetcher.Listener listener) {
	}
}
