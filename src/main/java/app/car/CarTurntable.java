package app.car;

import app.game.PlatformService;
import app.game.Transform;
import app.store.GameManager;
import app.store.MathUtil;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class CarTurntable
{
    /**
     * Static field, so each new turntable replaces the transform every other user reads.
     */
    public static Transform transform;
    public final float maxDistance = 55f;
    public final float minDistance = 20f;
    public final float wheelHeight = 1.8f;
    public final float pivotDistance = 3f;
    public final float followSpeed = 0.2f;
    public final float rotateSpeed = 0.2f;
    public PerspectiveCamera shadow = null;
    public float[] offset = MatrixHelper.vector3(2.35f, 1.35f, 0);
    public boolean animating = false;
    public long startTime;
    public int durationMs;
    public float amplitude;
    public boolean reversed;
    public float angle = 90f;
    public float pitchAngle = 0f;
    public int yawOffset = 0;

    public CarTurntable()
    {
        transform = new Transform();

        initialize();
    }

    public void startAnimation(int time, float angle)
    {
        animating = true;

        durationMs = time;

        startTime = PlatformService.now();

        amplitude = angle;
    }

    public final void initialize()
    {
        shadow = new PerspectiveCamera(maxDistance, GameManager.screenWidth, GameManager.screenHeight);

        MatrixHelper.lookAt(transform, offset, new float[]{0, 8f, 9.5f});

        MatrixHelper.rotate(transform, -45, 0, 0);
    }

    public void updateAngles()
    {
        float[] translation = MatrixHelper.getTranslation(GameScreen.playerCar.collider);
        
        float yaw = GameScreen.playerCar.speed + yawOffset;
        
        float pitch = translation[1] + wheelHeight;
        
        // Sets the values directly, without the smoothing used in followCar.
        angle = yaw;
        pitchAngle = pitch;
    }

    public void update()
    {
        // Animate runs last so its rotation is applied after followCar has set position and
        // orientation.
        followCar();

        updateShadow();

        animate();
    }

    public final void updateShadow()
    {
        // Grows with the absolute car speed; carSpeed 0.5 gives 55 + 10 = 65.
        shadow.fieldOfView = maxDistance + 20 * Math.abs(GameScreen.carSpeed);
        shadow.viewportWidth = GameManager.screenWidth;
        shadow.viewportHeight = GameManager.screenHeight;
    }

    public void animate()
    {
        if(!animating) return;

        // Elapsed milliseconds since startAnimation, narrowed to int.
        final int interpolatedValue = (int) (PlatformService.now() - startTime);

        if(interpolatedValue < durationMs)
        {
            // Flip the direction every frame so the shake fades out over the duration
            if(reversed)
            {
                reversed = false;
                // Magnitude fades linearly; amplitude 4 over 400 ms is 2 at 200 ms.
                MatrixHelper.rotate(transform, 0, MathUtil.lerp(amplitude, 0, (float) interpolatedValue / durationMs), (MathUtil.lerp(amplitude, 0, (float) interpolatedValue / durationMs)));
            }
            else
            {
                reversed = true;

                MatrixHelper.rotate(transform, 0, -MathUtil.lerp(amplitude, 0, (float) interpolatedValue / durationMs), -(MathUtil.lerp(amplitude, 0, (float) interpolatedValue / durationMs)));
            }
        }
        else
        {
            // Once elapsed reaches durationMs no further rotation is applied.
            animating = false;
        }
    }

    public final void followCar()
    {
        float[] wheelTranslation = MatrixHelper.getTranslation(GameScreen.playerCar.collider);

        float targetAngle = GameScreen.playerCar.speed + 90 + yawOffset;

        float targetHeight = wheelTranslation[1] + wheelHeight;

        // Moves a fraction rotateSpeed times timeScale toward the target each call; timeScale 1
        // closes 20% of the gap.
        float newAngle = MathUtil.lerp(angle, targetAngle, rotateSpeed * GameScreen.timeScale);

        angle = newAngle;

        float newHeight = MathUtil.lerp(pitchAngle, targetHeight, followSpeed * GameScreen.timeScale);

        pitchAngle = newHeight;

        MatrixHelper.copyTranslation(GameScreen.playerCar.collider, transform);

        MatrixHelper.setTranslation(transform, wheelTranslation[0], wheelTranslation[1], wheelTranslation[2]);

        // Places the camera on a circle of radius pivotDistance around the wheel; at 90 degrees
        // the offset is (0, 0, 3).
        MatrixHelper.translate(transform, -(MathUtil.cosDegrees(newAngle) * pivotDistance), 0, MathUtil.sinDegrees(newAngle) * pivotDistance);

        MatrixHelper.translate(transform, 0, newHeight, 0);

        // Faces the wheel position after the offset and height have been applied.
        MatrixHelper.lookAt(transform, MatrixHelper.getTranslation(transform), wheelTranslation);
    }
}
