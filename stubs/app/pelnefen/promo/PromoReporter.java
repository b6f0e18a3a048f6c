// Stand-in for the cross-promotion service's impression reporter. No network here: nothing is sent.
package app.pelnefen.promo;

import org.json.JSONObject;

public class PromoReporter
{
	public static void report(JSONObject action, String userId, String bundleId, String advertisingId) {
	}
}
