/*
 * Implemented by the host platform and held as GameMain.instance.platform, through which
 * PlatformService, DeferredCallTask and ResetTask reach progress display, device info and
 * controller state.
 */
package app.game;

// Callbacks into the native platform
public interface PlatformBridge {
	void openStorePage();

	void setView(Object view);

	void showProgress(String message, boolean ready);

	boolean isDpadRemote(int sources);

	void hideProgress();

	String getDeviceModel();

	String getVersionCode();

	String getAppLabel();

	boolean isControllerConnected();

	String getVersionName();

	void requestRender();

	void hideAd();
}
