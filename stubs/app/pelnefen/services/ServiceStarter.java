// Stand-in for the services SDK's service-starting start-up step. No services to start here.
package app.pelnefen.services;

public class ServiceStarter
{
	public static void startServices() {
	}
}
