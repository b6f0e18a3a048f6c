package app.game;

/**
 * Holder for a single {@link com.badlogic.gdx.graphics.g3d.ModelBatch} reference.
 */
public class SceneHolder {
    public com.badlogic.gdx.graphics.g3d.ModelBatch scene;
}
