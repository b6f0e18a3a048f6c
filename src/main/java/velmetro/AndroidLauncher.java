package velmetro;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.controllers.ControllerManagerStub;
import com.badlogic.gdx.controllers.Controllers;

import app.game.GameMain;
import app.input.ControllerListener;
import app.pelnefen.ExtensionManager;
import app.pelnefen.StartupTask;

/**
 * The Android start: the game's GL view on a root layout that also carries the progress spinner
 * and the SDK's dialogs.
 */
public class AndroidLauncher extends AndroidApplication
{
	public static ProgressBar progressBar;
	public RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		rootLayout = new RelativeLayout( this );
		final AndroidPlatform platform = new AndroidPlatform( this );
		final View view = initializeForView( new GameMain( platform ), new AndroidApplicationConfiguration() );
		platform.handleResult( view );
		rootLayout.addView( view );
		AdViewFactory.createProgressBar( rootLayout, this );
		ExtensionManager.context = this;
		ExtensionManager.activity = this;
		ExtensionManager.gameLayout = rootLayout;
		setContentView( rootLayout );
		new Thread( new StartupTask( this ) ).start();
		// gdx-controllers 1.9.13 has no Android manager on Maven Central; Android hands gamepad
		// buttons to the game as key events, so the listener is registered with the stub manager.
		Controllers.preferredManager = ControllerManagerStub.class.getName();
		Controllers.addListener( ControllerListener.getInstance() );
	}
}
