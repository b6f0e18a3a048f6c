// Stand-in for the ad service's interstitial ads. None is ever cached, so a level ends without an ad.
package app.pelnefen.ads;

public class Interstitials
{
	public static boolean hasCached(String spot) {
		return false;
	}

	public static void show(String spot) {
	}

	public static void cache(String spot) {
	}
}
