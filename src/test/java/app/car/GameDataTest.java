/*
 * Starts the whole game through GameHarness and checks the shipped levels and the main menu layout
 * as the running game sees them. Each test waits on GameManager.currentScreen with a timeout, then
 * sets state and asserts inside GameHarness.run. tearDown stops the harness after every test, so
 * each test calls start itself.
 */
package app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameHarness;
import app.store.EntityManager;
import app.store.GameManager;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Test;

/** The shipped data in assets/ (made by tools/make-assets.py and make-maps.py) as the game reads it. */
public class GameDataTest {
	@After
	public void tearDown() {
		GameHarness.stop();
	}

	@Test
	public void everyLevelLoadsWithOneParkingSpotAndObstaclesOfSeveralKinds() {
		GameHarness.start();
		assertTrue("main menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 15000));
		// Levels 1 to 6 and level 100 are each loaded in turn in one running game.
		for (final int n : new int[] { 1, 2, 3, 4, 5, 6, 100 }) {
			GameHarness.run(() -> {
				// Car 1 and currentLevel 1 are set as GameplayTest sets them for a level start,
				// then view 304 opens the level.
				GameMain.counter = 1;
				GameMain.currentLevel = 1;
				LevelLoader.levelNumber = n;
				GameMain.switchView(304);
			});
			// The level number is checked too, because the previous level's driving state would
			// already meet the first two conditions.
			assertTrue("level " + n, GameHarness.waitFor(() -> GameManager.currentScreen instanceof GameScreen
					&& GameScreen.screenState == GameScreen.STATE_DRIVING && LevelLoader.levelNumber == n, 10000));
			GameHarness.run(() -> {
				// One tracked body is taken as the level's one parking spot.
				assertEquals("spots in level " + n, 1, LevelLoader.trackedBodies.size());
				Set<Class<?>> kinds = new HashSet<>();
				for (int i = 0; i < EntityManager.entities.size(); i++) {
					kinds.add(EntityManager.entities.get(i).getClass());
				}
				// The parking box and the cars are removed, so only obstacle classes are counted.
				kinds.remove(RotatingModel.class);
				kinds.remove(BasicCar.class);
				assertTrue("obstacle kinds in level " + n + ": " + kinds, kinds.size() >= 2);
				assertTrue("the car starts outside the spot", !PlayerCar.checkpointHit);
			});
		}
	}

	@Test
	public void aNewPlayerSeesPlayAndHelpButNoSoundButtonThenTheDifficultyButtons() {
		GameHarness.start();
		assertTrue("main menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 15000));
		GameHarness.run(() -> {
			MainMenuScreen menu = (MainMenuScreen) GameManager.currentScreen;
			// One update first, so the hit tester has the skeleton's boxes where they are drawn.
			menu.onUpdate();
			// Buttons sit around the screen centre (320, 180); y grows downwards.
			assertEquals("playButtonBox", menu.hitTester.labelAt(320, 160));
			// Nothing at the left slot, where a returning player has the sound button.
			assertEquals("", menu.hitTester.labelAt(120, 160));
			assertEquals("helpBox", menu.hitTester.labelAt(520, 160));
			menu.showDifficultyButtons();
			// The boxes follow the new animation one frame later (world transform, then apply).
			menu.onUpdate();
			menu.onUpdate();
			// The three difficulty boxes stack down the centre column, 60 px apart: 110, 170, 230.
			assertEquals("normalBox", menu.hitTester.labelAt(320, 110));
			assertEquals("hardBox", menu.hitTester.labelAt(320, 170));
			assertEquals("impossibleBox", menu.hitTester.labelAt(320, 230));
		});
	}
}
