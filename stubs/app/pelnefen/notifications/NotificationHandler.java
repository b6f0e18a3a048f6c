// Stand-in for the local-notification service's handler for a reminder the app was opened from
// (the "notification" extra, or null). There is nothing to act on here.
package app.pelnefen.notifications;

public class NotificationHandler
{
	public static void handleNotification(String notification) {
	}
}
