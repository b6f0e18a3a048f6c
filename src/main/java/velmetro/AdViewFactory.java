/*
 * Makes the shared progress bar with a cyan spinner and keeps wrap-content layout params in a
 * static field for the show and hide runnables.
 */
package velmetro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class AdViewFactory
{
	/**
	 * One shared instance; ShowAdRunnable overwrites its margins each time it places the bar.
	 */
	public static RelativeLayout.LayoutParams progressBarParams;

	/**
	 * Must run before ShowAdRunnable and HideAdRunnable, which read progressBar and
	 * progressBarParams.
	 */
	public static void createProgressBar(final RelativeLayout relativeLayout, final Context context) {
		AndroidLauncher.progressBar = new ProgressBar( context );
		// MULTIPLY with cyan tints the indeterminate spinner drawable.
		AndroidLauncher.progressBar.getIndeterminateDrawable().setColorFilter( Color.CYAN, PorterDuff.Mode.MULTIPLY );
		AdViewFactory.progressBarParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
	}
}
