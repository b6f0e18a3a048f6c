/*
 * A fixed roadblock entity set on the ground at (x, z), turned by heading about Y, with a hit box
 * refitted each update and a model rendered in draw.
 */
package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EffectManager;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class Bollard extends Entity {

	public Bollard(float x, float z, int heading) {
		super();
		// Layer 202 has its own case in PlayerCar.collidesWithAny, which skips the bounds pre-test
		// and ends the check with a crash on any corner overlap.
		layer = 202;
		model = LevelLoader.roadblockModel;
		transform = new Transform();
		// Raised by half of size[1], used as the model height, so the model sits on the ground.
		transform.translate(x, model.size[1] / 2, z);
		MatrixHelper.rotate(transform, 0, heading, 0);
		this.yaw = heading;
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
		// Not consulted for layer 202, since that case in PlayerCar never calls collidesWith.
		return false;
	}
}
