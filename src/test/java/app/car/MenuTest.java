/*
 * Walks the menus and screens by tap and key from a fresh start on the splash screen, with touch
 * in design pixels. Each test starts its own harness and waits for SplashScreen; tearDown stops it
 * and clears the static flags tests set, since statics outlive one harness. tap and key send a
 * down and an up together; tapBox finds a menu box on the skeleton and waits until the hit tester
 * agrees before tapping; openDialog waits for a dialog by its layer to fade fully in; waitScreen
 * polls the current screen's type for up to 15 seconds. Most assertions are on static state in
 * GameMain, MainMenuScreen, LevelLoader and GameManager.
 */
package app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameConfig;
import app.game.GameHarness;
import app.game.Storage;
import app.store.AutoAim;
import app.store.DialogBox;
import app.store.DialogOption;
import app.store.GameManager;
import app.store.PromoControl;
import app.store.Screen;
import com.badlogic.gdx.Input.Keys;
import com.esotericsoftware.spine.Skeleton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Menus and screens reaching each other, from the desktop start behind the licence check, with
// touch (design coordinates: the harness window is the 640x360 design size) and with keys.
public class MenuTest
{
	/**
	 * Shared by the static helpers, which send input to it; reset by each startTheGame.
	 */
	static app.game.GameMain game;

	@Before
	public void startTheGame()
	{
		game = GameHarness.start();
		assertTrue("splash", GameHarness.waitFor(() -> GameManager.currentScreen instanceof SplashScreen, 5000));
	}

	@After
	public void tearDown()
	{
		// The harness is stopped first; the flags below are statics that a later test would
		// otherwise inherit.
		GameHarness.stop();
		GameMain.useAlternateScreen = false;
		MainMenuScreen.hardUnlocked = MainMenuScreen.impossibleUnlocked = false;
	}

	// A player past the fresh-user limit: the main menu shows sound and help, and play opens the
	// difficulty buttons.
	static void returningPlayer()
	{
		GameHarness.run(() -> {
			// Eleven unlocked novice levels put the player past the fresh-user limit; loadSettings
			// reads the stored value back into GameMain.
			Storage.write("unlockedLevelsForNovice", "11");
			GameMain.loadSettings();
		});
	}

	static void reachMainMenu()
	{
		assertTrue("main menu", waitScreen(MainMenuScreen.class));
	}

	static boolean waitScreen(Class<? extends Screen> type)
	{
		return GameHarness.waitFor(() -> type.isInstance(GameManager.currentScreen), 15000);
	}

	static void tap(float x, float y)
	{
		// Down and up at the same pixel in one run make one tap.
		GameHarness.run(() -> {
			game.touchDown((int) x, (int) y, 0, 0);
			game.touchUp((int) x, (int) y, 0, 0);
		});
	}

	static void key(int keycode)
	{
		GameHarness.run(() -> {
			game.keyDown(keycode);
			game.keyUp(keycode);
		});
	}

	// Taps the centre of a bounding box of the main menu skeleton (each box has a slot of its name)
	// once it is on screen where the menu's hit test finds it.
	static void tapBox(String box)
	{
		// A one-element array lets the lambda hand the found point out to the tap below.
		float[] at = new float[2];
		assertTrue(box, GameHarness.waitFor(() -> {
			Skeleton skeleton = MainMenuScreen.instance.skeleton.skeleton;
			// The box's attachment in the slot of the same name gives the point where focus, and
			// so a tap, would land.
			PromoControl target = PromoControl.SpineTarget.of(skeleton, skeleton.getAttachment(box, box));
			at[0] = target.getFocusX();
			at[1] = target.getFocusY();
			// A point outside 0..screenWidth is a box still sliding in, and the hit tester must
			// name this box, so the tap lands on it and not on a box in front.
			return at[0] > 0 && at[0] < GameManager.screenWidth && MainMenuScreen.instance.hitTester.labelAt(at[0], at[1]).equals(box);
		}, 5000));
		tap(at[0], at[1]);
	}

	static DialogBox openDialog(int id)
	{
		// Same array trick as tapBox, to return the dialog from the lambda.
		DialogBox[] dialog = new DialogBox[1];
		assertTrue("dialog " + id, GameHarness.waitFor(() -> {
			// If more than one child has the layer, the last one found is returned.
			for (int i = 0; i < GameManager.currentScreen.children.size(); i++)
				if (GameManager.currentScreen.children.get(i).layer == id)
					dialog[0] = (DialogBox) GameManager.currentScreen.children.get(i);
			// Waits until fade is at 255, so the test acts on a dialog that has finished
			// appearing.
			return dialog[0] != null && dialog[0].fadeAlpha >= 255;
		}, 5000));
		return dialog[0];
	}

