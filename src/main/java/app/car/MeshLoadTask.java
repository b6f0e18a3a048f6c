/*
 * Creates a libGDX Mesh with room for one vertex and one index per model vertex, stores it in
 * meshes[0], then sets doneFlag[0], which ends the polling loop in SpriteModel.buildMesh.
 */
package app.car;

public class MeshLoadTask implements Runnable {
    public final SpriteModel model;
    public final com.badlogic.gdx.graphics.Mesh[] meshes;
    public final boolean[] doneFlag;

    public MeshLoadTask(SpriteModel model, com.badlogic.gdx.graphics.Mesh[] meshes, boolean[] doneFlag) {
        this.model = model;
        this.meshes = meshes;
        this.doneFlag = doneFlag;
    }

    @Override
    public void run() {
        meshes[0] = new com.badlogic.gdx.graphics.Mesh(false, model.vertices.length / 3, model.vertices.length / 3, com.badlogic.gdx.graphics.VertexAttribute.Position(), com.badlogic.gdx.graphics.VertexAttribute.Normal(), com.badlogic.gdx.graphics.VertexAttribute.TexCoords(0));
        doneFlag[0] = true;
    }
}
