/*
 * Checks the store work done by the main menu and at launch: buying ad removal from the menu
 * banner, restoring owned products without a dialog, scheduling come-back reminders and showing a
 * cross-promotion spot. Launch reads the static inputs, so each test sets them before startAtMenu:
 * catalogue products, promo spots and cleared plan id lists. tearDown stops the game and resets
 * those statics.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.car.CarRegistry;
import app.car.MainMenuScreen;
import app.car.SubscriptionScreen;
import app.game.engine.ui.promo.PromoManager;
import app.game.engine.ui.promo.PromoSpot;
import app.pelnefen.ProductCatalog;
import app.pelnefen.billing.PurchaseRecord;
import app.pelnefen.billing.PurchaseService;
import app.pelnefen.services.notification.LocalNotifier;
import app.store.AutoAim;
import app.store.GameManager;
import app.store.PanelManager;
import app.store.PromoAnimationClient;
import org.junit.After;
import org.junit.Test;

// Store jobs of the main menu and the launch, through the started game (behind the licence check).
public class StoreJobsTest
{
	@After
	public void tearDown()
	{
		GameHarness.stop();
		ProductCatalog.Fetcher.setNextProducts(null);
		app.car.GameMain.adLoaded = false;
		// Resets to no spots, so a spot set by one test is not picked up by the next launch.
		PromoManager.spots = new PromoSpot[0];
	}

	/**
	 * Waits up to 15 seconds, time for the splash to give way to the main menu.
	 */
	static GameMain startAtMenu()
	{
		final GameMain game = GameHarness.start();
		assertTrue("main menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 15000));
		return game;
	}

	static void tap(final GameMain game, final float x, final float y)
	{
		GameHarness.run(() -> {
			game.touchDown((int) x, (int) y, 0, 0);
			game.touchUp((int) x, (int) y, 0, 0);
		});
	}

	@Test
	public void removeAdsFromTheMenuBanner() throws Exception
	{
		final GameMain game = startAtMenu();
		final MainMenuScreen menu = MainMenuScreen.instance;
		final float x = menu.removeAdsPosition.x + menu.removeAdsImage.getWidth() / 2f;
		final float y = menu.removeAdsPosition.y + menu.removeAdsImage.getHeight() / 2f;
		tap(game, x, y);
		// With no purchase result queued, the first tap must not remove ads within 1.5 seconds,
		// and tracking stays on.
		assertFalse("unpaid: ads stay", GameHarness.waitFor(() -> BillingManager.isAdsRemoved(), 1500));
		assertFalse(app.car.GameMain.trackingDisabled);

		PurchaseService.setNextResult(101, "buy_remove_ads");
		tap(game, x, y);
		assertTrue("ads removed", GameHarness.waitFor(() -> BillingManager.isAdsRemoved(), 5000));
		// trackingDisabled is the flag this test reads for no interstitials and a hidden banner.
		assertTrue("no interstitials, banner hidden", app.car.GameMain.trackingDisabled);
	}

	@Test
	public void restoresPurchasesAtLaunchWithoutADialog()
	{
		// Both products carry a purchase record, so the launch fetch sees them as owned.
		ProductCatalog.Fetcher.setNextProducts(new ProductCatalog.Product[] {
				product("buy_car_6", "inapp", "Car 6 (Program)@d@t@1.99@EUR", true),
				product("weekly_cp", "subs", "Weekly (Program)@d@t@0.99@EUR", true) });
		// A fresh launch: the subscription screen has not been opened.
		SubscriptionScreen.weeklyIds = SubscriptionScreen.monthlyIds = SubscriptionScreen.quarterlyIds = SubscriptionScreen.annualIds = null;
		// All four plan id lists are cleared first, so the restore cannot depend on the
		// subscription screen having filled them.
		startAtMenu();
		assertTrue("car restored", GameHarness.waitFor(() -> "true".equals(Storage.read("buy_car_6")), 5000));
		assertTrue(CarRegistry.carsByProductId.get("buy_car_6").featured);
		assertTrue("plan active", app.car.GameMain.adLoaded);
		// buy_car_5 was not in the catalogue; it is saved only because the active plan unlocks
		// every car.
		assertEquals("the plan gives every car", "true", Storage.read("buy_car_5"));
		// The price recorded for the plan is the 0.99 taken from its details string.
		assertEquals("0.99", BillingManager.purchaseMap.get("weekly_cp").get("price"));
		assertEquals("no Purchase Complete dialog", 0, GameManager.currentScreen.children.size());
	}

	@Test
	public void schedulesThreeComeBackReminders()
	{
		startAtMenu();
		assertEquals(3, LocalNotifier.scheduled.size());
		// Expects delays of 24, 48 and 72 hours, that is 86,400,000, 172,800,000 and 259,200,000
		// ms. The check assumes scheduled.values() yields the reminders in that order.
		int hours = 24;
		for (LocalNotifier.Reminder reminder : LocalNotifier.scheduled.values())
		{
			assertEquals(hours * 60 * 60 * 1000, reminder.delayMs);
			hours += 24;
		}
	}

	@Test
	public void crossPromotionSpotOnTheMenu()
	{
		// The spot is built and installed before the game starts, so the menu finds it at launch.
		final PromoSpot spot = new PromoSpot();
		spot.type = PromoSpot.Type.TRANSPARENT_WEB_VIEW;
		spot.id = "menuSpot";
		spot.url = "promo";
		spot.x = 500;
		spot.y = 20;
		spot.width = 100;
		spot.height = 60;
		PromoManager.spots = new PromoSpot[] { spot };
		startAtMenu();
		final PromoAnimationClient client = PromoAnimationClient.instance;
		// As the promotion service would: its spots are configured, then content has loaded.
		client.onInitialized();
		assertTrue("spot ready", GameHarness.waitFor(() -> spot.ready && PromoManager.currentSpot == spot, 5000));
		// The loaded event names the spot menuspot while its id is menuSpot, and the panel is
		// still expected on top.
		client.onAnimationLoaded("menuspot");
		assertTrue("panel on top", GameHarness.waitFor(() -> PanelManager.getTop() == client.currentPromo, 3000));
		assertTrue("focusable", AutoAim.targets.contains(client.currentPromo));
		// The same point is tapped again after the dialog opens, so the different answer comes
		// only from the dialog.
		GameHarness.run(() -> assertTrue("the touch goes to the promotion", client.onTouch(10, 300)));

		// A dialog over the menu takes the spot away.
		GameHarness.run(() -> PlatformService.showMessage("t", "m"));
		// PromoManager.currentLevel of -1 is what this test takes to mean no active spot.
		assertTrue("no spot under a dialog", GameHarness.waitFor(() -> PromoManager.currentLevel == -1, 3000));
		GameHarness.run(() -> assertFalse(client.onTouch(10, 300)));
	}

	static ProductCatalog.Product product(final String id, final String type, final String details, final boolean owned)
	{
		final ProductCatalog.Product product = new ProductCatalog.Product();
		product.productId = id;
		product.type = type;
		product.details = details;
		// An owned product carries a PurchaseRecord for its own id; a product not owned has none.
		product.purchase = owned ? new PurchaseRecord(id) : null;
		return product;
	}
}
