package app.desktop;

import app.game.PlatformBridge;
import app.license.LicenseManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import java.io.InputStream;
import java.util.Properties;

/**
 * The desktop's PlatformBridge: the Android bridge's duties done the desktop way. The desktop has
 * no progress spinner, store page or ad view, so those calls show nothing.
 */
public class DesktopPlatform implements PlatformBridge {
	/** label, version and versionCode, filled in by the build (app.properties). */
	public final Properties build = new Properties();

	public DesktopPlatform() {
		try ( InputStream in = DesktopPlatform.class.getResourceAsStream( "/app.properties" ) ) {
			if ( in != null ) {
				build.load( in );
			}
		}
		catch ( Exception ex ) {
			Gdx.app.error( "DesktopPlatform", "app.properties", ex );
		}
	}

	@Override
	public void openStorePage() {
		Gdx.app.log( "DesktopPlatform", "no store page on the desktop" );
	}

	@Override
	public void setView(Object view) {
	}

	@Override
	public void showProgress(String message, boolean ready) {
	}

	@Override
	public boolean isDpadRemote(int sources) {
		return ( sources & 0x201 ) == 0x201 && ( sources & 0x1000010 ) != 0x1000010;
	}

	@Override
	public void hideProgress() {
	}

	@Override
	public String getDeviceModel() {
		return System.getProperty( "os.name" );
	}

	@Override
	public String getVersionCode() {
		return build.getProperty( "versionCode", "-1" );
	}

	@Override
	public String getAppLabel() {
		return build.getProperty( "label", "" );
	}

	/** True while a gamepad is connected. */
	@Override
	public boolean isControllerConnected() {
		return Controllers.getControllers().size > 0;
	}

	@Override
	public String getVersionName() {
		return build.getProperty( "version" );
	}

	@Override
	public void requestRender() {
		Gdx.graphics.requestRendering();
	}

	/** Starts the licence check, as the Android bridge does. */
	@Override
	public void hideAd() {
		new Thread( LicenseManager::runInBackground ).start();
		LicenseManager.loadLicenseCode();
	}
}
