/*
 * Drives the car shop and the subscription screen of the whole game, running under GameHarness, by
 * tapping the centres of their images and waiting on the render thread for the result. Each test
 * primes the fake store first, with the catalogue products and the next purchase result, and only
 * then opens a view, so those answers are ready when the screen asks. Unpaid taps are checked with
 * a short wait for a change that must not come, and paid taps with a longer wait for the change.
 * Static switches outlive a single game, so tearDown puts them back.
 */
package app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.BillingManager;
import app.game.GameConfig;
import app.game.GameHarness;
import app.game.Storage;
import app.pelnefen.ProductCatalog;
import app.pelnefen.ads.AdManager;
import app.pelnefen.billing.PurchaseService;
import app.store.DialogBox;
import app.store.GameManager;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.SkeletonBounds;
import org.junit.After;
import org.junit.Test;

// The car shop and the subscription screen, through the started game (behind the licence check).
public class StoreScreensTest
{
	/**
	 * Set by open(); tap() sends its touches to this instance, so a test must call open before
	 * tap.
	 */
	app.game.GameMain game;

	@After
	public void tearDown()
	{
		GameHarness.stop();
		GameConfig.tryNowEnabled = false;
		BillingManager.unlockedCar = false;
		GameMain.adLoaded = false;
		// Null clears the prepared products, so the next test's catalogue fetch gets nothing left
		// over from this one.
		ProductCatalog.Fetcher.setNextProducts(null);
	}

	/**
	 * Starts a fresh game and allows up to 15 seconds for the main menu to follow the splash. It
	 * then switches view on the render thread, and callers wait for the screen they expect because
	 * the switch may take frames.
	 */
	void open(final int view)
	{
		game = GameHarness.start();
		assertTrue("main menu", GameHarness.waitFor(() -> GameManager.currentScreen instanceof MainMenuScreen, 15000));
		GameHarness.run(() -> GameMain.switchView(view));
	}

	void tap(final float x, final float y)
	{
		// The press and the release go in one posted runnable, so both reach the game in the same
		// frame; the coordinates are cut to int.
		GameHarness.run(() -> {
			game.touchDown((int) x, (int) y, 0, 0);
			game.touchUp((int) x, (int) y, 0, 0);
		});
	}

	// Right arrow until a car that is not owned is shown; returns its index.
	int browseToCarForSale(final CarPurchaseScreen shop)
	{
		// Taps the right arrow while the shown index is below 2 or isLocked holds for it; the
		// purchase test waits for isLocked to turn true once a car is bought. Stopping after one
		// tap per registered car ends the loop even if every car is owned, and the assertion then
		// fails instead of hanging.
		for (int i = 0; i < CarRegistry.cars.size() && (shop.selectedIndex < 2 || shop.isLocked(shop.selectedIndex)); i++)
			tap(shop.rightArrowPos.x + shop.rightArrowImage.getWidth() / 2f, shop.rightArrowPos.y + shop.rightArrowImage.getHeight() / 2f);
		assertFalse("a car for sale", shop.isLocked(shop.selectedIndex));
		return shop.selectedIndex;
	}

	/**
	 * Every product built here carries the same details string, and it is the source of the 2.49
	 * and EUR the purchase test waits for on the shop.
	 */
	static ProductCatalog.Product price(final String id)
	{
		final ProductCatalog.Product product = new ProductCatalog.Product();
		product.productId = id;
		product.type = "inapp";
		product.details = "Car@d@t@2.49@EUR";
		return product;
	}

	String dialogTitle()
	{
		// Casts the first child of the current screen to DialogBox, so a dialog must already be
		// showing; otherwise this throws instead of returning a title.
		final DialogBox dialog = (DialogBox) GameManager.currentScreen.children.get(0);
		return dialog.titleLabel.texts[0].text;
	}