	@Test
	public void theSplashCentresTheHelpImageOnItsOwnSize()
	{
		SplashScreen splash = (SplashScreen) GameManager.currentScreen;
		// The help image is shown only after logoDone, so its position is read after that.
		assertTrue("help image time", GameHarness.waitFor(() -> splash.logoDone, 5000));
		float[] x = new float[1];
		GameHarness.run(() -> {
			// One render pass is drawn by hand, since the drawable's x is set while rendering.
			game.canvas.begin();
			splash.onRender(game.canvas, 0f);
			game.canvas.end();
			x[0] = splash.helpImage.drawable.getX();
		});
		// Centred on its own width: on a 640 px screen a 200 px image starts at (640 - 200) / 2 =
		// 220.
		assertEquals((GameManager.screenWidth - splash.helpImage.getWidth()) / 2, x[0], 0.5f);
	}

	@Test
	public void aTabMovesTextToTheNextTabStopFromWhereTheTextStarts()
	{
		float[] x = new float[1];
		GameHarness.run(() -> {
			game.canvas.begin();
			// The text starts at x = 100, so the tab stop is counted from 100, not from the screen
			// edge.
			GameMain.contentFont.drawText("\tB", game.canvas, 100f, 20f);
			game.canvas.end();
			x[0] = GameMain.contentFont.glyphs.get("B").sprite.drawable.getX();
		});
		// The B glyph's sprite was last placed for this text, so its x shows where B was drawn.
		assertEquals(100 + GameMain.contentFont.tabWidth, x[0], 0.5f);
	}

	@Test
	public void choosingAModeOpensTheCarScreenWhoseCountdownStartsANewPlayersLevel()
	{
		reachMainMenu();
		// A new player's play goes straight to the car screen, with no difficulty step.
		tapBox("playButtonBox");
		assertTrue("car screen", waitScreen(CarPurchaseScreen.class));
		assertEquals(1, GameMain.currentLevel);
		CarPurchaseScreen cars = (CarPurchaseScreen) GameManager.currentScreen;
		// The play button is tapped only once the selected car's model exists.
		assertTrue("car loaded", GameHarness.waitFor(() -> cars.carModels[cars.selectedIndex] != null, 10000));
		// The play image's centre, measured from buyPos.
		tap(cars.buyPos.x + cars.playImage.getWidth() / 2f, cars.buyPos.y + cars.playImage.getHeight() / 2f);
		assertTrue("level", GameHarness.waitFor(() -> GameMain.getCurrentView() == 304, 10000));
		// The countdown opens the level saved as unlocked in Progression.
		assertEquals(Progression.unlockedLevel, LevelLoader.levelNumber);
	}

	@Test
	public void aReturningPlayerChoosesADifficultyAndTheCountdownOpensLevelSelect()
	{
		// A returning player's play shows the difficulty buttons first.
		returningPlayer();
		reachMainMenu();
		tapBox("playButtonBox");
		assertTrue("difficulty buttons", GameHarness.waitFor(() -> MainMenuScreen.instance.isDifficultyPressed(), 5000));
		tapBox("hardBox");
		assertTrue("car screen", waitScreen(CarPurchaseScreen.class));
		// Hard is stored as mode 2.
		assertEquals(2, MainMenuScreen.lastMode);
		CarPurchaseScreen cars = (CarPurchaseScreen) GameManager.currentScreen;
		assertTrue("car loaded", GameHarness.waitFor(() -> cars.carModels[cars.selectedIndex] != null, 10000));
		tap(cars.buyPos.x + cars.playImage.getWidth() / 2f, cars.buyPos.y + cars.playImage.getHeight() / 2f);
		// For a returning player the countdown opens level select, not a level.
		assertTrue("level select", waitScreen(LevelSelectScreen.class));
	}

	@Test
	public void keysFocusTheMenuBoxesAndEnterPressesTheFocusedOne()
	{
		reachMainMenu();
		// Focus is cleared so the key walk starts from no target.
		GameHarness.run(AutoAim::deselect);
		int[] directions = { Keys.DOWN, Keys.UP, Keys.LEFT, Keys.RIGHT };
		// Up to 12 presses, three rounds of down, up, left, right, stop as soon as play is
		// focused; String.valueOf turns a null target into "null" rather than failing.
		for (int i = 0; i < 12 && !"playButtonBox".equals(String.valueOf(AutoAim.currentTarget)); i++)
			key(directions[i % 4]);
		assertEquals("playButtonBox", String.valueOf(AutoAim.currentTarget));
		// Enter presses the focused box, as a tap on it would.
		key(Keys.ENTER);
		assertTrue("car screen", waitScreen(CarPurchaseScreen.class));
	}

