package app.car;

import app.game.SceneHolder;
import app.game.Transform;
import app.store.Entity;
import app.store.EffectManager;
import com.badlogic.gdx.graphics.g3d.Renderable;
import app.store.MathUtil;
import app.store.Point2;

public class RotatingModel extends Entity {
    public final int idlePhase = 1;
    public final int activePhase = 2;

    public int phase;
    public float bobAngle;
    public Transform arrowTransform;
    public SpriteModel arrowModel;
    public Renderable arrowNode;
    public Point2[] corners;
    public SpriteModel idleHolder, activeHolder;

    public RotatingModel(float x, float z, int rotation) {
        layer = 207;

        model = LevelLoader.parkingRectangleModel;
        idleHolder = model;

        phase = idlePhase;
        activeHolder = LevelLoader.parkingRectangleGreenModel;

        transform = new Transform();
        transform.translate(x, model.size[1] / 2.0f + 0.005f, z);
        MatrixHelper.rotate(transform, 0, rotation, 0);

        yaw = rotation;

        if (MainMenuScreen.lastMode == 1) {
            insetX = 0;
            insetY = 0;
        } else if (MainMenuScreen.lastMode == 2) {
            insetX = 20;
            insetY = 20;
        }

        corners = PlayerCar.getCorners(this);

        renderable = new Renderable();
        EffectManager.addEffect(renderable.meshPart.mesh);

        arrowNode = new Renderable();
        arrowModel = LevelLoader.parkingArrowModel;
        arrowTransform = new Transform();
        arrowTransform.translate(x, arrowModel.size[1] / 2.0f + 0.4f, z);
        MatrixHelper.rotate(arrowTransform, 0, 90, 0);
    }

    @Override
    public void draw (app.game.SceneHolder holder) {
        renderable.worldTransform.set(transform.getMatrix());

        renderable.material = model.textures[0].material;
        renderable.meshPart.set(model.mesh);

        holder.scene.render(renderable);

        arrowNode.worldTransform.set(arrowTransform.getMatrix());

        arrowNode.material = arrowModel.textures[0].material;
        arrowNode.meshPart.set(arrowModel.mesh);

        holder.scene.render(arrowNode);
    }

    @Override
    public void update () {
        float bob;

        if (PlayerCar.checkpointHit) {
            if (phase == idlePhase) {
                SoundManager.playSound(EventCodes.rectangleGreenSound);
                GameScreen.hud.showHandOnBrake();
            }

            model = activeHolder;
            phase = activePhase;
        } else {
            if (GameScreen.hud.isHandOnBrake()) {
                GameScreen.hud.showHandOnAccelerate();
            }

            model = idleHolder;
            phase = idlePhase;
        }

        bob = MathUtil.sinDegrees(bobAngle);
        bobAngle += 6;
        bobAngle = MathUtil.normalizeAngle(bobAngle);

        arrowTransform.translate(0, bob * 0.01f, 0);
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
