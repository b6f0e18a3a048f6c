package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.EffectManager;
import app.store.Entity;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class BasicCar extends Entity
{
    public BasicCar(float posX, float posZ, int heading)
    {
        layer = 211;

        model = LevelLoader.arrowSignHudModel;

        transform = new Transform();

        // Raises the transform by half of model.size[1] plus 0.005, so size[1] = 2 gives y
        // = 1.005.
        transform.translate(posX, model.size[1] / 2f + 0.005f, posZ);

        MatrixHelper.rotate(transform, 0, heading, 0);

        yaw = heading;

        insetX = 0;

        insetY = 0;


        renderable = new Renderable();

        // The effect is registered even though draw never queues this renderable.
        EffectManager.addEffect(renderable.meshPart.mesh);
    }

    @Override
    public void onStep(int time)
    {

    }

    @Override
    public void update()
    {

    }

    @Override
    public boolean collidesWith(Entity e)
    {
        return false;
    }

    @Override
    public void draw(SceneHolder scene)
    {

    }

    @Override
    public void onEventFired(int e, float amount, String value)
    {

    }
}