	@Test
	public void buyACarThenPlayIt()
	{
		// Prepared before open(), so both prices are in place whenever the game fetches its
		// catalogue.
		ProductCatalog.Fetcher.setNextProducts(new ProductCatalog.Product[] { price("buy_car_5"), price("buy_car_6") });
		open(303);
		assertTrue(GameHarness.waitFor(() -> GameManager.currentScreen instanceof CarPurchaseScreen, 5000));
		final CarPurchaseScreen shop = CarPurchaseScreen.instance;
		final int car = browseToCarForSale(shop);
		final String productId = CarRegistry.cars.get(car).productId;
		// Nothing is tapped until the prepared price has reached the shop and the car's model
		// below has loaded.
		assertTrue("store price shown", GameHarness.waitFor(() -> "2.49".equals(shop.carPrice) && "EUR".equals(shop.currencyCode), 3000));
		assertTrue("model loaded", GameHarness.waitFor(() -> shop.carModels[car] != null, 10000));
		// One point, the centre of the play image at buyPos, is used first to buy and then to
		// play.
		final float x = shop.buyPos.x + shop.playImage.getWidth() / 2f, y = shop.buyPos.y + shop.playImage.getHeight() / 2f;

		tap(x, y);
		// No purchase result is queued yet, so this wait must run its full 1.5 seconds with the
		// car still not locked.
		assertFalse("unpaid: still for sale", GameHarness.waitFor(() -> shop.isLocked(car), 1500));

		// Queues the fake purchase service's answer for the next purchase, naming this car's
		// product id.
		PurchaseService.setNextResult(101, productId);
		tap(x, y);
		assertTrue("bought", GameHarness.waitFor(() -> shop.isLocked(car), 5000));
		// A bought car is saved in Storage under its product id as the string true.
		assertEquals("true", Storage.read(productId));
		assertTrue("any purchase removes ads", BillingManager.isAdsRemoved());

		// Tapping the same spot on an owned car should go on to level select with GameMain.counter
		// set to the car's index.
		tap(x, y);
		assertTrue("play goes on to level select", GameHarness.waitFor(() -> GameManager.currentScreen instanceof LevelSelectScreen, 8000));
		assertEquals(car, GameMain.counter);
	}

	@Test
	public void theCarScreenCameraStaysPutFromFrameToFrame()
	{
		open(303);
		assertTrue(GameHarness.waitFor(() -> GameManager.currentScreen instanceof CarPurchaseScreen, 5000));
		// Both updates run in one runnable, so no frame comes between them; cpy() keeps the first
		// position because the camera's vector is changed in place.
		GameHarness.run(() -> {
			CarPurchaseScreen.instance.updateScene();
			final com.badlogic.gdx.math.Vector3 eye = CarPurchaseScreen.turntable.camera.position.cpy();
			CarPurchaseScreen.instance.updateScene();
			assertEquals(eye, CarPurchaseScreen.turntable.camera.position);
		});
	}

	@Test
	public void tryACarWithARewardedVideo()
	{
		// Must be on before the game starts; tearDown turns it off again.
		GameConfig.tryNowEnabled = true;
		open(303);
		assertTrue(GameHarness.waitFor(() -> GameManager.currentScreen instanceof CarPurchaseScreen, 5000));
		final CarPurchaseScreen shop = CarPurchaseScreen.instance;
		final int car = browseToCarForSale(shop);
		tap(shop.tryFreePos.x + shop.tryFreeImage.getWidth() / 2f, shop.tryFreePos.y + shop.tryFreeImage.getHeight() / 2f);
		// With no ad ready, the try-free tap should open exactly one dialog, titled No Video.
		assertTrue("no video is ready", GameHarness.waitFor(() -> GameManager.currentScreen.children.size() == 1, 3000));
		assertEquals("No Video", dialogTitle());

		// As the ad service would after a rewarded video of this car had been shown.
		GameMain.pendingState = car;
		// Fired on the test thread, not through GameHarness.run; the wait below gives the game the
		// frames it needs to react.
		AdManager.listener.onFullScreenEvent();
		assertTrue("level select with the car", GameHarness.waitFor(() -> GameManager.currentScreen instanceof LevelSelectScreen, 5000));
		assertTrue("unlocked for this session", CarRegistry.cars.get(car).featured);
		assertEquals(car, GameMain.counter);
		// The car is featured and chosen for this session only, because nothing is written to
		// Storage under its product id.
		assertNull("not saved", Storage.read(CarRegistry.cars.get(car).productId));
	}

