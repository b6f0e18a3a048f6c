// Stand-in for the services SDK's lifecycle hooks (told when the game starts and exits). Nothing to do here.
package app.pelnefen.lifecycle;

public class LifecycleManager
{
	public static void onCreate() {
	}

	public static void onExit() {
	}
}
