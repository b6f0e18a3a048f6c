package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.EffectManager;
import app.store.Entity;
import c.a.a.f.b.f_2;

public class HeroCar extends Entity
{
    public HeroCar(float posX, float posZ, int heading)
    {
        layer = 206;

        bounds = LevelLoader.arrowSignModel;

        collider = new Transform();

        // Raises the transform by half of bounds.normals[1] plus 0.005, so normals[1] = 2 puts it
        // at y = 1.005.
        collider.translate(posX, bounds.normals[1] / 2f + 0.005f, posZ);

        MatrixHelper.rotate(collider, 0, heading, 0);

        // The heading is also kept in speed, the same value just used for the Y rotation.
        speed = heading;

        positionX = 0;

        positionY = 0;

        sprite = new f_2();

        EffectManager.addEffect(sprite.b.f);
    }

    @Override
    public void step(int time)
    {

    }

    @Override
    public void draw(SceneHolder scene)
    {
        // The sprite gets the current matrix, texture and mesh on every draw before being queued.
        sprite.a.b(collider.getMatrix());
        sprite.c = bounds.textures[0].a;
        sprite.b.b(bounds.mesh);

        scene.scene.a(sprite);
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
