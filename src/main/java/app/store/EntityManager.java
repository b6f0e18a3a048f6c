/*
 * Keeps the shared entity list and offer panel in statics, and constructing a manager replaces
 * both.
 */
package app.store;

import app.game.ObjectList;
import app.game.SceneHolder;

public class EntityManager {
	public static ObjectList<Entity> entities;
	public static OfferPanel offerPanel;
	public static boolean removeFlag;

	public EntityManager() {
		entities = new ObjectList<Entity>();
		offerPanel = new OfferPanel();
	}

	public void drawAll(SceneHolder renderer) {
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).draw(renderer);
		}
	}

	public void updateAll() {
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			// An entity's update sets removeFlag to ask for its removal, and i-- keeps the entity
			// that moves into slot i from being skipped.
			removeFlag = false;
			entity.update();
			if (removeFlag) {
				entities.remove(entity);
				i--;
			}
		}
		
		offerPanel.update();
		afterUpdate();
	}

	 public void afterUpdate() {

		
	}
}
