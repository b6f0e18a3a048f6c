package app.store;

public class CameraRig {
    public c.a.a.f.j_2 frontCamera;
    public c.a.a.f.j_2 backCamera;
    public c.a.a.j.c.b_2 frontView;
    public c.a.a.j.c.b_2 backView;
    public c.a.a.g.g_2 renderState;
    public c.a.a.f.a.a_2 owner;
    public float scale;
    public float rotation;
    public boolean visible = false;

    /**
     * Both cameras are screen-sized, and their h and i fields are set to ±1000 through the a_2
     * base type.
     */
    public CameraRig(c.a.a.f.a.a_2 owner) {
        this.owner = owner;
        scale = 1.0F;
        rotation = 0.0F;
        renderState = c.a.a.g.g_2.c_4;
        frontCamera = new c.a.a.f.j_2(GameManager.screenWidth, GameManager.screenHeight);
        frontCamera.a(true);
        frontCamera.b(false);
        c.a.a.f.a_2 frontBase = frontCamera;
        frontBase.h = -1000.0F;
        frontBase.i = 1000.0F;
        backCamera = new c.a.a.f.j_2(GameManager.screenWidth, GameManager.screenHeight);
        backCamera.a(true);
        backCamera.b(false);
        c.a.a.f.a_2 backBase = backCamera;
        backBase.h = -1000.0F;
        backBase.i = 1000.0F;
        frontView = new c.a.a.j.c.b_2(GameManager.screenWidth, GameManager.screenHeight, frontCamera);
        backView = new c.a.a.j.c.b_2(GameManager.screenWidth, GameManager.screenHeight, backCamera);
        applyCameras();
    }

    /**
     * Only frontCamera takes scale, renderState and rotation; backCamera keeps its constructor
     * settings. o is the reciprocal of scale, so scale 2 gives 0.5. Call this again after changing
     * any of these.
     */
    public final void applyCameras() {
        frontCamera.o = 1.0F / (float) scale;
        frontCamera.a(renderState);
        frontCamera.a(rotation);
        frontCamera.b(false);
    }
}
