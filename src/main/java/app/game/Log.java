/*
 * Prints messages to standard output behind a prefix chosen by a single-bit level code;
 * logException frames an exception at error level and has the throwable print its own stack trace
 * between the frame lines.
 */
package app.game;

public class Log
{
	/**
	 * reset sets 255, the sum of all eight level bits from 1 to 128; the log methods shown here
	 * never read it.
	 */
	public static short level;
	public static void reset()
	{
		Log.level = 255;
	}
	public static void log(String msg, short level)
	{
		System.out.println(Log.prefixFor(level) + msg);
	}
	public static void info(String msg)
	{
		System.out.println(Log.prefixFor((short) 1) + msg);
	}
	public static void logException(String tag, Exception e)
	{
		log("=========================Exception==============================", (short) 4);
		log("TAG:\t" + tag, (short) 4);
		log("EXCEPTION:\t" + e, (short) 4);
		log("STACK_TRACE:\t", (short) 4);
		e.printStackTrace();
		log("====================================================================", (short) 4);
	}
	/**
	 * Any code other than the eight listed, such as 3 or 0, returns null, which log then prints as
	 * the text "null" before the message.
	 */
	public static String prefixFor(short level)
	{
		switch (level)
		{
			case 1:
				return "[INFO] ";
			case 2:
				return "[WARNING] ";
			case 4:
				return "[ERROR] ";
			case 8:
				return "[USER_A] ";
			case 16:
				return "[USER_B] ";
			case 32:
				return "[USER_C] ";
			case 64:
				return "[USER_D] ";
			case 128:
				return "[AD_MANAGER] ";
		}
		return null;
	}
}
