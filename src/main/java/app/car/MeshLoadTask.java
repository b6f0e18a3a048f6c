package app.car;

/**
 * Mesh creation handed off by SpriteModel.buildMesh. The vertex and index capacities are both
 * vertices.length / 3, one index per vertex.
 */
public class MeshLoadTask implements Runnable {
    public final SpriteModel model;
    public final c.a.a.f.i_2[] meshes;
    public final boolean[] doneFlag;

    public MeshLoadTask(SpriteModel model, c.a.a.f.i_2[] meshes, boolean[] doneFlag) {
        this.model = model;
        this.meshes = meshes;
        this.doneFlag = doneFlag;
    }

    @Override
    public void run() {
        meshes[0] = new c.a.a.f.i_2(false, model.vertices.length / 3, model.vertices.length / 3, c.a.a.f.r.c(), c.a.a.f.r.b(), c.a.a.f.r.a(0));
        doneFlag[0] = true;
    }
}
