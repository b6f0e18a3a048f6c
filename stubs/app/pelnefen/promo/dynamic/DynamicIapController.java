// Stand-in for the promotion service's dynamic-offer controller (special-offer packs sent from its
// server). No server here: it keeps the listener and never delivers a pack or cloud data.
package app.pelnefen.promo.dynamic;

import app.game.Registry;
import app.pelnefen.promo.dynamic.pack.DynamicPack;

public class DynamicIapController
{
	public interface Listener
	{
		void onPackReceived(DynamicPack pack, boolean flag);

		void onCloudData(Registry<Object, Object> data);
	}

	public static Listener listener;
	/** The spot the current pack shows at (0..9), -1 for none. */
	public static int currentSpot = -1;

	public static void setListener(Listener l) {
		listener = l;
	}
}
