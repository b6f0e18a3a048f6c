// Stand-in for the analytics service's helper holder (not the game's app.store entity): its Device
// gives the device model, the same as app.pelnefen.tracking.DeviceInfo.
package app.pelnefen;

import app.pelnefen.tracking.DeviceInfo;

public class GameObject
{
	public static class Device
	{
		public static String getModel() {
			return DeviceInfo.getModel();
		}
	}
}
