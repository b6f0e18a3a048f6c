// Stand-in for the analytics service's device info: the device model (Android's Build.MODEL when
// running on Android, else the operating system's name).
package app.pelnefen.tracking;

public class DeviceInfo
{
	public static String getModel() {
		try {
			return String.valueOf(Class.forName("android.os.Build").getField("MODEL").get(null));
		}
		catch (Throwable t) {
			return System.getProperty("os.name");
		}
	}
}
