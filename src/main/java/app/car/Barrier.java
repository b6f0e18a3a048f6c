package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EffectManager;

public class Barrier extends Entity {

	public Barrier(float x, float z, int heading) {
		super();
		layer = 209;
		model = LevelLoader.roadblock2Model;
		collider = new Transform();
		// Raised by half of normals[1], used here as the model height, so the model rests on the
		// ground.
		collider.translate(x, model.normals[1] / 2, z);
		MatrixHelper.rotate(collider, 0, heading, 0);
		this.heading = heading;

		// getCorners keeps 50% of the model's width and depth as the hit rectangle.
		hitWidth = 50;
		hitHeight = 50;
		hitBox = new Bounds(this, hitWidth, hitHeight);
		sprite = new c.a.a.f.b.f_2();
		EffectManager.addEffect(sprite.b.f);
	}

	@Override
	public void update() {
		hitBox.fitTo(this, hitWidth, hitHeight);
	}

	@Override
	public void draw(SceneHolder sceneHolder) {
		sprite.a.b(collider.getMatrix());
		sprite.c = model.textures[0].material;
		sprite.b.b(model.mesh);
		sceneHolder.scene.a(this.sprite);
	}

	@Override
	public void onEventFired(int eventCode, float param, String strParam) {}

	@Override
	public void onStep(int stepValue) {}

	/**
	 * false makes PlayerCar's default branch treat contact as a crash instead of removing this
	 * entity.
	 */
	@Override
	public boolean collidesWith(Entity other) {
		return false;
	}
}
