package app.car;

import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EffectManager;
import com.badlogic.gdx.graphics.g3d.Renderable;
import app.game.SceneHolder;

public class StaticModel extends Entity {
    public StaticModel(float x, float z, int rotation) {
        layer = 208;
        model = LevelLoader.parkingBoardModel;

        transform = new Transform();
        transform.translate(x, model.size[1] / 2.0f, z);
        MatrixHelper.rotate(transform, 0, rotation, 0);

        yaw = rotation;

        insetX = 70;
        insetY = 0;
        bounds = new Bounds(this, insetX, insetY);

        renderable = new Renderable();
        EffectManager.addEffect(renderable.meshPart.mesh);
    }

    @Override
    public void draw (SceneHolder holder) {
        renderable.worldTransform.set(transform.getMatrix());

        renderable.material = model.textures[0].material;
        renderable.meshPart.set(model.mesh);

        holder.scene.render(renderable);
    }

    @Override
    public void update () {
        bounds.fitTo(this, insetX, insetY);
    }

    @Override
    public void onEventFired (int t, float delta, String animationName) {

    }

    @Override
    public void onStep (int step) {

    }

    @Override
    public boolean collidesWith (Entity o) {
        return false;
    }
}
