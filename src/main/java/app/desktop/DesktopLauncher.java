/*
 * Starts the game on the desktop: a DesktopPlatform supplies the window title, GameMain runs
 * inside an LWJGL3 application, and once the window exists the shared controller listener is
 * registered on the render thread.
 */
package app.desktop;

import app.game.GameMain;
import app.input.ControllerListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.controllers.Controllers;

/** The desktop start: the game in a 640x360 window. */
public class DesktopLauncher {
	public static void main(String[] args) {
		DesktopPlatform platform = new DesktopPlatform();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// The title is "" when app.properties is missing or has no label.
		config.setTitle( platform.getAppLabel() );
		config.setWindowedMode( 640, 360 );
		config.setWindowListener( new Lwjgl3WindowAdapter() {
			@Override
			public void created(Lwjgl3Window window) {
				Gdx.app.postRunnable( () -> Controllers.addListener( ControllerListener.getInstance() ) );
			}
		} );
		// This constructor runs the main loop and returns only after the game closes.
		new Lwjgl3Application( new GameMain( platform ), config );
		// The game's error reporter thread never ends by itself.
		System.exit( 0 );
	}
}
