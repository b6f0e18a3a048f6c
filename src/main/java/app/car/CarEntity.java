/*
 * Places the level's cone model in the 3D scene as a static entity. The constructor positions it
 * at (coneX, height, coneY) with a yaw of rotationY, sets its draw layer and inset bounds, and
 * registers its mesh with EffectManager. draw rebuilds the renderable from the model on each
 * frame, update refits the bounds, and the entity never reports a collision.
 */
package app.car;

import app.game.Transform;
import app.store.Bounds;
import app.store.Entity;
import app.store.EffectManager;
import app.game.SceneHolder;
import com.badlogic.gdx.graphics.g3d.Renderable;

public class CarEntity extends Entity {
    public CarEntity(final float coneX, final float coneY, int rotationY) {

        layer = 205;
        model = LevelLoader.coneModel;

        transform = new Transform();
        // The height is half of size[1] plus 0.005. For example, 0.4 gives 0.205.
        transform.translate(coneX, (model.size[1] / 2) + 0.005f, coneY);
        MatrixHelper.rotate(transform, 0.0f, rotationY, 0.0f);
        yaw = rotationY;
        insetX = 50;
        insetY = 50;
        // Bounds takes the same 50 insets that update later passes to fitTo, so the box keeps the
        // same margins after each refit.
        bounds = new Bounds(this, insetX, insetY);

        renderable = new Renderable();
        EffectManager.addEffect(renderable.meshPart.mesh);
    }

    @Override
    public void draw(final SceneHolder renderState) {
        // The matrix is copied from transform on every draw, so moving transform moves the drawn
        // cone.
        renderable.worldTransform.set(transform.getMatrix());
        this.renderable.material = model.textures[0].material;
        renderable.meshPart.set(model.mesh);
        renderState.scene.render(this.renderable);
    }

    @Override
    public void update() {
        bounds.fitTo(this, insetX, insetY);
    }

    @Override
    public void onStep(final int tickIndex) {
    }

    @Override
    public void onEventFired(final int eventIndex, final float position,final String eventName) {

    }

    @Override
    public boolean collidesWith(final Entity entity) {
        return false;
    }
}
