package app.pelnefen;

/**
 * The services SDK's diagnostics: report logs a line locally. firstTag and secondTag hold the two
 * values configured for the SDK; none are configured here, so both are empty.
 */
public class Diagnostics
{
	public static String firstTag = "";
	public static String secondTag = "";

	public static void report(String message) {
		System.out.println("Diagnostics: " + message);
	}
}
