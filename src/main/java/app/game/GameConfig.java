/*
 * Holds static tuning values. Each Default field is the fallback that AnalyticsConfig passes to
 * the remote lookup, and the matching plain field receives the loaded result. Until loaded,
 * adsInterval, noviceUnlockLevel, expertUnlockLevel and maxAccelerationPlayer keep Java's zero
 * default, not their Default values.
 */
package app.game;

// Runtime configuration and remotely-tuned values with their defaults
public class GameConfig {
	public static boolean removeAdsEnabled;
	public static boolean removeAdsDefault;
	public static boolean tryNowEnabled;
	public static boolean tryNowDefault;
	public static int adsInterval;
	public static int adsIntervalDefault;
	public static int noviceUnlockLevel;
	public static int noviceUnlockDefault;
	public static int expertUnlockLevel;
	public static int expertUnlockDefault;
	public static int hardUnlockLevel;
	public static int impossibleUnlockLevel;
	public static float maxAccelerationPlayer;
	public static float maxAccelerationDefault;

	static {
		// removeAdsEnabled starts true and tryNowEnabled starts false, the same as their defaults
		// before any remote load.
		GameConfig.removeAdsEnabled = true;
		GameConfig.removeAdsDefault = true;
		GameConfig.tryNowEnabled = false;
		GameConfig.tryNowDefault = false;
		GameConfig.adsIntervalDefault = 120;
		GameConfig.noviceUnlockDefault = 20;
		GameConfig.expertUnlockDefault = 20;
		// The hard and impossible unlock levels have no remote key, so they stay at 5 and 10.
		GameConfig.hardUnlockLevel = 5;
		GameConfig.impossibleUnlockLevel = 10;
		GameConfig.maxAccelerationDefault = 1.0f;
	}
}
