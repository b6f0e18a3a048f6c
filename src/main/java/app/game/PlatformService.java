/*
 * Gathers static helpers used across the game. HTTP requests share the static fields requestDone
 * and lastResponse: a response handler stores the body with setLastResponse and sets requestDone.
 * When no callback is given, the sender polls requestDone every 200 ms and then returns
 * lastResponse. Because these are single shared fields, only one request result is held at a time.
 * Dialog helpers open a DialogBox with id 400, id 401 or an id the caller chooses, and the static
 * initializer starts an ErrorReporter when the class loads.
 */
package app.game;

import app.store.DialogBox;

// Static helpers for server requests, dialogs, random numbers and platform calls
public class PlatformService {
	/**
	 * volatile makes the handler thread's write visible to the polling loop on the calling thread.
	 */
	public static volatile boolean requestDone;
	public static String lastResponse;
	public static boolean postInProgress;
	public static boolean requestActive;
	public static ObjectList pending;
	public static String[] choices;

	static {
		PlatformService.pending = new ObjectList();
		// These two labels become the buttons for showConfirm and showChoiceDialog.
		PlatformService.choices = new String[] { "Yes", "No" };
		// If ErrorReporter fails to start, the failure is logged and class initialization still
		// completes.
		try {
			new ErrorReporter().start();
		} catch (Exception e) {
			Log.logException("ReportErrorStart", e);
		}
	}

	public static boolean isSupported() {
		return true;
	}

	public static String getLastResponse() {
		return PlatformService.lastResponse;
	}

	public static void sleep(final int ms) {
		try {
			// An interrupt is logged and swallowed. Thread.sleep has already cleared the thread's
			// interrupted status by then.
			Thread.sleep(ms);
		} catch (Exception e) {
			Log.logException("platformservice->sleepthread", e);
		}
	}

	public static void exit() {
		final GameMain instance = GameMain.instance;
		// exiting is set before the resources are released.
		instance.exiting = true;
		instance.releaseResources();
	}

	public static float[] getGravity() {
		return GameMain.instance.getGravity();
	}

	/**
	 * Starts at 17, then for each character multiplies by 31 and adds the one-character
	 * substring's hashCode, which equals the char value. For "ab": 17*31+97 = 624, then 624*31+98
	 * = 19442. A negative sum is negated, except Integer.MIN_VALUE, which negation leaves
	 * unchanged.
	 */
	public static int hashString(final String s) {
		int hash = 17;
		for (int i = 0; i < s.length(); ++i) {
			hash = hash * 31 + s.substring(i, i + 1).hashCode();
		}
		if (hash < 0) {
			hash = -hash;
		}
		return hash;
	}

	public static String signString(final String nonce) {
		// The random token is added to the nonce before hashing, so the same nonce gives different
		// results on different calls.
		return "" + hashString(nonce + randomToken());
	}

	public static void showMessage(final String title, final String body) {
		showDialog(400, title, body, new String[] { "Ok" });
	}

	public static String getVersionName() {
		return GameMain.instance.getVersionName();
	}

	public static String getStringFromServer(final String url, final ResultListener callback) {
		try {
			// Clearing both fields first keeps a previous request's body and done flag from being
			// read as this request's result.
			PlatformService.requestDone = false;
			PlatformService.lastResponse = null;
			final com.badlogic.gdx.Net.HttpRequest request = new com.badlogic.gdx.Net.HttpRequest("GET");
			request.setUrl(url);
			com.badlogic.gdx.Gdx.net.sendHttpRequest(request, new StringResponseHandler(callback));
			// Without a callback, block until the response handler marks the request done
			if (callback == null) {
				while (!PlatformService.requestDone) {
					sleep(200);
				}
			}
		} catch (Exception e) {
			Log.logException("PlatformService->GetStringFromServer", e);
			logError("PlatformService->GetStringFromServer", e);
			// Marks the request finished so that any code polling requestDone stops waiting after
			// a failure.
			PlatformService.requestDone = true;
		}
		Log.log("Server response: " + PlatformService.lastResponse, (short) 1);
		// With a callback, this returns right after sending, usually while lastResponse is still
		// null; the result arrives through the callback.
		return PlatformService.lastResponse;
	}

	public static void showConfirm(final String title, final String body) {
		showDialog(401, title, body, PlatformService.choices);
	}