	@Test
	public void subscribeThenExpireAtALaterLaunch()
	{
		open(333);
		assertTrue(GameHarness.waitFor(() -> GameManager.currentScreen instanceof SubscriptionScreen, 5000));
		final SubscriptionScreen screen = SubscriptionScreen.instance;
		// Gets the centre of the weeklyBox slot, computed on the render thread in the runnable
		// below.
		final float[] box = new float[2];
		GameHarness.run(() -> {
			final SkeletonBounds bounds = new SkeletonBounds();
			// The true argument also makes SkeletonBounds compute its bounding box before the
			// polygons are read.
			bounds.update(screen.skeleton.skeleton, true);
			for (int i = 0; i < bounds.getBoundingBoxes().size; i++)
				if (bounds.getBoundingBoxes().get(i).getName().equals("weeklyBox"))
				{
					final FloatArray polygon = bounds.getPolygons().get(i);
					// Each polygon is flat x,y pairs, so even indices add to x and odd ones to y,
					// each weighted by 2/size; that gives the mean vertex. For example, a 4-vertex
					// box (size 8) adds each coordinate with weight 1/4.
					for (int j = 0; j < polygon.size; j++)
						box[j % 2] += polygon.get(j) * 2 / polygon.size;
				}
		});

		tap(box[0], box[1]);
		// No result is queued, so the first tap must leave adLoaded, the flag these tests read as
		// an active plan, false for the full 1.5 seconds.
		assertFalse("unpaid", GameHarness.waitFor(() -> GameMain.adLoaded, 1500));

		PurchaseService.setNextResult(101, "weekly_cp");
		tap(box[0], box[1]);
		assertTrue("subscribed", GameHarness.waitFor(() -> GameMain.adLoaded, 5000));
		assertEquals("Purchase Complete", dialogTitle());
		assertEquals("the label reads Active", "weekly", screen.selectedPlan);
		// The plan saves every registered car as owned, keyed by product id.
		for (Object id : CarRegistry.carsByProductId.keys())
			assertEquals("every car", "true", Storage.read((String) id));
		assertTrue(BillingManager.isAdsRemoved());
		// Closing the Purchase Complete dialog with result 0 leaves the expiry dialog later as the
		// screen's only child.
		GameHarness.run(() -> ((DialogBox) GameManager.currentScreen.children.get(0)).closeWithResult(0));

		// The launch refresh at a later start finds the plan no longer bought.
		final ProductCatalog.Product weekly = new ProductCatalog.Product();
		// A subscription product whose purchase is left unset, as a later launch finds once the
		// plan has lapsed.
		weekly.productId = "weekly_cp";
		weekly.type = "subs";
		weekly.details = "Weekly@d@t@0.99@USD";
		ProductCatalog.Fetcher.setNextProducts(new ProductCatalog.Product[] { weekly });
		// Runs the refresher directly on the test thread instead of restarting the game.
		new IapCacheRefresher().run();
		assertTrue("expired", GameHarness.waitFor(() -> !GameMain.adLoaded && GameManager.currentScreen.children.size() == 1, 5000));
		assertEquals("Subscription Expired", dialogTitle());
		// buy_car_6 was only saved through the plan, so it is removed; the test also expects the
		// key weekly_ja3_shown to read false afterwards.
		assertNull("cars taken back", Storage.read("buy_car_6"));
		assertEquals("told once", "false", Storage.read("weekly_ja3_shown"));
	}
}
