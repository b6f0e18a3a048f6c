package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.EffectManager;
import app.store.Entity;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class HeroCar extends Entity
{
    public HeroCar(float posX, float posZ, int heading)
    {
        layer = 206;

        model = LevelLoader.arrowSignModel;

        transform = new Transform();

        // Raises the transform by half of model.size[1] plus 0.005, so size[1] = 2 puts it
        // at y = 1.005.
        transform.translate(posX, model.size[1] / 2f + 0.005f, posZ);

        MatrixHelper.rotate(transform, 0, heading, 0);

        // The heading is also kept in yaw, the same value just used for the Y rotation.
        yaw = heading;

        insetX = 0;

        insetY = 0;

        renderable = new Renderable();

        EffectManager.addEffect(renderable.meshPart.mesh);
    }

    @Override
    public void onStep(int time)
    {

    }

    @Override
    public void draw(SceneHolder scene)
    {
        // The renderable gets the current matrix, texture and mesh on every draw before being queued.
        renderable.worldTransform.set(transform.getMatrix());
        renderable.material = model.textures[0].material;
        renderable.meshPart.set(model.mesh);

        scene.scene.render(renderable);
    }

    @Override
    public void update()
    {

    }

    @Override
    public void onEventFired(int e, float amount, String value)
    {

    }

    @Override
    public boolean collidesWith(Entity e)
    {
        return false;
    }
}
