/*
 * Started on its own thread by AndroidPlatform.hideAd, so LicenseManager.runInBackground runs off
 * the caller's thread.
 */
package velmetro;

import app.license.LicenseManager;

public class LoadAdRunnable implements Runnable
{
	public final AndroidPlatform platform;
	public LoadAdRunnable(final AndroidPlatform androidPlatform) {
		this.platform = androidPlatform;
	}
	@Override
	public void run() {
		LicenseManager.runInBackground();
	}
}
