// Stand-in for the analytics service. Nothing is sent: each event is logged locally (through libGDX's
// log when the game runs, else to standard output).
package com.app.services.analytics;

import com.badlogic.gdx.Gdx;

import app.game.Registry;

public class AnalyticsManager
{
	public static void logEvent(String name, Registry<Object, Object> params, boolean flag) {
		String line = name + " " + params;
		if (Gdx.app != null) {
			Gdx.app.log("Analytics", line);
		}
		else {
			System.out.println("Analytics: " + line);
		}
	}
}
