/*
 * Plays level 1 through GameMain's own input methods (keyDown, keyUp, touchDown, touchUp) and
 * checks the outcome in static state of PlayerCar, GameScreen, GameMain and Storage. playLevelOne
 * is the shared start; key and touch each send one input inside GameHarness.run, so a test can
 * hold a key or pedal across waits. tearDown stops the harness after each test.
 */
package app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.GameHarness;
import app.game.Storage;
import app.store.GameManager;
import com.badlogic.gdx.Input.Keys;
import org.junit.After;
import org.junit.Test;

/** Level 1 played from the desktop start (behind the licence check) with the keyboard and touch. */
public class GameplayTest {
	@After
	public void tearDown() {
		GameHarness.stop();
	}

	/** Opens level 1 in novice mode with car 1 as the level select screen does. */
	static app.game.GameMain playLevelOne() {
		// The returned game is the object the inputs below are sent to.
		app.game.GameMain game = GameHarness.start();
		assertTrue("main menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 15000));
		GameHarness.run(() -> {
			GameMain.counter = 1;
			GameMain.currentLevel = 1;
			MainMenuScreen.lastMode = 1;
			LevelLoader.levelNumber = 1;
			GameScreen.logLevelStart("novice", 1);
			GameMain.switchView(304);
		});
		// Input is sent only once the level is driving, so no key lands during loading.
		assertTrue("driving", GameHarness.waitFor(() -> GameManager.currentScreen instanceof GameScreen && GameScreen.screenState == GameScreen.STATE_DRIVING, 10000));
		return game;
	}

	static void key(app.game.GameMain game, int key, boolean down) {
		GameHarness.run(() -> {
			if (down) {
				game.keyDown(key);
			} else {
				game.keyUp(key);
			}
		});
	}

	@Test
	public void drivingIntoTheSpotAndStoppingClearsTheLevelAndSavesTheNextOne() {
		app.game.GameMain game = playLevelOne();
		// W stays held until the car is inside the spot.
		key(game, Keys.W, true);
		assertTrue("inside the spot", GameHarness.waitFor(() -> PlayerCar.checkpointHit, 20000));
		key(game, Keys.W, false);
		// W is let go and S held; the level clears only after that, with the car in the spot.
		key(game, Keys.S, true);
		assertTrue("cleared", GameHarness.waitFor(() -> GameScreen.screenState == GameScreen.STATE_CLEARED, 5000));
		// Clearing level 1 unlocks up to level 2.
		assertEquals(2, GameMain.unlockedLevelsNovice);
		// Waits until Storage is no longer dirty, so the saved value has reached preferences
		// before it is read.
		assertTrue(GameHarness.waitFor(() -> !Storage.dirty, 2000));
		assertEquals("2", Storage.preferences.getString("unlockedLevelsForNovice"));

		// Enter (on release) starts the next level.
		key(game, Keys.ENTER, true);
		key(game, Keys.ENTER, false);
		// Both the level number and the driving state are awaited, so the check does not pass on
		// level 1's screen.
		assertTrue("level 2", GameHarness.waitFor(() -> LevelLoader.levelNumber == 2 && GameScreen.screenState == GameScreen.STATE_DRIVING, 10000));
	}

	/** Touches and releases the middle of a HUD rectangle with pointer 0. */
	static void touch(app.game.GameMain game, app.store.Vector3 pos, int w, int h, boolean down) {
		GameHarness.run(() -> {
			if (down) {
				game.touchDown((int) pos.x + w / 2, (int) pos.y + h / 2, 0, 0);
			} else {
				game.touchUp((int) pos.x + w / 2, (int) pos.y + h / 2, 0, 0);
			}
		});
	}

	@Test
	public void reversingIntoTheBoundaryByTouchDrainsTheCarUntilTheLevelFailsThenRetries() {
		app.game.GameMain game = playLevelOne();
		DriveHud hud = GameScreen.hud;
		// A tap on the gear box, down then up, switches the car to reverse.
		touch(game, hud.gearBoxPos, hud.gearBox.getWidth(), hud.gearBox.getHeight(), true);
		touch(game, hud.gearBoxPos, hud.gearBox.getWidth(), hud.gearBox.getHeight(), false);
		assertTrue(PlayerCar.reversed);
		// The pedal is pressed and not released, so the car keeps reversing into the boundary.
		touch(game, hud.acceleratePedalPos, hud.acceleratePedal.getWidth(), hud.acceleratePedal.getHeight(), true);
		assertTrue("failed", GameHarness.waitFor(() -> GameScreen.screenState == GameScreen.STATE_FAILED, 30000));
		assertEquals(0, PlayerCar.health);
		assertEquals(0, GameScreen.carSpeed, 0);
		touch(game, hud.acceleratePedalPos, hud.acceleratePedal.getWidth(), hud.acceleratePedal.getHeight(), false);

		// The failed screen is kept so the retry can be seen as a new GameScreen instance.
		GameScreen failed = GameScreen.instance;
		// The failed screen's first button retries the level.
		touch(game, failed.firstButtonPos, failed.buttonWidth, failed.buttonHeight, true);
		assertTrue("retry", GameHarness.waitFor(() -> GameScreen.instance != failed && GameScreen.screenState == GameScreen.STATE_DRIVING, 10000));
		assertEquals(1, LevelLoader.levelNumber);
		// The retried level gives the car full health again.
		assertEquals(100, PlayerCar.health);
	}

	@Test
	public void backLeavesTheLevelForTheMainMenu() {
		app.game.GameMain game = playLevelOne();
		// DEL works as back from a level.
		key(game, Keys.DEL, true);
		assertTrue("menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 10000));
		// View 302 is the main menu view.
		assertEquals(302, GameMain.getCurrentView());
	}

	/** Car 0 has one back and one front light image; level 0 drains at least 35 a crash. */
	@Test
	public void carZeroAtLevelZeroAfterCarOneDrawsItsOwnLightsAndDrainsByItsLevel() {
		// The game is first brought to a driving level 1; car 0 and currentLevel 0 are then
		// switched in on one run.
		playLevelOne();
		GameHarness.run(() -> {
			GameMain.counter = 0;
			GameMain.currentLevel = 0;
			GameMain.switchView(304);
			PlayerCar car = GameScreen.playerCar;
			// Switching cars drops car 1's light image.
			assertNull("no light of car 1 on car 0", PlayerCar.backLightOnRight);
			// Updating and drawing car 0's lights has no assert; the test relies on neither call
			// throwing.
			car.updateLights();
			new CarActor(0, false).drawLights();

			// One crash at level 0 drains 35.
			GameScreen.carSpeed = 0.7f;
			car.applyDamage();
			assertEquals(65, PlayerCar.health);

			// A respawn with no HUD skips the HUD.
			DriveHud hud = GameScreen.hud;
			// The HUD is put back after the respawn, so the rest of the run sees it again.
			GameScreen.hud = null;
			car.respawn(0, 0, 0);
			GameScreen.hud = hud;
		});
	}
}
