/*
 * Starts the game through GameHarness for each test and checks four things on the game thread:
 * where AutoAim draws its focus ring, how AutoAim moves focus in nearest mode, where BitmapFont
 * and PromoSkeleton place a glyph, and whether PromoAnimationClient registers a touch on a Spine
 * hit box. Each test first waits for the splash screen. tearDown then stops the game and resets
 * the static AutoAim and PromoManager state, so that targets, flags or a spot from one test do not
 * carry into the next.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.car.GameMain;
import app.car.SplashScreen;
import app.game.AnimationPlayer;
import app.game.GameHarness;
import app.game.PlatformService;
import app.game.Sprite;
import app.game.engine.ui.promo.PromoManager;
import app.game.engine.ui.promo.PromoSpot;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.SkeletonJson;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// D-pad focus targets, text drawing and the promotion spot's touch, in the started game (design
// size 640x360).
public class FocusAndTextTest
{
	static PolygonSpriteBatch canvas;

	@Before
	public void startTheGame()
	{
		canvas = GameHarness.start().canvas;
		// Waiting for the splash screen means start-up has finished before a test touches game
		// state. The wait gives up after 5000 ms, which fails the test.
		assertTrue("splash", GameHarness.waitFor(() -> GameManager.currentScreen instanceof SplashScreen, 5000));
	}

	@After
	public void tearDown()
	{
		// The game is stopped before the static AutoAim fields and the promo spot are cleared.
		// These are statics, so without this reset they would outlive the test.
		GameHarness.stop();
		AutoAim.deselect();
		AutoAim.clearTargets();
		AutoAim.aimTarget = null;
		AutoAim.nearestMode = AutoAim.locked = AutoAim.awaitingTurn = false;
		PromoManager.currentSpot = null;
	}

	// A focus target at (x, y) that, like a Spine box, reports itself focused while focused.
	static PromoControl box(final int x, final int y)
	{
		// The field keeps whatever setFocused last set, so isFocused reflects that call. The scale
		// is ignored and the size is fixed at 20 by 20.
		return new PromoControl() {
			boolean focused;
			public float getFocusHeight() { return 20; }
			public void setFocusScale(float p0) {}
			public void setFocused(boolean p0) { focused = p0; }
			public float getFocusWidth() { return 20; }
			public int getFocusY() { return y; }
			public int getFocusX() { return x; }
			public boolean isFocused() { return focused; }
		};
	}

	@Test
	public void theFocusRingFramesAButtonAndADialogOptionOnTheirCentreAndSize()
	{
		GameHarness.run(() -> {
			final Button button = Button.createAt(0, 300, 100, 120, 40);
			final DialogOption option = new DialogOption(0, "Ok", Button.create(0, "Ok", 320, 200, 100, 50), null, null);
			for (PromoControl target : new PromoControl[] { button, option })
			{
				// A Button is its own bounds, while a DialogOption is framed by the Button it
				// wraps, so the expected corner is computed from that inner box.
				final Button bounds = target == button ? button : option.bounds;
				AutoAim.focusTarget(target);
				// The phase is pinned to 0 before each draw so that the drawn corner position does
				// not depend on time.
				AutoAim.sinPhase = 0;
				canvas.begin();
				AutoAim.drawTargetRing(canvas);
				canvas.end();
				// The last corner drawn is the bottom right one, centred on that corner of the box.
				final Sprite corner = Sprite.selectionCorner;
				// The expected value is truncated by the int cast, and the 0.5 tolerance absorbs
				// the float position the sprite actually gets. The corner's centre sits on the
				// box's right edge, centerX + width/2, and the same holds on the y axis below.
				assertEquals((int) (bounds.centerX + bounds.width / 2f - corner.getWidth() / 2), corner.drawable.getX(), 0.5f);
				assertEquals((int) (bounds.centerY + bounds.height / 2f - corner.getHeight() / 2), corner.drawable.getY(), 0.5f);
			}
		});
	}

	@Test
	public void aNearestModeKeyWithNothingThatWayKeepsTheFocusAndTurnsNothing()
	{
		GameHarness.run(() -> {
			final PromoControl left = box(100, 100), right = box(300, 100);
			AutoAim.addTargetAndSelect(left, true);
			AutoAim.addTargetAndSelect(right, false);
			AutoAim.nearestMode = true;
			// After the first press the focus is on the right-hand box. The second press of the
			// same key finds nothing further that way, so the focus stays put, and locked staying
			// false means the view did not turn.
			AutoAim.pickTurnTarget(117);
			assertSame(right, AutoAim.currentTarget);
			AutoAim.pickTurnTarget(117);
			assertSame(right, AutoAim.currentTarget);
			assertFalse("no view turn", AutoAim.locked);
		});
	}

	@Test
	public void aTabInColouredTextAndAClonedTextBlockDrawWhereTheyShould()
	{
		final BitmapFont font = GameMain.contentFont;
		// Array slots let the lambda hand results out, so the assertions run on the test thread
		// after GameHarness.run returns.
		final float[] x = new float[3];
		GameHarness.run(() -> {
			canvas.begin();
			// The leading tab should push B right from x 100 by exactly font.tabWidth, which the
			// first assertion checks.
			font.drawText("\tB", canvas, 100f, 20f, new int[] { 0, 1, 255, 0, 0, 255 }, 1f, 1f);
			// The glyph sprite is shared and holds only the last position drawn, so each read has
			// to follow its own draw directly.
			x[0] = font.glyphs.get("B").sprite.drawable.getX();
			final PromoSkeleton text = new PromoSkeleton(font, 200, "B", 1, 1, 1f, 5, null, null);
			text.draw(canvas, 100f, 50f, 1f, 255, 255, 255, 255);
			x[1] = font.glyphs.get("B").sprite.drawable.getX();
			// The copy is drawn 50 units right of the original, so its glyph must land exactly 50
			// right of the original's glyph.
			text.clone().draw(canvas, 150f, 50f, 1f, 255, 255, 255, 255);
			x[2] = font.glyphs.get("B").sprite.drawable.getX();
			canvas.end();
		});
		assertEquals(100 + font.tabWidth, x[0], 0.5f);
		assertEquals("the copy draws as the original", x[1] + 50, x[2], 0.5f);
	}

	@Test
	public void touchingTheNativeAdsHitBoxWithNoItemsOpenMarksItTouched()
	{
		GameHarness.run(() -> {
			final PromoAnimationClient client = new PromoAnimationClient();
			client.items = new java.util.ArrayList<>();
			// The promo view is built from the subscription-screen skeleton and centred at (320,
			// 180), the middle of the 640x360 design size.
			final TextureAtlas atlas = new TextureAtlas(new FileHandle("assets/images/subscriptionScreen/skeleton.atlas"));
			client.promoView = new AnimationPlayer(client, atlas, new SkeletonJson(atlas).readSkeletonData(new FileHandle("assets/images/subscriptionScreen/skeleton.json")));
			client.promoView.skeleton.setPosition(320, 180);
			// The world transform is computed before RoomView reads the skeleton, so the hit-box
			// polygons come out in world coordinates.
			client.promoView.skeleton.updateWorldTransform();
			client.clickArea = new RoomView(client.promoView.skeleton);
			final PromoSpot spot = new PromoSpot();
			spot.type = PromoSpot.Type.NATIVE_AD;
			spot.animationName = "weekly";
			// The spot names the skeleton's first bounding box, so the touch computed below lands
			// on the box the spot refers to.
			spot.hitBoxName = client.clickArea.bounds.getBoundingBoxes().get(0).getName();
			// The view's animation id is the hash of the spot's animation name, which ties the
			// playing view to this spot.
			client.promoView.animationId = PlatformService.hashString(spot.animationName);
			PromoManager.currentSpot = spot;
			final FloatArray polygon = client.clickArea.bounds.getPolygons().get(0);
			// The polygon stores x, y pairs, so size/2 vertices. Weighting each coordinate by
			// 2/size gives the vertex mean; for example, four vertices give size 8 and a weight of
			// 1/4 each.
			float px = 0, py = 0;
			for (int j = 0; j < polygon.size; j += 2)
			{
				px += polygon.get(j) * 2 / polygon.size;
				py += polygon.get(j + 1) * 2 / polygon.size;
			}
			client.checkTouchHit(px, py);
			assertTrue(client.promoTouched);
		});
	}
}