	@Test
	public void helpComesBackOnTapOfItsBackButtonAndOnTheBackKey()
	{
		returningPlayer();
		reachMainMenu();
		tapBox("helpBox");
		assertTrue("help", waitScreen(HelpScreen.class));
		HelpScreen help = (HelpScreen) GameManager.currentScreen;
		// The back image is at the bottom-left: half its width across and half its height up from
		// the bottom edge, as y grows downwards.
		tap(help.backImage.getWidth() / 2f, GameManager.screenHeight - help.backImage.getHeight() / 2f);
		reachMainMenu();
		tapBox("helpBox");
		assertTrue("help again", waitScreen(HelpScreen.class));
		// The escape key leaves help as the back button does.
		key(Keys.ESCAPE);
		reachMainMenu();
	}

	@Test
	public void levelSelectLocksLaterLevelsStartsAnUnlockedOneAndGoesBack()
	{
		reachMainMenu();
		GameHarness.run(() -> {
			// Mode 2 with three expert levels unlocked.
			MainMenuScreen.lastMode = 2;
			GameMain.unlockedLevelsExpert = 3;
			GameMain.switchView(305);
		});
		assertTrue("level select", waitScreen(LevelSelectScreen.class));
		LevelSelectScreen levels = (LevelSelectScreen) GameManager.currentScreen;
		assertEquals("51 expert levels", 52, levels.blockCount);
		// Block 5 lies past the three unlocked levels.
		tap(levels.blockPositions[5].x + levels.blockWidth / 2f, levels.blockPositions[5].y + levels.blockHeight / 2f);
		// An empty run gives the tap a pass through the harness before the screen is compared.
		GameHarness.run(() -> {});
		assertTrue("a locked level keeps the grid", GameManager.currentScreen == levels);
		key(Keys.ESCAPE);
		reachMainMenu();
		// Level select is reopened, so the second tap works on a fresh grid.
		GameHarness.run(() -> GameMain.switchView(305));
		assertTrue("level select again", waitScreen(LevelSelectScreen.class));
		LevelSelectScreen again = (LevelSelectScreen) GameManager.currentScreen;
		// Block index 2 opens level 2.
		tap(again.blockPositions[2].x + again.blockWidth / 2f, again.blockPositions[2].y + again.blockHeight / 2f);
		assertTrue("level", GameHarness.waitFor(() -> GameMain.getCurrentView() == 304, 10000));
		assertEquals(2, LevelLoader.levelNumber);
	}

	@Test
	public void levelSelectOpensAfterATiersLastLevelIsCleared()
	{
		reachMainMenu();
		GameHarness.run(() -> {
			// All 100 novice levels are unlocked, as after the tier's last level is cleared.
			MainMenuScreen.lastMode = 1;
			GameMain.unlockedLevelsNovice = 100;
			GameMain.switchView(305);
		});
		assertTrue("level select", waitScreen(LevelSelectScreen.class));
		// The grid shows 99 unlocked, not 100.
		assertEquals(99, ((LevelSelectScreen) GameManager.currentScreen).unlockedLevels);
	}

	@Test
	public void holdingNextScrollsTheLevelsLeftUntilTheLastBlockIsIn()
	{
		reachMainMenu();
		GameHarness.run(() -> {
			MainMenuScreen.lastMode = 1;
			GameMain.switchView(305);
		});
		assertTrue("level select", waitScreen(LevelSelectScreen.class));
		LevelSelectScreen levels = (LevelSelectScreen) GameManager.currentScreen;
		GameHarness.run(() -> {
			// The last block's x before scrolling is the baseline for the 60 px step check.
			float last = levels.blockPositions[levels.blockCount - 1].x;
			// A held touch near the bottom-right corner, where the next button is, with no release
			// until after the frames below.
			game.touchDown(GameManager.screenWidth - 10, GameManager.screenHeight - 5, 0, 0);
			for (int frame = 0; frame < 10; frame++)
				levels.onUpdate();
			assertEquals("10 steps of 6 px", last - 60, levels.blockPositions[levels.blockCount - 1].x, 0);
			// Blocks 1 and 4 are one column apart, a block width plus the gap.
			assertEquals("columns a block and a gap apart", levels.blockWidth + levels.blockSpacing.x, levels.blockPositions[4].x - levels.blockPositions[1].x, 0);
			// Far more frames than the scroll needs, so the stop condition is reached.
			for (int frame = 0; frame < 1000; frame++)
				levels.onUpdate();
			game.touchUp(GameManager.screenWidth - 10, GameManager.screenHeight - 5, 0, 0);
			levels.onUpdate();
			last = levels.blockPositions[levels.blockCount - 1].x;
			// Scrolling halts once the last block is at or inside 80% of the width; on a 640 px
			// screen it ends between 506 and 512.
			assertTrue("stopped at 80% of the width: " + last, last <= GameManager.screenWidth * 0.8f && last > GameManager.screenWidth * 0.8f - 6);
		});
	}

