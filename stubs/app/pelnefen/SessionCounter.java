// Stand-in for the services SDK's session counter. The SDK counted sessions; without it none are
// counted (0).
package app.pelnefen;

public class SessionCounter
{
	public static int count;
}
