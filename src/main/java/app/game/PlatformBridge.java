package app.game;

// Callbacks into the native platform
public interface PlatformBridge {
	void initialize();

	void handleResult(Object result);

	/**
	 * ready receives the flag from PlatformService.postToRenderThread unchanged, via
	 * DeferredCallTask.
	 */
	void sendMessage(String message, boolean ready);

	boolean isFlagSet(int flag);

	void shutdown();

	String getUserId();

	String getDeviceId();

	String getVersionName();

	boolean isConnected();

	String getLanguage();

	void showAd();

	void hideAd();
}
