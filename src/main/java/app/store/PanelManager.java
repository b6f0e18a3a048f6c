package app.store;

import app.game.ObjectList;
import com.badlogic.gdx.Gdx;

/**
 * The promo panels on screen, newest on top. A shown panel is also a focus target, so a D-pad user
 * can move to it and press OK, which the promo client hands on when its panel is the top one.
 */
public class PanelManager
{
	public static ObjectList<Vector3> panels = new ObjectList<Vector3>();

	public static void show(final Vector3 panel, boolean modal) {
		// The promotion service reports loaded content on its own thread, so the panel joins the
		// screen on the render thread.
		Gdx.app.postRunnable(() -> {
			panels.add(panel);
			AutoAim.addWaypoint(panel);
		});
	}

	public static void remove(Vector3 panel) {
		panels.remove(panel);
		AutoAim.removeTarget(panel);
	}

	public static Vector3 getTop() {
		return panels.size() > 0 ? panels.get(panels.size() - 1) : null;
	}
}
