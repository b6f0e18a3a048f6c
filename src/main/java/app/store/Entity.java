/*
 * Abstract base for scene objects. Subclasses supply drawing, per-frame updates, collision tests
 * and step callbacks, while the shared fields hold placement, rotation, opacity, layer and a model
 * whose size array gives the dimensions.
 */
package app.store;

import app.car.SpriteModel;
import app.game.ProgressListener;
import app.game.SceneHolder;
import app.game.Transform;
import com.badlogic.gdx.graphics.g3d.Renderable;

public abstract class Entity implements ProgressListener {
	
	public int insetX;
	public int insetY;
	public float angle = 0.0f;
	public float opacity = 1.0f;
	public Bounds bounds; 
	public Transform transform;
	public SpriteModel model;
	public float yaw;
	public int layer;
	public Renderable renderable;

	public abstract void draw(SceneHolder renderer);
	public abstract void update();
	public abstract boolean collidesWith(Entity other);
	/**
	 * onStep is redeclared abstract, so every concrete subclass must handle ProgressListener steps
	 * itself.
	 */
	@Override
	public abstract void onStep(int seq);
	
	/**
	 * Height reads size[2] and width reads size[0]. model must be set before either call.
	 */
	public float getHeight() {
		return model.size[2];
	}
	public float getWidth() {
		return model.size[0];
	}
	
}
