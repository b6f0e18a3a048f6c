// Stand-in for the local-notification service (come-back reminders). Nothing reaches the system:
// scheduled reminders are kept in memory by id until cancelled.
package app.pelnefen.services.notification;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocalNotifier
{
	public static class Reminder
	{
		public final int delayMs;
		public final String title;
		public final String message;

		Reminder(int delayMs, String title, String message) {
			this.delayMs = delayMs;
			this.title = title;
			this.message = message;
		}
	}

	/** Pending reminders by id. */
	public static final Map<Integer, Reminder> scheduled = new LinkedHashMap<Integer, Reminder>();

	public static synchronized void schedule(int id, int delayMs, String title, String message) {
		scheduled.put(id, new Reminder(delayMs, title, message));
	}

	public static synchronized void cancel(int id) {
		scheduled.remove(id);
	}
}
