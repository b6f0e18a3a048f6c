package velmetro;

import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
	public AndroidPlatform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		rootLayout = new RelativeLayout( this );
		platform = new AndroidPlatform( this );
		final View view = initializeForView( new GameMain( platform ), new AndroidApplicationConfiguration() );
		platform.setView( view );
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

	/** Gamepads, and D-pad remotes that are not joysticks. */
	boolean isPad(InputDevice device) {
		return device != null && ( platform.isDpadRemote( device.getSources() )
				|| ( device.getSources() & InputDevice.SOURCE_GAMEPAD ) == InputDevice.SOURCE_GAMEPAD );
	}

	/** A pad's keys go through the key mapper that fits the device; other keys reach the game as usual. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final InputDevice device = InputDevice.getDevice( event.getDeviceId() );
		if ( !isPad( device ) )
			return super.dispatchKeyEvent( event );
		ControllerListener.selectHandler( device.getName(), device.getProductId(), 0, 0 );
		if ( event.getAction() == KeyEvent.ACTION_DOWN )
			ControllerListener.handler.onKeyDown( event.getKeyCode() );
		else if ( event.getAction() == KeyEvent.ACTION_UP )
			ControllerListener.handler.onKeyUp( event.getKeyCode() );
		return true;
	}

	/** A pad's stick picks the mapper by the device and steers through the controller listener. */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		final InputDevice device = InputDevice.getDevice( event.getDeviceId() );
		if ( !isPad( device ) )
			return super.dispatchGenericMotionEvent( event );
		final float x = event.getAxisValue( MotionEvent.AXIS_X );
		final float y = event.getAxisValue( MotionEvent.AXIS_Y );
		ControllerListener.selectHandler( device.getName(), device.getProductId(), x, y );
		ControllerListener.getInstance().handleHorizontalAxis( x );
		ControllerListener.getInstance().handleVerticalAxis( y );
		return true;
	}
}
