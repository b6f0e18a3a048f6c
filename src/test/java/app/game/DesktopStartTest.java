package app.game;

import static org.junit.Assert.assertTrue;

import app.car.MainMenuScreen;
import app.car.SplashScreen;
import app.store.GameManager;
import org.junit.After;
import org.junit.Test;

// The desktop start, behind the licence check: splash first, then the main menu.
public class DesktopStartTest
{
	@After
	public void tearDown()
	{
		GameHarness.stop();
	}

	@Test
	public void showsTheSplashThenTheMainMenu()
	{
		GameHarness.start();
		assertTrue("splash", GameHarness.waitFor(() -> GameManager.currentScreen instanceof SplashScreen, 5000));
		assertTrue("main menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 15000));
	}
}
