package app.store;

import app.game.Storage;

/**
 * Saved one-off events (e.g. the first "start" on level select), kept in the game's Storage with
 * the time they were recorded. A record has no expiry set, so none has expired.
 */
public class PelneFenStorage
{
	public static final PelneFenStorage store = new PelneFenStorage();

	public boolean contains(String event) {
		return Storage.read("event_" + event) != null;
	}

	public boolean isExpired(String event) {
		return false;
	}

	public void record(String event) {
		Storage.write("event_" + event, String.valueOf(System.currentTimeMillis()));
	}
}
