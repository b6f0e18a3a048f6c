package app.game;

// Calls the platform bridge's hideProgress when run
public final class ResetTask implements Runnable {
	/**
	 * Queued by PlatformService.scheduleReset. GameMain.instance is read at run time.
	 */
	@Override
	public void run() {
		GameMain.instance.platform.hideProgress();
	}
}
