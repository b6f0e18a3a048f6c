/*
 * Drives the in-game promo spots: a singleton made by init registers with PromoManager and gets
 * its callbacks, and render runs update on each frame before working out whether the current spot
 * is visible. update reads the current screen's owner id as the promo level, and on each level
 * change it closes the first item, hides the web ad, selects a new spot and calls onPromoReached.
 * onInitialized starts PromoInitTask on a new thread, which calls initSkeleton; initSkeleton
 * blocks until skeletonReady is set and then marks web-view spots ready, so update can position
 * them. onAnimationLoaded shows the web view and a panel for the current spot, and onTouch routes
 * touches on the click area by spot type.
 */
package app.store;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.game.AnimationPlayer;
import app.game.Log;
import app.game.PlatformService;
import app.game.ProgressListener;
import app.game.engine.net.ads.web.WebAdView;
import app.game.engine.ui.Widget;
import app.game.engine.ui.promo.PromoManager;
import app.game.engine.ui.promo.PromoSpot;
import app.game.engine.util.Layer;
import app.pelnefen.util.Utility;
import app.store.dynamic.StoreItem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;

public class PromoAnimationClient extends PromoManager implements ProgressListener, PromoManager.Listener
{
	/**
	 * Set by init; onTouch compares the top panel against this instance's currentPromo.
	 */
	public static PromoAnimationClient instance;
	/**
	 * initSkeleton clears this and then polls it until it is true, so it is volatile and a write
	 * from another thread reaches the polling loop.
	 */
	public static volatile boolean skeletonReady;
	public Layer backgroundLayer;
	public AnimationPlayer promoView;
	/**
	 * Worked out by render from the spot type; onTouch accepts NATIVE_AD and WEB_VIEW touches only
	 * while it is true.
	 */
	public boolean promoVisible;
	/**
	 * Set by checkTouchHit when the spot's hit box is touched, which makes render hide a NATIVE_AD
	 * spot; onPromoReached clears it for each new spot.
	 */
	public boolean promoTouched;
	/**
	 * Gates the impressionURL report in onEventFired; onPromoReached clears it, so each new spot
	 * may report again.
	 */
	public boolean impressionSent;
	public boolean clickHandled;
	/**
	 * Panel made in onAnimationLoaded at the spot's design position and size; render removes it
	 * from PanelManager while a full-screen ad shows.
	 */
	public Vector3 currentPromo;
	public Bone playback;
	public ArrayList<Widget> items;
	/**
	 * Ratio of real screen size to design size. Example: a 1920-pixel screen over a design width
	 * of 960 gives scaleX 2, so a spot at x 100 is placed at 200.
	 */
	public float scaleX;
	public float scaleY;
	public float touchX;
	public float touchY;
	public RoomView clickArea;
	public Layer foregroundLayer;

	public PromoAnimationClient() {
		this.promoVisible = false;
		this.promoTouched = false;
		this.impressionSent = false;
		this.clickHandled = false;
		try {
			// If either lookup throws, the exception is printed and both scales stay 0, which
			// turns every scaled web-view position and size into 0.
			this.scaleX = (float) Utility.getScreenWidth() / GameManager.screenWidth;
			this.scaleY = (float) Utility.getScreenHeight() / GameManager.screenHeight;
		}
		catch ( Throwable t ) {
			t.printStackTrace();
		}
	}

	public static boolean setImpressionSent(final PromoAnimationClient promoAnimationClient, final boolean impressionSent) {
		return promoAnimationClient.impressionSent = impressionSent;
	}

	public static void init() {
		( PromoAnimationClient.instance = new PromoAnimationClient() ).backgroundLayer = new Layer();
		PromoAnimationClient.instance.foregroundLayer = new Layer();
		PromoAnimationClient.instance.items = new ArrayList<Widget>();
		PromoManager.registerListener( PromoAnimationClient.instance );
		WebAdView.init();
	}

	public static int setCurrentLevel(final int level) {
		return PromoManager.currentLevel = level;
	}

	public static int setPreviousLevel(final int level) {
		return PromoManager.previousLevel = level;
	}

