/*
 * Starts the game up to the main menu and hands a DynamicPack to DynamicIapManager the way the
 * offer listener receives one. It then taps the pack twice: first with PurchaseService's default
 * unpaid answer, then after setNextResult has queued a purchase of the pack. After the paid tap it
 * checks the stored flags, the granted car and the ad removal, and finally that delivering the
 * same pack again lists nothing.
 */
package app.store.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.car.CarRegistry;
import app.car.MainMenuScreen;
import app.game.BillingManager;
import app.game.GameHarness;
import app.game.GameMain;
import app.pelnefen.billing.PurchaseService;
import app.pelnefen.promo.dynamic.pack.DynamicPack;
import app.pelnefen.util.Storage;
import app.store.GameManager;
import com.badlogic.gdx.utils.FloatArray;
import java.io.File;
import org.junit.After;
import org.junit.Test;

// A special-offer pack on the main menu, delivered as the offer service would, through the started
// game (behind the licence check).
public class SpecialOfferTest
{
	/**
	 * Set by the test before tapPack runs, because the taps go through this instance's touch
	 * handlers.
	 */
	GameMain game;

	@After
	public void tearDown()
	{
		GameHarness.stop();
	}

	/**
	 * Taps the middle of the item's first click polygon and checks the pack's state right after
	 * the touch-up, still on the game thread.
	 */
	void tapPack(final StoreItem item, final DynamicPack.State after)
	{
		GameHarness.run(() -> {
			final FloatArray polygon = item.clickArea.bounds.getPolygons().get(0);
			float x = 0, y = 0;
			for (int j = 0; j < polygon.size; j += 2)
			{
				x += polygon.get(j) * 2 / polygon.size;
				y += polygon.get(j + 1) * 2 / polygon.size;
			}
			// A down and an up at the same point make one tap. The casts truncate the float centre
			// to whole pixels.
			game.touchDown((int) x, (int) y, 0, 0);
			game.touchUp((int) x, (int) y, 0, 0);
			assertSame("the pack took the tap", after, item.data.state);
		});
	}

	@Test
	public void buyASpecialOfferPack()
	{
		game = GameHarness.start();
		assertTrue("main menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 15000));
		// The reward is the product id of the last registered car.
		final String reward = CarRegistry.cars.get(CarRegistry.cars.size() - 1).productId;
		final DynamicPack pack = new DynamicPack();
		pack.packId = "pack1";
		pack.reward = reward;
		pack.atlasPath = "assets/images/subscriptionScreen/skeleton.atlas";
		pack.skeletonBinary = new File("assets/images/subscriptionScreen/skeleton.json");
		pack.skeletonJsonPath = pack.skeletonBinary.getPath();
		pack.buttonImagePath = "assets/Car_Purchase/tryFree.png";
		pack.animationName = "weekly";
		pack.titleBoneName = "price";
		pack.priceBoneName = "price";
		pack.price = "US$1.99";
		pack.currency = "USD";
		pack.posX = 320;
		pack.posY = 180;
		pack.buttonX = 600;
		pack.buttonY = 40;
		pack.scale = 1;
		pack.buttonScale = 1;
		// 3600000 ms is one hour, so the pack is still active while the test runs.
		pack.timeLeft = 3600000;
		pack.chances = 10;
		pack.state = null;
		GameHarness.run(() -> DynamicIapManager.instance.onPackReceived(pack, false));
		final StoreItem item = DynamicIapManager.items.get(0);
		assertTrue("shown on the menu", GameHarness.waitFor(() -> pack.state == DynamicPack.State.SHOWING && StoreItem.visible, 5000));
		// The price "US$1.99" with currency USD is shown as "USD:1.99".
		assertEquals("USD:1.99", item.priceText);

		tapPack(item, DynamicPack.State.SHOWN);
		// With no result queued, PurchaseService returns no purchase, so the pack goes back to
		// being offered.
		assertTrue("unpaid: offered again", GameHarness.waitFor(() -> pack.state == DynamicPack.State.SHOWING, 3000));

		// The queued result is used once, by the next purchase, and then resets to unpaid.
		PurchaseService.setNextResult(101, "pack1");
		tapPack(item, DynamicPack.State.SHOWN);
		assertTrue("bought and gone", GameHarness.waitFor(() -> DynamicIapManager.items.isEmpty(), 5000));
		// Ownership of a pack is stored under "Dynamic_" plus its packId.
		assertEquals("true", Storage.get("Dynamic_pack1", "false"));
		assertEquals("reward owned", "true", app.game.Storage.read(reward));
		assertTrue(CarRegistry.carsByProductId.get(reward).featured);
		assertTrue(BillingManager.isAdsRemoved());

		// Delivering the same pack again after it was bought lists no item.
		GameHarness.run(() -> DynamicIapManager.instance.onPackReceived(pack, false));
		assertTrue("never offered again", DynamicIapManager.items.isEmpty());
	}
}
