// Stand-in for the remote-config service's fetch listener (called when new values arrive; never here).
package app.pelnefen.lib.remote.config;

public class ConfigFetcher
{
	public interface Listener
	{
		void printHashMap();
	}
}
