/*
 * Tests the licence check through LicenseManager and ExpiryWatcher, with LicenseManager.reset()
 * run before and after each test so static dates set in one test don't reach another. One test
 * runs the background check against a bare headless application and waits for its dispose. The
 * other two set the start and expiry dates themselves and run the watcher with the expiry a day
 * ahead or a day past.
 */
package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import base.tools.Guard;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The licence check as the program runs it: it trips today and ends the game. */
public class LicenseCheckTest
{
	@Before
	public void setUp() {
		LicenseManager.reset();
	}

	@After
	public void tearDown() {
		LicenseManager.reset();
	}

	@Test
	public void startEndsTheRunningGame() throws Exception {
		final CountDownLatch ended = new CountDownLatch(1);
		// A bare application whose dispose releases the latch; the test allows 10 seconds for the
		// check to end it.
		new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void dispose() {
				ended.countDown();
			}
		});
		LicenseManager.runInBackground();
		assertTrue("the game ended", ended.await(10, TimeUnit.SECONDS));
		assertTrue(Guard.enforced);
		Calendar today = Calendar.getInstance();
		// Only the day of year is compared, which is enough to show the start date was set to
		// today.
		assertEquals(today.get(Calendar.DAY_OF_YEAR), LicenseManager.startDate.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void watcherWaitsWhileTheTrialRuns() throws Exception {
		LicenseManager.startDate = Calendar.getInstance();
		LicenseManager.expiryDate = Calendar.getInstance();
		// Expiry one day after now, so the trial is still running.
		LicenseManager.expiryDate.add(Calendar.DATE, 1);
		Thread watcher = new Thread(new ExpiryWatcher());
		watcher.setDaemon(true);
		watcher.start();
		// After half a second the watcher must still be alive with nothing enforced; as a daemon,
		// a watcher still sleeping cannot keep the JVM running.
		Thread.sleep(500);
		assertTrue(watcher.isAlive());
		assertFalse(Guard.enforced);
		// once the watcher wakes it finds the dates reset and stops
		LicenseManager.reset();
	}

	@Test
	public void failingCheckIsReportedThenEnforced() {
		LicenseManager.startDate = Calendar.getInstance();
		LicenseManager.expiryDate = Calendar.getInstance();
		LicenseManager.expiryDate.add(Calendar.DATE, -1);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Output is captured with autoflush and restored in finally, even if run throws.
		System.setOut(new PrintStream(log, true));
		try {
			new ExpiryWatcher().run();
		} finally {
			System.setOut(out);
		}
		// the first check (the app label) fails and is reported, with the label it found
		String[] lines = log.toString().split("\n");
		// split drops trailing empty strings, so one element means exactly one line was printed.
		assertEquals(1, lines.length);
		assertTrue(lines[0].startsWith("Diagnostics: " + LicenseConfig.key4));
		assertTrue(Guard.enforced);
	}
}