	public static String postStringToServer(final String url, final String body, final ResultListener callback) {
		// Waits in 200 ms steps while another request holds requestActive or postInProgress is
		// set.
		while (PlatformService.requestActive || PlatformService.postInProgress) {
			sleep(200);
		}
		PlatformService.requestActive = true;
		Log.log("Connecting server: " + url, (short) 1);
		// A null body turns the call into a GET and releases requestActive afterwards.
		if (body == null) {
			Log.info("doing get............");
			final String result = getStringFromServer(url, callback);
			PlatformService.requestActive = false;
			Log.log("Server response: " + result, (short) 1);
			return result;
		}
		try {
			PlatformService.requestDone = false;
			PlatformService.lastResponse = null;
			final com.badlogic.gdx.Net.HttpRequest request = new com.badlogic.gdx.Net.HttpRequest("POST");
			request.setUrl(url);
			request.setContent(body);
			// ServerResponseHandler stores the body only on status 200 and stores null on any
			// other status, on an error, on failure or on cancel.
			com.badlogic.gdx.Gdx.net.sendHttpRequest(request, new ServerResponseHandler(callback));
			if (callback == null) {
				while (!PlatformService.requestDone) {
					sleep(200);
				}
			}
		} catch (Exception e) {
			Log.logException("PlatformService->GetStringFromServerPost", e);
			logError("PlatformService->GetStringFromServerPost", e);
			PlatformService.requestDone = true;
		}
		// requestActive is released on both the success path and the exception path, so the next
		// post can go ahead.
		PlatformService.requestActive = false;
		Log.log("Server response: " + PlatformService.lastResponse, (short) 1);
		return PlatformService.lastResponse;
	}

	public static int randomInt(final int max) {
		// Returns 0 up to max - 1. max must be positive, or Random.nextInt throws
		// IllegalArgumentException.
		return GameMain.instance.random.nextInt(max);
	}

	public static void onPause() {
	}

	public static int randomRange(final int min, final int max) {
		// min is included and max is not; for example, (5, 8) returns 5, 6 or 7. max must be
		// greater than min.
		return GameMain.instance.random.nextInt(max - min) + min;
	}

	public static boolean isControllerConnected() {
		return GameMain.instance.platform.isControllerConnected();
	}

	public static void onResume() {
	}

	public static void postToRenderThread(final String message, final boolean flag) {
		// DeferredCallTask runs later on the render thread and calls platform.showProgress with
		// these arguments.
		com.badlogic.gdx.Gdx.app.postRunnable(new DeferredCallTask(message, flag));
	}

	public static void scheduleReset() {
		// ResetTask runs later on the render thread and calls platform.hideProgress.
		com.badlogic.gdx.Gdx.app.postRunnable(new ResetTask());
	}

	public static void showChoiceDialog(final int id, final String title, final String body) {
		showDialog(id, title, body, PlatformService.choices);
	}

	public static String randomToken() {
		final StringBuilder sb = new StringBuilder();
		// Joins three numbers from 0 to 99 with no separator, giving 3 to 6 digits; for example,
		// 7, 42 and 0 make "7420".
		for (int i = 0; i < 3; ++i) {
			sb.append(randomInt(100));
		}
		return sb.toString();
	}

	public static void showDialog(final int id, final String title, final String body, final String[] buttons) {
		new DialogBox(id, title, body, buttons, null).show();
	}

	public static boolean isDesktop() {
		return com.badlogic.gdx.Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Desktop;
	}

	public static void dispose() {
	}

	public static void configureShaders() {
		final com.badlogic.gdx.graphics.g3d.shaders.DefaultShader.Config config = new com.badlogic.gdx.graphics.g3d.shaders.DefaultShader.Config();
		// Swaps mediump precision for highp in the default fragment and vertex shader sources. The
		// ModelBatch built from them replaces GameMain.instance.scene.
		config.fragmentShader = com.badlogic.gdx.graphics.g3d.shaders.DefaultShader.getDefaultFragmentShader().replace("mediump", "highp");
		config.vertexShader = com.badlogic.gdx.graphics.g3d.shaders.DefaultShader.getDefaultVertexShader().replace("mediump", "highp");
		GameMain.instance.scene = new com.badlogic.gdx.graphics.g3d.ModelBatch(new com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider(config));
	}

	public static boolean isAvailable() {
		return true;
	}

	public static boolean shouldRateApp() {
		return GameMain.instance.shouldRateApp();
	}

	public static void logError(final String message, final Throwable t) {
	}

	public static String getDeviceModel() {
		return GameMain.instance.platform.getDeviceModel();
	}

	public static String setLastResponse(final String response) {
		// Both setters return the value they assign, so handlers can set and pass it on in one
		// expression.
		return PlatformService.lastResponse = response;
	}

	public static boolean setRequestDone(final boolean done) {
		return PlatformService.requestDone = done;
	}

	public static long now() {
		return System.currentTimeMillis();
	}
}