	@Test
	public void backOnTheMainMenuAsksToQuitAndYesEndsTheGame() throws InterruptedException
	{
		reachMainMenu();
		// The escape key on the main menu opens the quit dialog, layer 401.
		key(Keys.ESCAPE);
		DialogBox dialog = openDialog(401);
		assertEquals("Yes is focused", "Yes", dialog.options[0].bounds.text);
		// Enter answers the focused option, Yes.
		key(Keys.ENTER);
		long end = System.currentTimeMillis() + 5000;
		// exiting is polled directly with short sleeps for up to five seconds.
		while (!game.exiting && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue("the game ends", game.exiting);
	}

	@Test
	public void dialogsAnswerATapAndTheBackKey()
	{
		reachMainMenu();
		// showMessage opens a one-button dialog on layer 400.
		GameHarness.run(() -> app.game.PlatformService.showMessage("Locked", "Please"));
		DialogOption ok = openDialog(400).options[0];
		tap(ok.bounds.getCenterX(), ok.bounds.getCenterY());
		// No children left means the dialog has closed.
		assertTrue("closed by a tap", GameHarness.waitFor(() -> GameManager.currentScreen.children.size() == 0, 5000));
		// Escape on the menu opens the quit dialog again, and a second escape closes it as No.
		key(Keys.ESCAPE);
		openDialog(401);
		key(Keys.ESCAPE);
		assertTrue("closed by back", GameHarness.waitFor(() -> GameManager.currentScreen.children.size() == 0, 5000));
		assertFalse("No keeps the game", game.exiting);
		assertTrue(GameManager.currentScreen instanceof MainMenuScreen);
	}

	// Nothing in the game asks for view 334: credits open only by their view id.
	@Test
	public void creditsGoBackToTheMainMenu()
	{
		reachMainMenu();
		// Credits are reached by switching to view 334 directly.
		GameHarness.run(() -> GameMain.switchView(334));
		assertTrue("credits", waitScreen(CreditsScreen.class));
		key(Keys.ESCAPE);
		reachMainMenu();
	}

	// The alternate main menu (view 2020) is what view 302 opens when useAlternateScreen is set.
	@Test
	public void theAlternateMenuLeadsToSubscriptionsAndGatesImpossibleOnItsOwnFlag()
	{
		reachMainMenu();
		GameHarness.run(() -> {
			GameMain.useAlternateScreen = true;
			GameMain.switchView(302);
		});
		assertTrue("alternate menu", waitScreen(OpeningScreen.class));
		OpeningScreen menu = (OpeningScreen) GameManager.currentScreen;
		// removeAdsEnabled is static config, so its value is saved here and put back inside the
		// run.
		boolean adsVariant = GameConfig.removeAdsEnabled;
		boolean[] pending = new boolean[1];
		GameHarness.run(() -> {
			GameConfig.removeAdsEnabled = true;
			GameMain.isLoading = false;
			GameMain.isPaused = true;
			menu.tryMasterMode();
			// The pending level is read, then cleared before the test goes on to the subscription
			// button.
			pending[0] = menu.levelPending;
			menu.levelPending = false;
			GameConfig.removeAdsEnabled = adsVariant;
		});
		// tryMasterMode sets currentLevel to 3.
		assertEquals(3, GameMain.currentLevel);
		assertTrue("impossible opens on the flag that unlocks its button", pending[0]);
		GameHarness.run(() -> {
			// This menu takes its taps from the drag hook.
			game.touchDown((int) menu.subscriptionButton.getCenterX(), (int) menu.subscriptionButton.getCenterY(), 0, 0);
			game.touchDragged((int) menu.subscriptionButton.getCenterX(), (int) menu.subscriptionButton.getCenterY(), 0);
			game.touchUp((int) menu.subscriptionButton.getCenterX(), (int) menu.subscriptionButton.getCenterY(), 0, 0);
		});
		// View 333 is the subscriptions view.
		assertTrue("subscriptions", GameHarness.waitFor(() -> GameMain.getCurrentView() == 333, 5000));
	}
}
