package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.Entity;
import app.store.EffectManager;
import com.badlogic.gdx.graphics.g3d.Renderable;
import app.store.MathUtil;
import app.store.Point2;

public class RotatingModel extends Entity {
    public final int baseLevel = 1;
    public final int maxLevel = 2;

    public int phase;
    public float rotation;
    public Transform displayTransform;
    public SpriteModel displayHolder;
    public Renderable displayModel;
    public Point2[] parts;
    public SpriteModel idleHolder, activeHolder;

    public RotatingModel(float x, float z, int rotation) {
        layer = 207;

        bounds = LevelLoader.parkingRectangleModel;
        idleHolder = bounds;

        phase = baseLevel;
        activeHolder = LevelLoader.parkingRectangleGreenModel;

        collider = new Transform();
        collider.translate(x, bounds.size[1] / 2.0f + 0.005f, z);
        MatrixHelper.rotate(collider, 0, rotation, 0);

        speed = rotation;

        if (MainMenuScreen.lastMode == 1) {
            positionX = 0;
            positionY = 0;
        } else if (MainMenuScreen.lastMode == 2) {
            positionX = 20;
            positionY = 20;
        }

        parts = PlayerCar.getCorners(this);

        sprite = new Renderable();
        EffectManager.addEffect(sprite.meshPart.mesh);

        displayModel = new Renderable();
        displayHolder = LevelLoader.parkingArrowModel;
        displayTransform = new Transform();
        displayTransform.translate(x, displayHolder.size[1] / 2.0f + 0.4f, z);
        MatrixHelper.rotate(displayTransform, 0, 90, 0);
    }

    @Override
    public void draw (app.game.SceneHolder holder) {
        sprite.worldTransform.set(collider.getMatrix());

        sprite.material = bounds.textures[0].material;
        sprite.meshPart.set(bounds.mesh);

        holder.scene.render(sprite);

        displayModel.worldTransform.set(displayTransform.getMatrix());

        displayModel.material = displayHolder.textures[0].material;
        displayModel.meshPart.set(displayHolder.mesh);

        holder.scene.render(displayModel);
    }

    @Override
    public void update () {
        float value;

        if (PlayerCar.checkpointHit) {
            if (phase == baseLevel) {
                SoundManager.playSound(EventCodes.rectangleGreenSound);
                GameScreen.hud.showHandOnBrake();
            }

            bounds = activeHolder;
            phase = maxLevel;
        } else {
            if (GameScreen.hud.isHandOnBrake()) {
                GameScreen.hud.showHandOnAccelerate();
            }

            bounds = idleHolder;
            phase = baseLevel;
        }

        value = MathUtil.sinDegrees(rotation);
        rotation += 6;
        rotation = MathUtil.normalizeAngle(rotation);

        displayTransform.translate(0, value * 0.01f, 0);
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
