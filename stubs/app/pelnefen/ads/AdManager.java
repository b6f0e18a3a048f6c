// Stand-in for the ad service's full-screen ad manager. No ad network here: no ad is ever loading
// or cached, nothing is shown, and the listener is never called, so a screen switch goes straight on.
package app.pelnefen.ads;

public class AdManager
{
	public static AdListener listener;

	public static void setListener(AdListener l) {
		listener = l;
	}

	public static void cacheAd(String spot) {
	}

	public static boolean isAdCached(String spot) {
		return false;
	}

	public static boolean isAdLoading(String spot) {
		return false;
	}

	public static void showAd(String spot) {
	}
}
