/*
 * Runs on the UI thread for hideProgress, hiding the shared bar and taking it off the root layout
 * so that ShowAdRunnable's parent check adds it again next time.
 */
package velmetro;

import android.view.View;

public class HideAdRunnable implements Runnable
{
	public final AndroidPlatform platform;
	public HideAdRunnable(final AndroidPlatform androidPlatform) {
		this.platform = androidPlatform;
	}
	@Override
	public void run() {
		AndroidLauncher.progressBar.setVisibility( View.INVISIBLE );
		( (AndroidLauncher) AndroidPlatform.context ).rootLayout.removeView( AndroidLauncher.progressBar );
	}
}
