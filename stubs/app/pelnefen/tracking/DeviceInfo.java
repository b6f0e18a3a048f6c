// Stand-in for the analytics service's device info: the device model (Android's Build.MODEL when
// running on an Android device, else the operating system's name).
package app.pelnefen.tracking;

public class DeviceInfo
{
	public static String getModel() {
		if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
			try {
				return String.valueOf(Class.forName("android.os.Build").getField("MODEL").get(null));
			}
			catch (Exception e) {
				// fall back to the system's name
			}
		}
		return System.getProperty("os.name");
	}
}
