// Stand-in for the analytics service under the name the dynamic-pack code uses; the same service as
// com.app.services.analytics.AnalyticsManager (events are logged locally).
package app.pelnefen.analytics;

import com.app.services.analytics.AnalyticsManager;

import app.game.Registry;

public class Analytics
{
	public static void logEvent(String name, Registry<Object, Object> params, boolean flag) {
		AnalyticsManager.logEvent(name, params, flag);
	}
}
