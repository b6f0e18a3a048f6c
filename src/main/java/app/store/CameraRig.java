package app.store;

public class CameraRig {
    public com.badlogic.gdx.graphics.OrthographicCamera frontCamera;
    public com.badlogic.gdx.graphics.OrthographicCamera backCamera;
    public com.badlogic.gdx.utils.viewport.StretchViewport frontView;
    public com.badlogic.gdx.utils.viewport.StretchViewport backView;
    public com.badlogic.gdx.math.Vector2 offset;
    public com.badlogic.gdx.graphics.g2d.Batch batch;
    public float scale;
    public float rotation;
    public boolean visible = false;

    /**
     * Both cameras are screen-sized, and their near and far fields are set to ±1000 through the Camera
     * base type.
     */
    public CameraRig(com.badlogic.gdx.graphics.g2d.Batch batch) {
        this.batch = batch;
        scale = 1.0F;
        rotation = 0.0F;
        offset = com.badlogic.gdx.math.Vector2.Zero;
        frontCamera = new com.badlogic.gdx.graphics.OrthographicCamera(GameManager.screenWidth, GameManager.screenHeight);
        frontCamera.setToOrtho(true);
        frontCamera.update(false);
        com.badlogic.gdx.graphics.Camera frontBase = frontCamera;
        frontBase.near = -1000.0F;
        frontBase.far = 1000.0F;
        backCamera = new com.badlogic.gdx.graphics.OrthographicCamera(GameManager.screenWidth, GameManager.screenHeight);
        backCamera.setToOrtho(true);
        backCamera.update(false);
        com.badlogic.gdx.graphics.Camera backBase = backCamera;
        backBase.near = -1000.0F;
        backBase.far = 1000.0F;
        frontView = new com.badlogic.gdx.utils.viewport.StretchViewport(GameManager.screenWidth, GameManager.screenHeight, frontCamera);
        backView = new com.badlogic.gdx.utils.viewport.StretchViewport(GameManager.screenWidth, GameManager.screenHeight, backCamera);
        applyCameras();
    }

    /**
     * Only frontCamera takes scale, offset and rotation; backCamera keeps its constructor
     * settings. zoom is the reciprocal of scale, so scale 2 gives 0.5. Call this again after changing
     * any of these.
     */
    public final void applyCameras() {
        frontCamera.zoom = 1.0F / scale;
        frontCamera.translate(offset);
        frontCamera.rotate(rotation);
        frontCamera.update(false);
    }
}
