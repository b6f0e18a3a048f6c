/*
 * Builds AndroidLauncher under Robolectric and checks, through the static
 * GameMain.instance.platform and static launcher fields, what the launch wires up: the platform's
 * context and game view, the root layout, the progress spinner, the store-page intent, controller
 * detection and the choice of key mapper per input device. Each test launches its own activity,
 * and static state from the latest launch is what it reads back.
 */
package velmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowInputManager;

import app.game.GameMain;
import app.input.ControllerInputTest;
import app.input.ControllerListener;
import app.input.ModeOneKeyMapper;
import app.input.ModeThreeKeyMapper;
import app.store.GameManager;
import app.pelnefen.ExtensionManager;

/**
 * The Android start under Robolectric. The GL view gets no GL context here, so the game's create()
 * (and the licence check it starts) never runs: these tests stay behind the check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest
{
	static AndroidLauncher launch() {
		// setup() runs the activity through create, start and resume, so each field the launch
		// sets is in place when the tests assert on it.
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	@Test
	public void startCreatesPlatformGameViewAndProgressBar() {
		AndroidLauncher activity = launch();
		AndroidPlatform platform = (AndroidPlatform) GameMain.instance.platform;
		assertSame(activity, AndroidPlatform.context);
		assertNotNull(AndroidLauncher.progressBar);
		// The root layout parents the game view, is handed to ExtensionManager as its game layout,
		// and is the first child of the content view.
		assertSame(activity.rootLayout, platform.view.getParent());
		assertSame(activity.rootLayout, ExtensionManager.gameLayout);
		assertSame(activity.rootLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("Program", platform.getAppLabel());
	}

	@Test
	public void spinnerGoesOnAndOffTheRootLayout() {
		AndroidLauncher activity = launch();
		// Showing progress attaches the spinner to the root layout and makes it visible.
		GameMain.instance.platform.showProgress(null, false);
		assertSame(activity.rootLayout, AndroidLauncher.progressBar.getParent());
		assertEquals(View.VISIBLE, AndroidLauncher.progressBar.getVisibility());
		// A stopped activity's window hides its decor view, so the attached bar is not shown.
		activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
		// With the decor view hidden, a second showProgress still leaves the bar parented to the
		// root layout.
		GameMain.instance.platform.showProgress(null, false);
		assertSame(activity.rootLayout, AndroidLauncher.progressBar.getParent());
		GameMain.instance.platform.hideProgress();
		// Hiding the progress detaches the bar from its parent.
		assertEquals(null, AndroidLauncher.progressBar.getParent());
	}

	@Test
	public void storePageOpensThroughTheMarketUri() {
		AndroidLauncher activity = launch();
		GameMain.instance.platform.openStorePage();
		// The shadow records the started intent instead of launching it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=app.program", intent.getDataString());
	}

	@Test
	public void gamepadIsDetectedButNotATvRemote() {
		AndroidLauncher activity = launch();
		ShadowInputManager input = Shadow.extract(activity.getSystemService(InputManager.class));
		// A device with only the D-pad source does not count as a controller; one with gamepad and
		// joystick sources does.
		input.addInputDevice(InputDeviceBuilder.newBuilder().setId(11).setSources(InputDevice.SOURCE_DPAD).build());
		assertFalse(GameMain.instance.platform.isControllerConnected());
		input.addInputDevice(InputDeviceBuilder.newBuilder().setId(12)
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
		assertTrue(GameMain.instance.platform.isControllerConnected());
	}

	@Test
	public void padKeysAndSticksGoThroughTheMapperThatFitsTheDevice() {
		AndroidLauncher activity = launch();
		ShadowInputManager input = Shadow.extract(activity.getSystemService(InputManager.class));
		input.addInputDevice(InputDeviceBuilder.newBuilder().setId(21).setName("TV Remote").setSources(InputDevice.SOURCE_DPAD).build());
		input.addInputDevice(InputDeviceBuilder.newBuilder().setId(22).setName("Xbox Wireless Controller")
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
		ControllerInputTest.seen.clear();
		// The recorder screen appends what it receives to ControllerInputTest.seen, which is
		// cleared first so that only this test's input shows.
		GameManager.currentScreen = new ControllerInputTest.Recorder();
		// Back from device 21, the D-pad-only device, must be handled, select ModeOneKeyMapper,
		// and reach the screen as exit.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, 21, 0, 0, InputDevice.SOURCE_DPAD)));
		assertTrue(ControllerListener.handler instanceof ModeOneKeyMapper);
		assertEquals("[exit]", ControllerInputTest.seen.toString());

		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, 0.9f);
		// An x-axis stick move of 0.9 from device 22, the joystick, switches the handler to
		// ModeThreeKeyMapper.
		assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, 22, 0, InputDevice.SOURCE_JOYSTICK, 0)));
		assertTrue(ControllerListener.handler instanceof ModeThreeKeyMapper);
	}
}
