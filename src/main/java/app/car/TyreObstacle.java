/*
 * An obstacle drawn with the shared tyre model and placed by LevelLoader from a map cell. The
 * constructor positions and turns its transform, sets fixed bounds insets of 20 and registers its
 * mesh with EffectManager. Each update refits the bounds, and draw submits the model at the stored
 * transform.
 */
package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EffectManager;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class TyreObstacle extends Entity {

	public TyreObstacle(float posX, float posY, int rotation) {
		layer = 210;
		// LevelLoader.tyresModel must be loaded here, because LevelLoader clears it after the map
		// loop.
		this.model = LevelLoader.tyresModel;
		this.transform = new Transform();
		// Raised by half of size[1] on the y axis. The posY argument is used as z.
		this.transform.translate(posX, this.model.size[1] / 2, posY);
		MatrixHelper.rotate(this.transform, 0, rotation, 0);
		// The rotation in degrees is stored in yaw.
		this.yaw = rotation;
		this.insetX = 20;
		this.insetY = 20;
		this.bounds = new Bounds(this, this.insetX, this.insetY);
		this.renderable = new Renderable();
		EffectManager.addEffect(this.renderable.meshPart.mesh);
	}

	@Override
	public void draw(SceneHolder sceneHolder) {
		this.renderable.worldTransform.set(this.transform.getMatrix());
		this.renderable.material = this.model.textures[0].material;
		this.renderable.meshPart.set(this.model.mesh);
		sceneHolder.scene.render(this.renderable);
	}

	@Override
	public boolean collidesWith(Entity entity) {
		return false;
	}

	@Override
	public void update() {
		this.bounds.fitTo(this, insetX, insetY);
	}
	
	@Override
	public void onEventFired(int id, float value, String data) {}
	@Override
	public void onStep(int stepId) {}
}
