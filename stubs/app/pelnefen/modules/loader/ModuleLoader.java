// Stand-in for the services SDK's module-loading start-up step. No modules here.
package app.pelnefen.modules.loader;

public class ModuleLoader
{
	public static void loadModules() {
	}
}
