/*
 * Feeds keyboard keys, TV remote buttons, gamepad buttons, sticks and the hat through
 * ControllerListener and GameMain, and checks the engine key codes a recording screen receives.
 * One game serves the whole class, and before each test a Recorder replaces the current screen on
 * the render thread, so every event lands in the shared seen list. expect fires a batch of events,
 * waits until enough entries arrive, compares the whole list in order and clears it.
 * ControllerListener.handler is checked after each batch to show which mapper the pad's name and
 * axes chose.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameHarness;
import app.game.GameMain;
import app.store.GameManager;
import app.store.Screen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Keys, remote buttons and pads reach the screen through the real listener, mappers and GameMain. */
public class ControllerInputTest {
	/**
	 * Filled by Recorder on the render thread, and read and cleared there through GameHarness.run.
	 */
	public static final List<String> seen = new ArrayList<>();
	static GameMain game;

	@BeforeClass
	public static void startGame() {
		game = GameHarness.start();
		// Waits up to 20 seconds for any screen but the splash, and does not assert the result.
		GameHarness.waitFor( () -> GameManager.currentScreen != null && !( GameManager.currentScreen instanceof app.car.SplashScreen ), 20000 );
	}

	@AfterClass
	public static void stopGame() {
		GameHarness.stop();
	}

	@Before
	public void recordOnTop() {
		GameHarness.run( () -> {
			seen.clear();
			// The current screen is replaced outright, so each test starts from a Recorder and an
			// empty list.
			GameManager.currentScreen = new Recorder();
		} );
	}

	/** A gamepad as the listener sees it: a name and two stick axes. */
	static class Pad implements Controller {
		final String name;
		/**
		 * What getAxis returns for axes 0 and 1; every other axis reads 0, no button reads as
		 * pressed and the hat stays centred.
		 */
		float x, y;
		Pad(String name, float x, float y) { this.name = name; this.x = x; this.y = y; }
		public boolean getButton(int code) { return false; }
		public float getAxis(int code) { return code == 0 ? x : code == 1 ? y : 0; }
		public PovDirection getPov(int code) { return PovDirection.center; }
		public boolean getSliderX(int code) { return false; }
		public boolean getSliderY(int code) { return false; }
		public Vector3 getAccelerometer(int code) { return Vector3.Zero; }
		public void setAccelerometerSensitivity(float sensitivity) { }
		public String getName() { return name; }
		public void addListener(com.badlogic.gdx.controllers.ControllerListener listener) { }
		public void removeListener(com.badlogic.gdx.controllers.ControllerListener listener) { }
	}

	/**
	 * Records a key down as d plus the code, a key up as u plus the code, and back as exit; every
	 * other callback does nothing.
	 */
	public static class Recorder extends Screen {
		public void onKeyDown(int key) { seen.add( "d" + key ); }
		public void onKeyUp(int key) { seen.add( "u" + key ); }
		public void onBack() { seen.add( "exit" ); }
		public void onDispose() { }
		public void refreshFocusTargets() { }
		public void onRender(PolygonSpriteBatch renderer, float dt) { }
		public void onPaint(PolygonSpriteBatch renderer) { }
		public void onPointerDown(int type, int x, int y) { }
		public void onPointerDrag(int type, int x, int y) { }
		public void onPointerUp(int type, int x, int y) { }
		public void onDialogResult(int x, int y) { }
		public void onPause() { }
		public void onResume() { }
		public void onUpdate() { }
	}

	/**
	 * waitFor's result is not checked here; if too few events arrive, the assertEquals that
	 * follows shows the difference.
	 */
	static void expect(Runnable events, String... codes) {
		GameHarness.run( events );
		GameHarness.waitFor( () -> seen.size() >= codes.length, 3000 );
		GameHarness.run( () -> assertEquals( Arrays.asList( codes ), new ArrayList<>( seen ) ) );
		GameHarness.run( seen::clear );
	}

	static void button(Pad pad, int code) {
		ControllerListener listener = ControllerListener.getInstance();
		listener.buttonDown( pad, code );
		listener.buttonUp( pad, code );
	}

