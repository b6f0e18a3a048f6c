// Stand-in for the services SDK's build configuration. buildType 0 is the ordinary build (pending
// reminders are cancelled before new ones are scheduled).
package app.pelnefen;

public class AppConfig
{
	public static int buildType = 0;
}
