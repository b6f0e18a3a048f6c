// Stand-in for the services SDK's feature start-up step. No features to start here.
package app.pelnefen.features;

public class FeatureInitializer
{
	public static void initialize() {
	}
}