	@Test
	public void eachSchemePressesAndReleasesTheSameAction() {
		Pad remote = new Pad( "TV Remote", 0, 0 );
		// A pad named TV Remote with centred sticks should select ModeOneKeyMapper, and its button
		// 22 should come through as a press and release of 117.
		expect( () -> button( remote, 22 ), "d117", "u117" );
		assertTrue( ControllerListener.handler instanceof ModeOneKeyMapper );
		// Button 4 on the remote reaches the screen only as onBack, with no key down or up.
		expect( () -> button( remote, 4 ), "exit" );

		Pad generic = new Pad( "USB Gamepad", 0.5f, 0 );
		expect( () -> button( generic, 19 ), "d114", "u114" );
		assertTrue( ControllerListener.handler instanceof ModeTwoKeyMapper );

		Pad xbox = new Pad( "Xbox Wireless Controller", 0.5f, 0 );
		expect( () -> button( xbox, 103 ), "d158", "u158" );
		assertTrue( ControllerListener.handler instanceof ModeThreeKeyMapper );

		Pad logitech = new Pad( "Logitech Dual Action", 0.5f, 0 );
		expect( () -> button( logitech, 99 ), "d151", "u151" );
		assertTrue( ControllerListener.handler instanceof ModeFourKeyMapper );

		Pad keys = new Pad( "Air Keys", 0, 0 );
		// Device 4242 is added to the game's known devices before selectHandler is called with it
		// directly, and the keyboard handler is expected for it.
		game.knownDevices.add( 4242 );
		GameHarness.run( () -> ControllerListener.selectHandler( keys.name, 4242, 0, 0 ) );
		expect( () -> button( keys, 90 ), "d153", "u153" );
		assertTrue( ControllerListener.handler instanceof KeyboardHandler );
	}

	@Test
	public void sticksAndHatPressUpAndReleaseWhatTheyHeld() {
		Pad pad = new Pad( "USB Gamepad", 0.5f, 0 );
		ControllerListener listener = ControllerListener.getInstance();
		// Pushing axis 1 to -0.9 presses 114, the same code the hat's north gives, and returning
		// it to 0 releases it.
		expect( () -> { listener.axisMoved( pad, 1, -0.9f ); listener.axisMoved( pad, 1, 0f ); }, "d114", "u114" );
		expect( () -> { listener.povMoved( pad, 0, PovDirection.north ); listener.povMoved( pad, 0, PovDirection.center ); }, "d114", "u114" );
		expect( () -> {
			listener.povMoved( pad, 0, PovDirection.north );
			listener.povMoved( pad, 0, PovDirection.east );
			// Going from north to east presses 117 while 114 is still held; centring then releases
			// both, the later one first.
			listener.povMoved( pad, 0, PovDirection.center );
		}, "d114", "d117", "u117", "u114" );
		expect( () -> {
			listener.povMoved( pad, 0, PovDirection.west );
			listener.povMoved( pad, 0, PovDirection.east );
			// West to east is a straight swap: 116 is released before 117 is pressed, unlike the
			// north-to-east step above.
			listener.povMoved( pad, 0, PovDirection.center );
		}, "d116", "u116", "d117", "u117" );
		expect( () -> {
			listener.axisMoved( pad, 0, 0.9f );
			listener.axisMoved( pad, 0, -0.9f );
			// Stick axis 0 behaves like the hat: the move from 0.9 to -0.9 releases 117 before
			// pressing 116.
			listener.axisMoved( pad, 0, 0f );
		}, "d117", "u117", "d116", "u116" );
	}

	@Test
	public void keyboardKeysReachTheScreenAsEngineCodes() {
		// W reaches the screen as 153, the same code the Air Keys button 90 gave above.
		expect( () -> { game.keyDown( Input.Keys.W ); game.keyUp( Input.Keys.W ); }, "d153", "u153" );
		expect( () -> { game.keyDown( Input.Keys.L ); game.keyUp( Input.Keys.L ); }, "d156", "u156" );
		expect( () -> game.keyDown( Input.Keys.BACK ), "exit" );
	}
}
