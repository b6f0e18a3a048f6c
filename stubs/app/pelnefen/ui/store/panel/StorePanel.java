// Stand-in for the billing service's own store panel. There is none (instance stays null).
package app.pelnefen.ui.store.panel;

public class StorePanel
{
	public static StorePanel instance;

	public void refresh() {
	}
}
