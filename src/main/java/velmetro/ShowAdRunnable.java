package velmetro;

import android.view.View;
import android.widget.RelativeLayout;

import app.pelnefen.util.Utility;
import app.store.GameManager;

/**
 * Posted to the UI thread by AndroidPlatform.showProgress. Places the shared progress bar on the
 * root layout.
 */
public class ShowAdRunnable implements Runnable
{
	public final AndroidPlatform platform;
	public ShowAdRunnable(final AndroidPlatform androidPlatform) {
		this.platform = androidPlatform;
	}
	@Override
	public void run() {
		// Skips when the bar is already on the layout (shown or not), so it is not added again.
		if( AndroidLauncher.progressBar.getParent() == null ) {
			final RelativeLayout.LayoutParams layoutParams = AdViewFactory.progressBarParams;
			// screenWidth cancels out, giving 0.2 of the real width minus half the bar, with
			// integer halving. Example: 1080 wide, bar 101 gives 216 - 50 = 166.
			final int leftMargin = (int) ( 0.2f * GameManager.screenWidth * Utility.getScreenWidth() / GameManager.screenWidth - AndroidLauncher.progressBar.getWidth() / 2 );
			final int topMargin = (int) ( 0.8f * GameManager.screenHeight * Utility.getScreenHeight() / GameManager.screenHeight - AndroidLauncher.progressBar
					.getHeight() / 2 );
			layoutParams.leftMargin = leftMargin;
			AdViewFactory.progressBarParams.topMargin = topMargin;
			AndroidLauncher.progressBar.setVisibility( View.VISIBLE );
			( (AndroidLauncher) AndroidPlatform.context ).rootLayout.addView( AndroidLauncher.progressBar, AdViewFactory.progressBarParams );
		}
	}
}
