package app.game;

/**
 * Holder for a single {@link c.a.a.f.b.e_2} reference.
 */
public class SceneHolder {
    public c.a.a.f.b.e_2 scene;
}
