package app.store;

import app.game.core.GameConfig;
import app.game.core.GameData;
import app.game.core.GameMain;
import app.game.core.GameSettings;
import app.game.core.data.DataCache;
import app.game.core.data.DataTables;

public class StaticReset
{
	/**
	 * Calls each class's static reset in this fixed order, then resetExtras, whose body is empty.
	 */
	public static void resetAll() {
		StoreCatalog.reset();
		GameMain.reset();
		StoreSession.reset();
		GameSettings.reset();
		DataTables.reset();
		DataCache.reset();
		GameData.reset();
		GameConfig.reset();
		GameManager.reset();
		StoreCache.reset();
		resetExtras();
	}

	public static void resetExtras() {
	}
}
