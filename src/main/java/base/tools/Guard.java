package base.tools;

import com.badlogic.gdx.Gdx;

import app.pelnefen.ExtensionManager;

/**
 * Carries out the licence penalty once the licence check has tripped: it ends the game. On
 * Android the activity finishes; on the desktop the libGDX application exits.
 */
public class Guard
{
	/** Set by init, when the licence check starts. */
	public static boolean armed;
	/** Set once enforce has ended the game. */
	public static boolean enforced;

	public static synchronized void init() {
		armed = true;
	}

	public static synchronized void reset() {
		armed = false;
		enforced = false;
	}

	/** Ends the game; a second call does nothing more. */
	public static synchronized void enforce() {
		if (enforced)
			return;
		enforced = true;
		if (ExtensionManager.activity != null)
			OnAndroid.finish(ExtensionManager.activity);
		else if (Gdx.app != null)
			Gdx.app.exit();
	}

	/** Android-only code, loaded only when running on Android. */
	static class OnAndroid
	{
		static void finish(Object activity) {
			final android.app.Activity a = (android.app.Activity) activity;
			a.runOnUiThread(a::finish);
		}
	}
}
