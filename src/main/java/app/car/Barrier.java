/*
 * A fixed roadblock entity placed on the ground at (x, z) and turned by heading about Y, which
 * refits its hit box in update and renders its model in draw.
 */
package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EffectManager;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class Barrier extends Entity {

	public Barrier(float x, float z, int heading) {
		super();
		// Layer 209 falls into the default branch of PlayerCar.collidesWithAny, where an overlap
		// with a false collidesWith counts as a crash.
		layer = 209;
		model = LevelLoader.roadblock2Model;
		transform = new Transform();
		// Raised by half of size[1], used here as the model height, so the model rests on the
		// ground.
		transform.translate(x, model.size[1] / 2, z);
		MatrixHelper.rotate(transform, 0, heading, 0);
		this.yaw = heading;

		// Insets of 50 keep (100 - 50) / 100, half the width and height, in the hit rectangle.
		insetX = 50;
		insetY = 50;
		bounds = new Bounds(this, insetX, insetY);
		renderable = new Renderable();
		EffectManager.addEffect(renderable.meshPart.mesh);
	}

	@Override
	public void update() {
		bounds.fitTo(this, insetX, insetY);
	}

	@Override
	public void draw(SceneHolder sceneHolder) {
		renderable.worldTransform.set(transform.getMatrix());
		renderable.material = model.textures[0].material;
		renderable.meshPart.set(model.mesh);
		sceneHolder.scene.render(this.renderable);
	}

	@Override
	public void onEventFired(int eventCode, float param, String strParam) {}

	@Override
	public void onStep(int stepValue) {}

	@Override
	public boolean collidesWith(Entity other) {
		return false;
	}
}
