// Stand-in for the services SDK's logger.
package app.pelnefen;

import java.util.logging.Logger;

public class DebugLog
{
	public static Logger logger = Logger.getLogger("DebugLog");
}
