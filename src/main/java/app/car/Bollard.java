package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EffectManager;

public class Bollard extends Entity {

	public Bollard(float x, float z, int heading) {
		super();
		// PlayerCar tests layer 202 directly with corner overlap, with no axis-aligned precheck.
		layer = 202;
		model = LevelLoader.roadblockModel;
		collider = new Transform();
		// Raised by half of normals[1], used as the model height, so the model sits on the ground.
		collider.translate(x, model.normals[1] / 2, z);
		MatrixHelper.rotate(collider, 0, heading, 0);
		this.heading = heading;
		// The hit rectangle keeps 50% of the model's width and depth.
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
	 * PlayerCar does not call this for layer 202.
	 */
	@Override
	public boolean collidesWith(Entity other) {
		return false;
	}
}
