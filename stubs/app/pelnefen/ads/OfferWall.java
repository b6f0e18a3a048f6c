// Stand-in for the ad service's offer wall, started by the Android start-up steps. No offer wall here.
package app.pelnefen.ads;

public class OfferWall
{
	public static void init() {
	}
}
