/*
 * Keeps a player tier from saved unlock counts: loadProgress reads the master, expert or novice
 * counter, taking the first one stored, computeTier maps it to 0, 1 or 2 using the two limits
 * loadLimits sets, and updateTier runs both in that order.
 */
package app.car;

import app.pelnefen.remote.config.store.RemoteConfig;
import app.game.PlatformService;
import app.game.Storage;

public class Progression {
	
	public static int intermediateLimit = 10;
	public static int freshLimit = 5;
	public static int unlockedLevel = 1;
	public static int unlockTier;
	public static int tier;
	
	public static int computeTier() {
		// Any saved expert or master count gives tier 2; otherwise, with limits 5 and 10, level 5
		// gives 0, levels 6 to 10 give 1, and 11 gives 2.
		if (unlockTier > 1) {
			return 2;
		}
		if (unlockedLevel <= freshLimit) {
			return 0;
		} else if (unlockedLevel <= intermediateLimit) {
			return 1;
		}
		return 2;
	}
	
	public static int getDifficulty() {
		if (GameMain.trackingDisabled) {
			return 2;
		}
		return tier;
	}
	
	public static void refresh() {
		updateTier();
	}
	
	public static void loadProgress() {
		String master = Storage.readWithDefault("unlockedLevelsForMaster", null);
		if (master != null) {
			unlockedLevel = Integer.parseInt(master);
			unlockTier = 3;
		} else {
			String expert = Storage.readWithDefault("unlockedLevelsForExpert", null);
			if (expert != null) {
				unlockedLevel = Integer.parseInt(expert);
				unlockTier = 2;
			} else {
				unlockedLevel = Integer.parseInt(Storage.readWithDefault("unlockedLevelsForNovice", "1"));
				unlockTier = 1;
			}
		}
	}
	
	public static void updateTier() {
		Progression.loadProgress();
		tier = Progression.computeTier();
	}

	public static void loadLimits() {
		if (PlatformService.isDesktop()) {
			intermediateLimit = 10;
			freshLimit = 5;
		} else {
			freshLimit = Integer.parseInt(RemoteConfig.getString("freshUserLimit"));
			intermediateLimit = Integer.parseInt(RemoteConfig.getString("intermediateUserLimit"));
		}
	}

}
