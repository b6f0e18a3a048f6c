// Stand-in for the cross-promotion service. No server here: there are no spots, nothing loads or
// shows, and the listener is never called. selectSpot records the level it was given.
package app.game.engine.ui.promo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PromoManager
{
	public interface Listener
	{
		void onInitialized();

		void onAnimationLoaded(String spotId);
	}

	public static Listener activeListener;
	/** The spot id asked for now and the last one selected; -1 is none. */
	public static int currentLevel = -1;
	public static int previousLevel = -1;
	public static PromoSpot[] spots = new PromoSpot[0];
	public static PromoSpot currentSpot;
	public static boolean debugEnabled;
	public static List<String> debugMessages = new ArrayList<String>();
	/** Actions per animation event name. */
	public static Map<String, JSONArray> eventActions = new HashMap<String, JSONArray>();

	public static void registerListener(Listener listener) {
		activeListener = listener;
	}

	public static void selectSpot(int level) {
		previousLevel = level;
		currentSpot = level >= 0 && level < spots.length ? spots[level] : null;
	}

	public static void loadWebContent(String url, String id, Listener listener) {
	}

	public static void setWebViewPosition(float x, float y) {
	}

	public static void showWebView(float x, float y, float width, float height, String content) {
	}

	public static void handleClick() {
	}
}
