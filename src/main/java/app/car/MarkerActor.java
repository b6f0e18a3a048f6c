/*
 * Places a static lever pole in the scene: it draws the shared pole model at a fixed transform and
 * never collides, steps or reacts to events. Its model height and yaw are the values SwingingActor
 * reads from the entity it is built on.
 */
package app.car;

import app.store.Bounds;
import app.store.EffectManager;
import app.store.Entity;
import app.game.SceneHolder;
import app.game.Transform;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class MarkerActor extends Entity
{
	/**
	 * The y argument is placed on the third axis, and the post is lifted by half its size[1].
	 */
	public MarkerActor(float x, float y, int angle)
	{
		this.layer = 204;
		
		this.model = LevelLoader.leverPoleModel;
		
		transform = new Transform();
			
		transform.translate(x, model.size[1]/2, y);
		MatrixHelper.rotate(transform, 0, angle, 0);
		
		// Keeps the placement angle in yaw.
		this.yaw = angle;
		
		this.insetX = 0;
		this.insetY = 0;
		
		this.bounds = new Bounds(this, insetX,insetY);
		
		renderable = new Renderable();		
		EffectManager.addEffect(renderable.meshPart.mesh);
	}

	@Override
	public void draw(SceneHolder game)
	{
		// The renderable is refilled from the transform and model on each draw, so it always
		// reflects the current matrix.
		renderable.worldTransform.set(transform.getMatrix());

		renderable.material = model.textures[0].material;
		
		renderable.meshPart.set(model.mesh);

		game.scene.render(renderable);
	}
	
	@Override
	public void onStep(int stepCount)
	{
		
	}
	
	@Override
	public void update()
	{
		bounds.fitTo(this, insetX,insetY);		
	}
	
	@Override
	public boolean collidesWith(Entity entity)
	{		
		return false;
	}
	
	@Override
	public void onEventFired(int eventType, float speed, String layerName)
	{
		
	}
}
