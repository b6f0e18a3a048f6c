package app.car;

import app.store.Bounds;
import app.store.EffectManager;
import app.store.Entity;
import app.game.SceneHolder;
import app.game.Transform;
import c.a.a.f.b.f_2;

public class MarkerActor extends Entity
{
	/**
	 * The y argument is placed on the third axis, and the board is lifted by half its normals[1].
	 */
	public MarkerActor(float x, float y, int angle)
	{
		this.layer = 204;
		
		this.bounds = LevelLoader.parkingBoardModel;
		
		collider = new Transform();
			
		collider.translate(x, bounds.normals[1]/2, y);
		MatrixHelper.rotate(collider, 0, angle, 0);
		
		// Keeps the placement angle in speed.
		this.speed = angle;
		
		this.positionX = 0;
		this.positionY = 0;
		
		this.animator = new Bounds(this, positionX,positionY);
		
		sprite = new f_2();		
		EffectManager.addEffect(sprite.b.f);
	}

	@Override
	public void draw(SceneHolder game)
	{
		sprite.a.b(collider.getMatrix());

		sprite.c = bounds.textures[0].texture;
		
		sprite.b.b(bounds.mesh);

		game.scene.a(sprite);
	}
	
	@Override
	public void onStep(int stepCount)
	{
		
	}
	
	@Override
	public void update()
	{
		animator.fitTo(this, positionX,positionY);		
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
