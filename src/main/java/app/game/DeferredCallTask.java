package app.game;

// Passes a message and flag to the platform bridge when run
public final class DeferredCallTask implements Runnable {
	public final String message;
	public final boolean flag;

	public DeferredCallTask(final String message, final boolean flag) {
		this.message = message;
		this.flag = flag;
	}

	/**
	 * GameMain.instance is read when the task runs, not when it is created.
	 */
	@Override
	public void run() {
		GameMain.instance.platform.showProgress(this.message, this.flag);
	}
}
