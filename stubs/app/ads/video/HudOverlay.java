// Stand-in for the rewarded-video ad service (not app.input's key mapper). No video is ever ready and
// none has failed, so the game shows its own "No Video" message and never grants a reward.
package app.ads.video;

public class HudOverlay
{
	public static void load(String spot) {
	}

	public static boolean isReady(String spot) {
		return false;
	}

	public static void showVideo(String spot) {
	}

	public static boolean hasFailed(String spot) {
		return false;
	}
}
