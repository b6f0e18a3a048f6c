/*
 * Runs the Android launcher under Robolectric and checks the age consent dialog that start-up
 * places on the activity's root layout. Confirm stays disabled until a non-blank entry is picked,
 * and confirming saves the age and consent and takes the dialog down. The static instance is
 * cleared before each launch, so shown() waits for a dialog made by this launch.
 */
package app.pelnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.pelnefen.util.Storage;
import velmetro.AndroidLauncher;
import velmetro.ShadowAndroidGraphics;

/** The age consent dialog, shown by the SDK start-up that the Android launcher runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AgeConsentDialogTest
{
	private AndroidLauncher activity;

	@Before
	public void setUp() {
		AgeConsentDialog.instance = null;
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/** Waits for the start-up thread to put the dialog on the root layout. */
	private AgeConsentDialog shown() throws InterruptedException {
		// Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper each time
		// so posts from the start-up thread run.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AgeConsentDialog d = AgeConsentDialog.instance;
			if (d != null && d.container != null && d.container.getParent() == activity.rootLayout)
				return d;
			Thread.sleep(20);
		}
		fail("the age dialog was not shown");
		// fail() throws, so this return is never reached; Java still requires it to end the
		// method.
		return null;
	}

	@Test
	public void answerIsPickedConfirmedAndSaved() throws Exception {
		AgeConsentDialog d = shown();
		assertFalse(d.confirmButton.isEnabled());
		d.picker.setValue(4);
		// NumberPicker.setValue does not call its listener, so onValueChange is called by hand
		// with index 4, which the test expects to be saved as age 17.
		d.onValueChange(d.picker, 0, 4);
		assertTrue(d.confirmButton.isEnabled());
		d.picker.requestFocus();
		// DPAD_CENTER on the picker is expected to move focus to the confirm button.
		d.picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(d.confirmButton.isFocused());
		d.confirmButton.performClick();
		// Both keys are read with a default, so a missing value would show as 0 or NA instead of
		// null.
		assertEquals("17", Storage.get("userAge", "0"));
		assertEquals("true", Storage.get("userAgeConsent", "NA"));
		assertNull(d.container.getParent());
		assertTrue(d.hasConsent());
	}

	@Test
	public void goingBackToTheBlankEntryDisablesConfirm() throws Exception {
		AgeConsentDialog d = shown();
		d.onValueChange(d.picker, 0, 5);
		assertTrue(d.confirmButton.isEnabled());
		// Index 0 is the blank entry, and moving back to it disables confirm again.
		d.onValueChange(d.picker, 5, 0);
		assertFalse(d.confirmButton.isEnabled());
	}
}