	/**
	 * Blocks its caller until skeletonReady is true. Runnables given to Gdx.app.postRunnable run
	 * on the libGDX render thread, so calling this on that thread would leave the wait unending;
	 * onInitialized therefore runs it on a new thread.
	 */
	public final void initSkeleton() {
		try {
			final TextureAtlas[] array = new TextureAtlas[PromoManager.spots.length];
			PromoAnimationClient.skeletonReady = false;
			Gdx.app.postRunnable( new ResetTask( this ) );
			// poll until skeletonReady is set
			while ( !PromoAnimationClient.skeletonReady ) {
				Utility.sleep( 500 );
			}
			for ( int i = 0; i < PromoManager.spots.length; ++i ) {
				final PromoSpot spot = PromoManager.spots[i];
				// Only TRANSPARENT_WEB_VIEW spots are marked ready here; every other spot keeps
				// its current ready flag.
				switch ( spot.type ) {
					case TRANSPARENT_WEB_VIEW: {
						spot.ready = true;
						break;
					}
					default: {
						break;
					}
				}
			}
		}
		catch ( Exception ex ) {
			if ( PromoManager.debugEnabled ) {
				PromoManager.debugMessages.add( "SKELETON INITIALIZE EXCEPTION " + java.util.Arrays.toString( ex.getStackTrace() ) );
			}
			// After a failure the flag is left false, so anything that waits on skeletonReady
			// keeps waiting.
			PromoAnimationClient.skeletonReady = false;
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the per-spot flags so the new spot starts untouched and unreported. For a
	 * TRANSPARENT_WEB_VIEW spot it asks PromoManager to load the spot's content, but only while
	 * this client is the active listener; onAnimationLoaded later gets the spot id back.
	 */
	public final void onPromoReached() {
		this.impressionSent = false;
		this.promoTouched = false;
		this.clickHandled = false;
		switch ( PromoManager.currentSpot.type ) {
			case TRANSPARENT_WEB_VIEW: {
				if ( PromoManager.activeListener == this ) {
					PromoManager.loadWebContent( PromoManager.currentSpot.url, PromoManager.currentSpot.id, this );
					break;
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	public void update() {
		try {
			if ( GameManager.currentScreen != null ) {
				// The level is the owner id of the current screen, and -1 means no promo for that
				// screen.
				PromoManager.currentLevel = GameManager.currentScreen.getOwnerId();
				// The web ad is enabled only when the screen has no dialogs and no pack is showing.
				if ( GameManager.currentScreen.children.size() <= 0 && !StoreItem.visible ) {
					if ( WebAdView.instance != null ) {
						WebAdView.instance.enable();
					}
				}
				else if ( WebAdView.instance != null ) {
					WebAdView.instance.disable();
				}
			}
			// Storing -1 as the previous level makes the next real level count as a change, so its
			// spot is selected again.
			if ( PromoManager.currentLevel == -1 ) {
				PromoManager.previousLevel = PromoManager.currentLevel;
				if ( this.items.size() > 0 ) {
					this.items.get( 0 ).close();
				}
				WebAdView.instance.hide();
				return;
			}
			// A new level closes the first item and hides the web ad before selectSpot picks that
			// level's spot; if no spot is found, the frame ends here.
			if ( PromoManager.currentLevel != PromoManager.previousLevel ) {
				if ( this.items.size() > 0 ) {
					this.items.get( 0 ).close();
				}
				WebAdView.instance.hide();
				PromoManager.selectSpot( PromoManager.currentLevel );
				if ( PromoManager.currentLevel == -1 || PromoManager.currentSpot == null ) {
					return;
				}
				try {
					this.onPromoReached();
				}
				catch ( Exception ex ) {
					ex.printStackTrace();
				}
			}
			// A spot that is not yet ready is neither refreshed nor positioned;
			// TRANSPARENT_WEB_VIEW spots become ready only once initSkeleton finishes.
			if ( PromoManager.currentSpot == null || !PromoManager.currentSpot.ready ) {
				return;
			}
			this.refreshView();
			this.positionWebView( this.touchX, this.touchY );
		}
		catch ( Exception ex2 ) {
			ex2.printStackTrace();
		}
	}

	public final void refreshView() {
		final AnimationPlayer promoView = this.promoView;
	}

	public static void runInit(final PromoAnimationClient promoAnimationClient) {
		promoAnimationClient.initSkeleton();
	}

	/**
	 * WEB_VIEW takes the given point as it is, while TRANSPARENT_WEB_VIEW scales the spot's design
	 * position. Example: spot x 100 with scaleX 1.5 goes to 150.
	 */
	public final void positionWebView(final float x, final float y) {
		switch ( PromoManager.currentSpot.type ) {
			case WEB_VIEW: {
				PromoManager.setWebViewPosition( x, y );
				break;
			}
			case TRANSPARENT_WEB_VIEW: {
				PromoManager.setWebViewPosition( PromoManager.currentSpot.x * this.scaleX, PromoManager.currentSpot.y * this.scaleY );
				break;
			}
			default: {
				break;
			}
		}
	}

	public void render(final PolygonSpriteBatch batch) {
		// While a full-screen ad blocks, update is skipped entirely and the promo is hidden and removed.
		if ( app.car.GameMain.isAdShowing ) {
			if ( WebAdView.instance != null ) {
				WebAdView.instance.hide();
			}
			if ( PanelManager.panels.contains( this.currentPromo ) ) {
				PanelManager.remove( this.currentPromo );
			}
			return;
		}
		try {
			this.update();
			// Visibility is left unchanged when no ready spot exists, when the previous level is
			// -1 or when there is no promo view.
			if ( PromoManager.currentSpot == null || !PromoManager.currentSpot.ready || PromoManager.previousLevel == -1 || this.promoView == null ) {
				return;
			}
			// NATIVE_AD stays visible until touched, PROMO_ANIM is always visible and WEB_VIEW is
			// visible while the web ad state is SHOWING; any other type is hidden.
			switch ( PromoManager.currentSpot.type ) {
				case NATIVE_AD: {
					this.promoVisible = ( !this.promoTouched );
					break;
				}
				case PROMO_ANIM: {
					this.promoVisible = true;
					break;
				}
				case WEB_VIEW: {
					this.promoVisible = ( WebAdView.instance.state == WebAdView.State.SHOWING );
					break;
				}
				default: {
					this.promoVisible = false;
					break;
				}
			}
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	public static void log(final String message) {
		Log.info( "PromoAnimationClient >>> " + message );
	}

	public final void checkTouchHit(final float x, final float y) {
		// The hit test runs only while the promo view plays the spot's main animation or its
		// optional alternate, compared by the hash of the name.
		if ( this.promoView.animationId == PlatformService.hashString( PromoManager.currentSpot.animationName ) || ( PromoManager.currentSpot.altAnimationName != null && this.promoView.animationId == PlatformService.hashString( PromoManager.currentSpot.altAnimationName ) ) ) {
			// Only the label at the touch point is compared with the spot's hitBoxName, so a touch
			// on any other box leaves promoTouched false.
			if ( this.clickArea != null && PromoManager.currentSpot.hitBoxName.equals( this.clickArea.labelAt( x, y ) ) ) {
				this.promoTouched = true;
				if ( this.items.size() > 0 ) {
					this.items.get( 0 ).close();
				}
			}
		}
	}

	@Override
	public void onEventFired(final int intValue, final float floatValue, final String eventName) {
		log( "Animation Event : " + eventName );
		try {
			// Runs each action listed for this event. "sound" is matched case-sensitively and
			// skipped, and "impressionURL" is matched without case and reported on a new thread
			// only while impressionSent is false. If one action has no "type", the JSON exception
			// stops the remaining actions and is printed.
			final JSONArray jsonArray = PromoManager.eventActions.get( eventName );
			for ( int i = 0; i < jsonArray.length(); ++i ) {
				final JSONObject jsonObject = jsonArray.getJSONObject( i );
				final String type = jsonObject.getString( "type" );
				if ( !type.equals( "sound" ) ) {
					if ( type.equalsIgnoreCase( "impressionURL" ) && !this.impressionSent ) {
						new Thread( new ReportTask( this, jsonObject ) ).start();
					}
				}
			}
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true when the touch is consumed and false when it should pass on; while an ad shows,
	 * or with no ready spot, nothing is consumed.
	 */
	public boolean onTouch(final int x, final int y) {
		if ( app.car.GameMain.isAdShowing ) {
			return false;
		}
		if ( PromoManager.currentLevel == -1 || PromoManager.currentSpot == null || !PromoManager.currentSpot.ready ) {
			return false;
		}
		// Inside a click-area box the spot type decides: NATIVE_AD runs the hit test, PROMO_ANIM
		// always consumes, and WEB_VIEW consumes only while it is visible and playback is set.
		if ( this.clickArea != null && this.clickArea.hasBoxAt( x, y ) ) {
			switch ( PromoManager.currentSpot.type ) {
				case NATIVE_AD: {
					if ( this.playback != null && this.promoVisible ) {
						this.checkTouchHit( x, y );
						return true;
					}
					return false;
				}
				case PROMO_ANIM: {
					return true;
				}
				case WEB_VIEW: {
					if ( this.playback != null && this.promoVisible ) {
						return true;
					}
					return false;
				}
				default: {
					return false;
				}
			}
		}
		// Outside the click area, a touch is treated as a promo click only when the promo panel is
		// the top panel.
		if ( PanelManager.getTop() != null && PanelManager.getTop() == PromoAnimationClient.instance.currentPromo ) {
			PromoManager.handleClick();
			return true;
		}
		return false;
	}

	@Override
	public void onInitialized() {
		// Runs on a new thread because initSkeleton blocks until the skeleton is ready.
		new Thread( new PromoInitTask(this) ).start();
	}

	@Override
	public void onStep(final int playCount) {
	}

	@Override
	public void onAnimationLoaded(final String animationId) {
		// Load callbacks for any id other than the current spot's id, compared without case, are
		// ignored.
		if ( PromoManager.currentSpot == null || !animationId.equalsIgnoreCase( PromoManager.currentSpot.id ) ) {
			return;
		}
		// Width and height are scaled to the real screen, while x and y are passed as design
		// coordinates.
		PromoManager.showWebView( PromoManager.currentSpot.x, PromoManager.currentSpot.y, PromoManager.currentSpot.width * this.scaleX, PromoManager.currentSpot.height * this.scaleY, PromoManager.currentSpot.content );
		( this.currentPromo = new Vector3() ).x = PromoManager.currentSpot.x;
		this.currentPromo.y = PromoManager.currentSpot.y;
		this.currentPromo.setSize( PromoManager.currentSpot.width, PromoManager.currentSpot.height, true );
		// Registering the panel lets onTouch see it as the top panel and lets render remove it
		// while an ad shows.
		PanelManager.show( this.currentPromo, false );
	}

	static {
		PromoAnimationClient.skeletonReady = false;
	}
}
