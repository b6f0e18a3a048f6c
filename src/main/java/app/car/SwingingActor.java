/*
 * Models a lever handle that rocks between 0 and 90 degrees about its local z axis, pivoting at
 * one end. The constructor puts that end on top of an origin entity, turned by the origin's yaw.
 * Each update then rotates by spinDirection times GameScreen.timeScale. reset starts the timer,
 * which update stops as soon as tick() returns true.
 */
package app.car;

import app.store.Bounds;
import app.store.EffectManager;
import app.store.Entity;
import app.store.FrameTimer;
import app.game.SceneHolder;
import app.game.Transform;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class SwingingActor extends Entity
{
	public FrameTimer timer;
	
	public float swingAngle = 0;
	public float spinDirection = 1;
		
	/**
	 * Starts at the origin entity's position, lifted by half of its size[1], and turned by its
	 * yaw about the vertical axis.
	 */
	public SwingingActor(Entity originEntity)
	{
		this.layer = 203;
		
		this.model = LevelLoader.leverHandleModel;
		
		transform = new Transform();
		
		MatrixHelper.copyTranslation(originEntity.transform, this.transform);
		
		MatrixHelper.translate(this.transform, 0, originEntity.model.size[1]/2, 0);
		
		MatrixHelper.rotate(this.transform, 0, originEntity.yaw, 0);			
		
		// Shifts by half the handle length along local x, so one end sits on the pivot.
		this.transform.translate(model.size[0]/2, 0, 0);
	
		this.yaw = originEntity.yaw;
		
		this.insetX = 20;
		this.insetY = 0;
		
		this.bounds = new Bounds(this, insetX,insetY);
		
		renderable = new Renderable();		
		EffectManager.addEffect(renderable.meshPart.mesh);
		
		timer = new FrameTimer(1);
	}

	@Override
	public void draw(SceneHolder game)
	{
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
		if(timer.tick())
		{			
			timer.stop();
		}
		
		// swing around the end of the handle rather than its centre
		transform.translate(-model.size[0]/2, 0, 0);
		
		MatrixHelper.rotate(transform, 0, 0, spinDirection*GameScreen.timeScale);
		
		swingAngle += spinDirection*GameScreen.timeScale;
				
		// At either limit the direction flips and the angle is pulled back to 89 or 1; with
		// timeScale 1, one sweep takes 89 updates.
		if(swingAngle >= 90)
		{
			spinDirection = -1*spinDirection;
			swingAngle = 89;
		}
		else if(swingAngle <= 0)
		{
			spinDirection = -1*spinDirection;
			swingAngle = 1;
		}

		transform.translate(model.size[0]/2, 0, 0);
		
		bounds.fitTo(this, insetX, insetY);		
	}
	
	@Override
	public boolean collidesWith(Entity entity)
	{		
		return false;
	}
	
	public boolean isFinished()
	{
		// True while the timer runs or once swingAngle passes 15 degrees.
		return swingAngle > 15 || timer.isRunning();
	}
	
	public void reset()
	{		
		timer.start();
	}
	
	@Override
	public void onEventFired(int eventType, float speed, String layerName)
	{
		
	}
}
