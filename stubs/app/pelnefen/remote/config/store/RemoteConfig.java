// Stand-in for the remote-config service's value store. No server here: it holds no values.
package app.pelnefen.remote.config.store;

public class RemoteConfig
{
	public static String getString(String key) {
		return null;
	}
}
