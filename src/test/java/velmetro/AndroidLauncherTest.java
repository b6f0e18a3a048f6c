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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;

import app.game.GameMain;
import app.pelnefen.ExtensionManager;

/**
 * The Android start under Robolectric. The GL view gets no GL context here, so the game's create()
 * (and the licence check it starts) never runs: these tests stay behind the check.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest
{
	private AndroidLauncher launch() {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		return controller.get();
	}

	@Test
	public void startCreatesPlatformGameViewAndProgressBar() {
		AndroidLauncher activity = launch();
		AndroidPlatform platform = (AndroidPlatform) GameMain.instance.platform;
		assertSame(activity, AndroidPlatform.context);
		assertNotNull(AndroidLauncher.progressBar);
		assertSame(activity.rootLayout, platform.view.getParent());
		assertSame(activity.rootLayout, ExtensionManager.gameLayout);
		assertEquals("Program", platform.getVersionName());
	}
}
