package app.store;

import app.game.ObjectList;

/**
 * The promo panels on screen, newest on top. A shown panel is also a focus target, so a D-pad user
 * can move to it and press OK, which the promo client hands on when its panel is the top one.
 */
public class PanelManager
{
	public static ObjectList<Vector3> panels = new ObjectList<Vector3>();

	public static void show(Vector3 panel, boolean modal) {
		panels.add(panel);
		AutoAim.addWaypoint(panel);
	}

	public static void remove(Vector3 panel) {
		panels.remove(panel);
		AutoAim.removeTarget(panel);
	}

	public static Vector3 getTop() {
		return panels.size() > 0 ? panels.get(panels.size() - 1) : null;
	}
}
