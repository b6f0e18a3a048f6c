package app.pelnefen.util;

import com.badlogic.gdx.Gdx;

import app.game.GameMain;
import app.pelnefen.ExtensionManager;

/**
 * The services SDK's helpers: sleeping, the app label, the real screen size, running code on the
 * UI thread and reading the saved store. Android code runs only when the launcher has set
 * ExtensionManager's context and activity; elsewhere libGDX answers.
 */
public class Utility
{
	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** The app label, or "" when it cannot be read. */
	public static String getIdentifier() {
		String label = null;
		try {
			if (ExtensionManager.context != null)
				label = OnAndroid.label();
			else if (GameMain.instance != null)
				label = GameMain.instance.getGameName();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return label == null ? "" : label;
	}

	/** Screen width in real pixels. */
	public static int getScreenWidth() {
		if (ExtensionManager.context != null)
			return OnAndroid.screenWidth();
		return Gdx.graphics.getWidth();
	}

	/** Screen height in real pixels. */
	public static int getScreenHeight() {
		if (ExtensionManager.context != null)
			return OnAndroid.screenHeight();
		return Gdx.graphics.getHeight();
	}

	/** Runs r on the UI thread: Android's, or libGDX's render thread elsewhere. */
	public static void runOnUiThread(Runnable r) {
		if (ExtensionManager.activity != null)
			OnAndroid.runOnUiThread(r);
		else
			Gdx.app.postRunnable(r);
	}

	public static void post(Runnable r) {
		runOnUiThread(r);
	}

	public static String getSavedString(String key, String def) {
		return Storage.get(key, def);
	}

	/** Storage writes each value when it is saved, so nothing is left to write here. */
	public static void saveState() {
	}

	/** True when an su binary is present, the usual sign of a rooted Android device. */
	public static boolean isDeviceRooted() {
		if (ExtensionManager.context == null)
			return false;
		for (String path : new String[] { "/system/bin/su", "/system/xbin/su", "/sbin/su" })
			if (new java.io.File(path).exists())
				return true;
		return false;
	}

	/** Android-only code, loaded only when running on Android. */
	static class OnAndroid
	{
		static String label() {
			final android.content.Context c = (android.content.Context) ExtensionManager.context;
			return c.getString(c.getApplicationInfo().labelRes);
		}

		static int screenWidth() {
			return ((android.content.Context) ExtensionManager.context).getResources().getDisplayMetrics().widthPixels;
		}

		static int screenHeight() {
			return ((android.content.Context) ExtensionManager.context).getResources().getDisplayMetrics().heightPixels;
		}

		static void runOnUiThread(Runnable r) {
			((android.app.Activity) ExtensionManager.activity).runOnUiThread(r);
		}
	}
}
