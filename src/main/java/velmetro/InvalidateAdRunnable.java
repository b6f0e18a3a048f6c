package velmetro;

public class InvalidateAdRunnable implements Runnable
{
	public final AndroidPlatform platform;
	public InvalidateAdRunnable(final AndroidPlatform androidPlatform) {
		this.platform = androidPlatform;
	}
	@Override
	public void run() {
		// Needs setView to have supplied a view first, otherwise this throws.
		AndroidPlatform.getView(this.platform).invalidate();
	}
}
