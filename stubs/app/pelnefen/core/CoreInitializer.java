// Stand-in for the services SDK's core start-up step. Nothing to start here.
package app.pelnefen.core;

public class CoreInitializer
{
	public static void initialize() {
	}
}
