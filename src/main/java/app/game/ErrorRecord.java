/*
 * Records are equal when tag, throwable message and stack trace all match; any exception while
 * comparing, such as a null field or a foreign argument, is printed and gives false.
 */
package app.game;

import java.util.Arrays;

public class ErrorRecord
{
	public String tag;
	public Throwable throwable;
	@Override
	public boolean equals(Object obj)
	{
		try
		{
			ErrorRecord rec = (ErrorRecord)obj;
			return tag.equals(rec.tag) && java.util.Objects.equals(throwable.getMessage(), rec.throwable.getMessage())
					&& Arrays.equals(throwable.getStackTrace(), rec.throwable.getStackTrace());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
}
