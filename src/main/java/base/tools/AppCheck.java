package base.tools;

import com.badlogic.gdx.Gdx;

import app.pelnefen.ExtensionManager;

/**
 * Facts about the running app for the licence check: its package (Android) or the package of the
 * running game (desktop), and whether its signature could be verified.
 */
public class AppCheck
{
	public static String getName() {
		try {
			if (ExtensionManager.context != null)
				return OnAndroid.packageName(ExtensionManager.context);
			if (Gdx.app != null)
				return Gdx.app.getApplicationListener().getClass().getPackage().getName();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * True only when the app's signing certificate can be checked against the one it was released
	 * with. No such reference exists in this project, so the signature cannot be verified.
	 */
	public static boolean isValid() {
		return false;
	}

	/** Android-only code, loaded only when running on Android. */
	static class OnAndroid
	{
		static String packageName(Object context) {
			return ((android.content.Context) context).getPackageName();
		}
	}
}
