/*
 * Android side of PlatformBridge. The constructor keeps the context and a dialog in static fields
 * and reads the display size. Progress show and hide are posted to the UI thread as runnables, and
 * view redraws go through Utility.post. Other members read version and label data with fallbacks,
 * check input devices for controllers, open the store page and record which dialog button was
 * pressed.
 */
package velmetro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.View;
import android.widget.Button;

import app.game.GameMain;
import app.game.PlatformBridge;
import app.pelnefen.util.Utility;
import app.license.LicenseManager;

public class AndroidPlatform implements PlatformBridge, View.OnClickListener
{
	public static Dialog dialog;
	/**
	 * Stays -1 until onClick matches a button, then holds that button's index.
	 */
	public static int selectedButton;
	public static Context context;
	public int screenHeight;
	public int screenWidth;
	public Button[] buttons;
	public String label;
	public View view;

	static {
		AndroidPlatform.selectedButton = -1;
	}

	/**
	 * context must be an Activity; the casts here and in hideProgress and showProgress throw otherwise.
	 */
	public AndroidPlatform(final Context context) {
		label = "";
		AndroidPlatform.context = context;
		AndroidPlatform.dialog = new Dialog( context );
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		( (Activity) context ).getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
	}

	public static View getView(final AndroidPlatform androidPlatform) {
		return androidPlatform.view;
	}

	@Override
	public void hideProgress() {
		( (Activity) AndroidPlatform.context ).runOnUiThread( new HideAdRunnable( this ) );
	}

	@Override
	public String getDeviceModel() {
		return Build.MODEL;
	}

	@Override
	public String getVersionCode() {
		int versionCode;
		try {
			versionCode = AndroidPlatform.context.getPackageManager().getPackageInfo( AndroidPlatform.context.getPackageName(), 0 ).versionCode;
		}
		catch ( Exception ex ) {
			// Any lookup failure is reported as "-1".
			versionCode = -1;
		}
		return versionCode + "";
	}

	@Override
	public String getAppLabel() {
		return AndroidPlatform.context.getString( AndroidPlatform.context.getApplicationInfo().labelRes );
	}

	@Override
	public boolean isControllerConnected() {
		final int[] deviceIds = InputDevice.getDeviceIds();
		final int length = deviceIds.length;
		int i = 0;
		while ( i < length ) {
			final int sources = InputDevice.getDevice( deviceIds[i] ).getSources();
			// A device counts as a controller when its sources include every gamepad or every
			// joystick bit, and the first such device ends the search. With no input devices the
			// result is false.
			if ( ( sources & InputDevice.SOURCE_GAMEPAD ) != InputDevice.SOURCE_GAMEPAD && ( sources & InputDevice.SOURCE_JOYSTICK ) != InputDevice.SOURCE_JOYSTICK ) {
				++i;
			}
			else {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getVersionName() {
		String versionName;
		try {
			versionName = AndroidPlatform.context.getPackageManager().getPackageInfo( AndroidPlatform.context.getPackageName(), 0 ).versionName;
		}
		catch ( Exception ex ) {
			// Returns null when the lookup fails.
			versionName = null;
		}
		return versionName;
	}

	@Override
	public void requestRender() {
		Utility.post( new InvalidateAdRunnable( this ) );
	}

	@Override
	public void hideAd() {
		// LoadAdRunnable runs on its own thread, while loadLicenseCode runs on the calling thread
		// without waiting for that thread.
		final Thread thread = new Thread( new LoadAdRunnable( this ) );
		thread.start();
		LicenseManager.loadLicenseCode();
	}

	@Override
	public void onClick(final View view) {
		// Matches the clicked view's id against the buttons, so buttons must be set first. An id
		// that matches no button changes nothing; a match stores the index, clears GameMain.ready
		// and dismisses the dialog.
		final int id = view.getId();
		int i = 0;
		while ( i < this.buttons.length ) {
			if ( id != this.buttons[i].getId() ) {
				++i;
			}
			else {
				AndroidPlatform.selectedButton = i;
				if ( GameMain.ready ) {
					GameMain.ready = false;
				}
				AndroidPlatform.dialog.dismiss();
				return;
			}
		}
	}

	@Override
	public void openStorePage() {
		// Opens the store page for this app's package through a market URI.
		AndroidPlatform.context.startActivity( new Intent( "android.intent.action.VIEW", Uri.parse( "market://details?id=" + AndroidPlatform.context.getApplicationContext().getPackageName() ) ) );
	}

	@Override
	public void showProgress(final String message, final boolean ready) {
		( (Activity) AndroidPlatform.context ).runOnUiThread( new ShowAdRunnable( this ) );
	}

	@Override
	public void setView(final Object view) {
		this.view = (View) view;
	}

	@Override
	public boolean isDpadRemote(final int sources) {
		// True only for devices with every D-pad bit and not every joystick bit. Example: a
		// gamepad that reports both D-pad and joystick bits gives false.
		return ( sources & InputDevice.SOURCE_DPAD ) == InputDevice.SOURCE_DPAD && ( sources & InputDevice.SOURCE_JOYSTICK ) != InputDevice.SOURCE_JOYSTICK;
	}
}
