// Stand-in for the ad service's native web-ad view. There is no web view: init() makes one hidden
// instance (callers use it without a null check) that never shows.
package app.game.engine.net.ads.web;

public class WebAdView
{
	public enum State { HIDDEN, SHOWING }

	public static WebAdView instance;
	public State state = State.HIDDEN;

	public static void init() {
		instance = new WebAdView();
	}

	public void enable() {
	}

	public void disable() {
	}

	public void hide() {
		state = State.HIDDEN;
	}
}
