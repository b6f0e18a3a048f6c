/*
 * Drives a camera transform that orbits the player car. On each update it eases an orbit angle and
 * height toward the car, widens the field of view with car speed, then applies an optional fading
 * shake. The transform is static, so all instances share it and each constructor replaces it.
 * GameScreen.playerCar, carSpeed and timeScale are read every frame and must be set before update
 * runs.
 */
package app.car;

import app.game.PlatformService;
import app.game.Transform;
import app.store.GameManager;
import app.store.MathUtil;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class CarTurntable
{
    public static Transform transform;
    public final float baseFieldOfView = 55f;
    public final float minDistance = 20f;
    public final float heightOffset = 1.8f;
    public final float pivotDistance = 3f;
    public final float followSpeed = 0.2f;
    public final float rotateSpeed = 0.2f;
    public PerspectiveCamera camera = null;
    public float[] offset = MatrixHelper.vector3(2.35f, 1.35f, 0);
    public boolean animating = false;
    public long startTime;
    public int durationMs;
    public float amplitude;
    public boolean reversed;
    /**
     * Orbit angle in degrees, eased toward the car yaw plus 90 plus yawOffset.
     */
    public float angle = 90f;
    public float height = 0f;
    public int yawOffset = 0;

    public CarTurntable()
    {
        transform = new Transform();

        initialize();
    }

    /**
     * Starts a shake of time milliseconds that peaks at angle. Calling it again restarts the
     * timer, and reversed keeps its last value, so the swing order carries on.
     */
    public void startAnimation(int time, float angle)
    {
        animating = true;

        durationMs = time;

        startTime = PlatformService.now();

        amplitude = angle;
    }

    /**
     * Builds the camera from the base field of view and current screen size, then aims the
     * transform and rotates it -45 degrees about X.
     */
    public final void initialize()
    {
        camera = new PerspectiveCamera(baseFieldOfView, GameManager.screenWidth, GameManager.screenHeight);

        MatrixHelper.lookAt(transform, offset, new float[]{0, 8f, 9.5f});

        MatrixHelper.rotate(transform, -45, 0, 0);
    }

    /**
     * Snaps angle and height to the car at once, without easing. The angle omits the 90 that
     * followCar adds, so the next followCar call eases across that 90-degree gap.
     */
    public void updateAngles()
    {
        float[] translation = MatrixHelper.getTranslation(GameScreen.playerCar.transform);
        
        float yaw = GameScreen.playerCar.yaw + yawOffset;
        
        float targetHeight = translation[1] + heightOffset;
        
        angle = yaw;
        height = targetHeight;
    }

    /**
     * followCar places the transform before animate runs, so the shake rotation lands on top of
     * the freshly placed orbit.
     */
    public void update()
    {
        followCar();

        updateCamera();

        animate();
    }

    public final void updateCamera()
    {
        // Grows with the absolute car speed; carSpeed 0.5 gives 55 + 10 = 65.
        camera.fieldOfView = baseFieldOfView + 20 * Math.abs(GameScreen.carSpeed);
        camera.viewportWidth = GameManager.screenWidth;
        camera.viewportHeight = GameManager.screenHeight;
    }

    public void animate()
    {
        if(!animating) return;

        // Measured in PlatformService.now units since startAnimation, so the fraction
        // elapsed/durationMs runs from 0 toward 1.
        final int elapsed = (int) (PlatformService.now() - startTime);

        if(elapsed < durationMs)
        {
            // Flip the direction every frame so the shake fades out over the duration
            if(reversed)
            {
                reversed = false;
                // With amplitude 10 and half the duration gone, each swing rotates by 5 about Y
                // and Z.
                MatrixHelper.rotate(transform, 0, MathUtil.lerp(amplitude, 0, (float) elapsed / durationMs), (MathUtil.lerp(amplitude, 0, (float) elapsed / durationMs)));
            }
            else
            {
                reversed = true;

                MatrixHelper.rotate(transform, 0, -MathUtil.lerp(amplitude, 0, (float) elapsed / durationMs), -(MathUtil.lerp(amplitude, 0, (float) elapsed / durationMs)));
            }
        }
        else
        {
            animating = false;
        }
    }

    public final void followCar()
    {
        float[] carTranslation = MatrixHelper.getTranslation(GameScreen.playerCar.transform);

        float targetAngle = GameScreen.playerCar.yaw + 90 + yawOffset;

        float targetHeight = carTranslation[1] + heightOffset;

        // Moves a fraction rotateSpeed times timeScale toward the target each call; timeScale 1
        // closes 20% of the gap.
        float newAngle = MathUtil.lerp(angle, targetAngle, rotateSpeed * GameScreen.timeScale);

        angle = newAngle;

        float newHeight = MathUtil.lerp(height, targetHeight, followSpeed * GameScreen.timeScale);

        height = newHeight;

        MatrixHelper.copyTranslation(GameScreen.playerCar.transform, transform);

        // Puts the transform back at the car position on each call, so the orbit and height
        // offsets below start from the car.
        MatrixHelper.setTranslation(transform, carTranslation[0], carTranslation[1], carTranslation[2]);

        // Places the camera on a circle of radius pivotDistance around the car; at 90 degrees
        // the offset is (0, 0, 3).
        MatrixHelper.translate(transform, -(MathUtil.cosDegrees(newAngle) * pivotDistance), 0, MathUtil.sinDegrees(newAngle) * pivotDistance);

        MatrixHelper.translate(transform, 0, newHeight, 0);

        // Faces the car position after the offset and height have been applied.
        MatrixHelper.lookAt(transform, MatrixHelper.getTranslation(transform), carTranslation);
    }
}
