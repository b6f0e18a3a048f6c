// Stand-in for the remote-config service's client. No server here: every value asked for is the
// default the caller passes, and no listener is ever called.
package com.app.services.config.remote.client;

public class RemoteConfigClient
{
	public interface Listener
	{
	}

	public static void initialize() {
	}

	public static String getValue(String key, String defaultValue) {
		return defaultValue;
	}
}
