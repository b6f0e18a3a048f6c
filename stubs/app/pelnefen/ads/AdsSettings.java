// Stand-in for the ad service's settings (the interval between ads, which the game copies in).
package app.pelnefen.ads;

public class AdsSettings
{
	public static int adsInterval;
}
