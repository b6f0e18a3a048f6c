package app.store;

import app.car.GameMain;

public class StaticReset
{
	/**
	 * Calls each class's static reset in this fixed order, then resetExtras, whose body is empty.
	 * Only the classes that have a static reset are called.
	 */
	public static void resetAll() {
		GameMain.reset();
		GameManager.reset();
		resetExtras();
	}

	public static void resetExtras() {
	}
}
