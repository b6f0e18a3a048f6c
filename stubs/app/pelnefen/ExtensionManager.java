// Stand-in for the services SDK's extension manager: the Android context, activity and game layout
// it hands to its dialogs (set by the Android launcher; null on the desktop), and its dialog hooks,
// which have nothing to do here.
package app.pelnefen;

public class ExtensionManager
{
	public static Object context;
	public static Object activity;
	public static Object gameLayout;

	public static void showDialogs() {
	}

	public static void hideDialogs() {
	}

	public static void onDialogsHidden() {
	}
}
