/*
 * Builds a 3D model from float arrays read from a directory. buildMesh rescales positions, normals
 * and UVs, interleaves them at eight floats per vertex and wraps them in a libGDX Mesh and
 * MeshPart, while loadTexture turns each sprite into a diffuse Material. These GL objects are only
 * created on the thread whose id equals GameMain.mainThreadId; any other thread posts a
 * MeshLoadTask or TextureLoadTask and polls a one-element boolean array, sleeping 1 ms between
 * checks. The car constructors share a built mesh through CarRegistry.CarData, so later bodies or
 * wheels of the same car reuse it.
 */
package app.car;

import app.game.AssetLoader;
import app.game.GameMain;
import app.game.Sprite;
import app.game.TextureHolder;
import app.store.EffectManager;

import java.io.IOException;


/**
 * A model built from vertices.dat, normals.dat and texture.dat under a directory. releaseResources() releases its
 * resources.
 */
public class SpriteModel implements com.badlogic.gdx.utils.Disposable {
    /**
     * Positions after offset and scale, three floats per vertex; length / 3 is the vertex count
     * given to the mesh.
     */
    public float[] vertices;
    public float[] size;
    public com.badlogic.gdx.graphics.g3d.model.MeshPart mesh;
    /**
     * Set only when the model loads texture.png itself, and it is the only texture that
     * releaseTexture and releaseResources dispose.
     */
    public Sprite texture;
    /**
     * Holds the caller's preloaded array, one holder per given sprite, or a single holder for the
     * directory's texture.png.
     */
    public TextureHolder[] textures;
    public String name;

    public SpriteModel(String spritesDir, Sprite[] textures, TextureHolder[] preloadedTextures, float[] offset, float[] scale, float[] uvScale, boolean isCar, boolean isWheel) {
        // Registers with EffectManager before loading; null offset, scale or uvScale then fall
        // back to a zero offset and unit scales.
        EffectManager.addEffect(this);
        this.name = spritesDir;

        float[] modelOffset = offset, vertexScale = scale, modelUvScale = uvScale;
        if (modelOffset == null) {
            modelOffset = MatrixHelper.vector3(0, 0, 0);
        }
        if (vertexScale == null) {
            vertexScale = MatrixHelper.vector3(1, 1, 1);
        }
        if (modelUvScale == null) {
            modelUvScale = MatrixHelper.vector3(1, 1, 1);
        }
        buildMesh(spritesDir, modelOffset, vertexScale, modelUvScale);

        // Preloaded holders take priority over sprites, and sprites take priority over the
        // directory's texture.png.
        if (preloadedTextures != null) {
            this.textures = preloadedTextures;
        } else if (textures != null) {
            this.textures = new TextureHolder[textures.length];
            for (int i = 0; i < textures.length; i++) {
                this.textures[i] = loadTexture(textures[i]);
            }
        } else {
            this.textures = new TextureHolder[1];
            this.texture = new Sprite(spritesDir + "texture.png", true);
            this.textures[0] = loadTexture(texture);
        }

    }

    public final TextureHolder loadTexture(Sprite texture) {
        TextureHolder outTextureHolder = new TextureHolder();

        boolean[] done = new boolean[]{false};

        // Off the main thread, TextureLoadTask builds the Material on the main thread while this
        // thread waits for done[0]; interrupts are printed and the wait continues.
        if (Thread.currentThread().getId() != GameMain.mainThreadId) {
            com.badlogic.gdx.Gdx.app.postRunnable(new TextureLoadTask(this, texture, outTextureHolder, done));
            while (!done[0]) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return outTextureHolder;
        } else {

            // Does the same work as TextureLoadTask.run: repeat wrapping in both directions and a
            // region covering the sprite's full width and height.
            texture.texture.setWrap(com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat, com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat);

            com.badlogic.gdx.graphics.g2d.TextureRegion region = new com.badlogic.gdx.graphics.g2d.TextureRegion(texture.texture, texture.getWidth(), texture.getHeight());

            outTextureHolder.material = new com.badlogic.gdx.graphics.g3d.Material(com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute.createDiffuse(region));
            return outTextureHolder;
        }
    }

    public void buildMesh(String spritesDir, float[] offset, float[] scale, float[] uvScale) {

        // vertices.dat and normals.dat must hold three floats per vertex and texture.dat two,
        // because the interleave loop below reads all three in lockstep until meshVertices is
        // full.
        this.vertices = readVertices(spritesDir);


        float max;
        // max is taken from the raw first coordinate, before offset and scale are applied; 12.5
        // has a fractional part and selects 200, while 12.0 selects 255.
        if (Math.round(vertices[0]) != vertices[0]) {
            max = 200f;
        } else {
            max = 255f;
        }


        // The offset is added before scaling.
        vertices = MatrixHelper.multiplyVertices(MatrixHelper.addOffset(vertices, offset), scale);
        float[] normals = readNormals(spritesDir);
        float[] uvs = MatrixHelper.scaleVertices2D(readTextureCoords(spritesDir), uvScale);


        // Unlike the local normals, this.size holds the bounding size of the transformed
        // vertices, divided by max / 2. For example, a size of 255 with max 255 gives 2.
        this.size = MatrixHelper.getBoundsSize(MatrixHelper.multiplyVertices(MatrixHelper.addOffset(this.readVertices(spritesDir), offset), scale));


        this.size[0] /= max / 2f;
        this.size[1] /= max / 2f;
        this.size[2] /= max / 2f;


        // Indices are shorts that GL reads as unsigned, so the cast serves up to 65535 vertices.
        short[] indices = new short[vertices.length / 3];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = (short) i;
        }


        // Each vertex becomes eight floats in the order position, normal, UV, which matches the
        // Position, Normal and TexCoords(0) attributes of the mesh.
        float[] meshVertices = new float[vertices.length + normals.length + uvs.length];

        for (int i = 0, verticesIndex = 0, normalsIndex = 0, uvsIndex = 0; i < meshVertices.length; ) {
            // Positions map p to (2p + 1) / max; with max 255, p = 127 gives 1.0 and p = 0 gives
            // about 0.004.
            meshVertices[i++] = ((vertices[verticesIndex++] * 2) + 1) / max;
            meshVertices[i++] = ((vertices[verticesIndex++] * 2) + 1) / max;
            meshVertices[i++] = ((vertices[verticesIndex++] * 2) + 1) / max;
            meshVertices[i++] = normals[normalsIndex++] / max;
            meshVertices[i++] = normals[normalsIndex++] / max;
            meshVertices[i++] = normals[normalsIndex++] / max;
            float u = uvs[uvsIndex++];
            // V is flipped against max. With 255, a raw UV of (51, 204) becomes (0.2, 0.2); with
            // 200, the flipped values are stored without division.
            float v = max - uvs[uvsIndex++];
            if (max == 200f) {
                meshVertices[i++] = u;
                meshVertices[i++] = v;
            } else {
                meshVertices[i++] = u / max;
                meshVertices[i++] = v / max;
            }
        }

        final com.badlogic.gdx.graphics.Mesh[] meshes = {null};
        // Only the Mesh constructor is sent to the main thread; setVertices and setIndices below
        // run on the calling thread in both cases.
        if (Thread.currentThread().getId() != GameMain.mainThreadId) {
            boolean[] done = new boolean[]{false};
            com.badlogic.gdx.Gdx.app.postRunnable(new MeshLoadTask(this, meshes, done));
            while (!done[0]) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            meshes[0] = new com.badlogic.gdx.graphics.Mesh(false, vertices.length / 3, vertices.length / 3,
                    com.badlogic.gdx.graphics.VertexAttribute.Position(), com.badlogic.gdx.graphics.VertexAttribute.Normal(), com.badlogic.gdx.graphics.VertexAttribute.TexCoords(0)
            );

        }
        meshes[0].setVertices(meshVertices);
        meshes[0].setIndices(indices);
        // primitive type 4 = GL_TRIANGLES
        mesh = new com.badlogic.gdx.graphics.g3d.model.MeshPart(null, meshes[0], 0, vertices.length / 3, 4);
    }

    /**
     * car is dereferenced whenever isCar or isWheel is set, and the body cache takes priority when
     * both flags are set.
     */
    public SpriteModel(String spritesDir, Sprite[] textures, TextureHolder[] preloadedTextures, float[] offset, float[] scale, float[] uvScale, boolean isCar, boolean isWheel, CarRegistry.CarData car, boolean disposeOnSwitch, boolean keepPixmap) {
        this.name = spritesDir;

        float[] modelOffset = offset, vertexScale = scale, modelUvScale = uvScale;
        if (modelOffset == null) {
            modelOffset = MatrixHelper.vector3(0, 0, 0);
        }
        if (vertexScale == null) {
            vertexScale = MatrixHelper.vector3(1, 1, 1);
        }
        if (modelUvScale == null) {
            modelUvScale = MatrixHelper.vector3(1, 1, 1);
        }

        boolean cached = false;

        // A cached model gets the same MeshPart object that is stored in CarData, so all models of
        // that car share one Mesh, and releaseResources on any of them disposes it for all.
        if (isCar && car.bodyVertices != null) {
            cached = true;


            this.vertices = car.bodyVertices;
            this.mesh = car.bodyMesh;
            this.size = car.bodySize;
        } else if (isWheel && car.wheelVertices != null) {
            cached = true;


            this.vertices = car.wheelVertices;
            this.mesh = car.wheelMesh;
            this.size = car.wheelSize;
        }

        if (!cached) {

            buildMesh(spritesDir, modelOffset, vertexScale, modelUvScale);


            // Only a freshly built mesh is written back, so the first model built for a car fills
            // the cache.
            if (isCar) {
                car.bodyVertices = vertices;
                car.bodyMesh = mesh;
                car.bodySize = size;
            } else if (isWheel) {
                car.wheelVertices = vertices;
                car.wheelSize = size;
                car.wheelMesh = mesh;
            }
        }

        if (preloadedTextures != null) {
            this.textures = preloadedTextures;
        } else if (textures != null) {
            this.textures = new TextureHolder[textures.length];
            for (int i = 0; i < textures.length; i++) {
                this.textures[i] = loadTexture(textures[i]);
            }
        } else {
            this.textures = new TextureHolder[1];

            // The second Sprite argument is true for cars at index freeCarLimit + 1 or later in
            // CarRegistry.cars. With freeCarLimit 3, indices 4 and up pass true, and a car that is
            // not in the list (index -1) passes false.
            if (keepPixmap) this.texture = new Sprite(spritesDir + "texture.png", CarRegistry.cars.indexOf(car) >= CarPurchaseScreen.freeCarLimit + 1, true);
            else this.texture = new Sprite(spritesDir + "texture.png", CarRegistry.cars.indexOf(car) >= CarPurchaseScreen.freeCarLimit + 1);
            this.textures[0] = loadTexture(texture);
        }

        // Only registered with EffectManager when asked; the first constructor always registers,
        // and this one only on disposeOnSwitch.
        if (disposeOnSwitch) {

            EffectManager.addEffect(this);
        }
    }

    /**
     * Caches like the constructor above, but never registers with EffectManager and takes its
     * texture flag from car.disposeOnSwitch, so car must be non-null whenever texture.png is
     * loaded.
     */
    public SpriteModel(String spritesDir, Sprite[] textures, TextureHolder[] preloadedTextures, float[] offset, float[] scale, float[] uvScale, boolean isCar, boolean isWheel, CarRegistry.CarData car) {
        this.name = spritesDir;

        float[] modelOffset = offset, vertexScale = scale, modelUvScale = uvScale;
        if (modelOffset == null) {
            modelOffset = MatrixHelper.vector3(0, 0, 0);
        }
        if (vertexScale == null) {
            vertexScale = MatrixHelper.vector3(1, 1, 1);
        }
        if (modelUvScale == null) {
            modelUvScale = MatrixHelper.vector3(1, 1, 1);
        }

        boolean cached = false;

        if (isCar && car.bodyVertices != null) {
            cached = true;


            this.vertices = car.bodyVertices;
            this.mesh = car.bodyMesh;
            this.size = car.bodySize;
        } else if (isWheel && car.wheelVertices != null) {
            cached = true;


            this.vertices = car.wheelVertices;
            this.mesh = car.wheelMesh;
            this.size = car.wheelSize;
        }

        if (!cached) {

            buildMesh(spritesDir, modelOffset, vertexScale, modelUvScale);


            if (isCar) {
                car.bodyVertices = vertices;
                car.bodyMesh = mesh;
                car.bodySize = size;
            } else if (isWheel) {
                car.wheelVertices = vertices;
                car.wheelSize = size;
                car.wheelMesh = mesh;
            }
        }

        if (preloadedTextures != null) {
            this.textures = preloadedTextures;
        } else if (textures != null) {
            this.textures = new TextureHolder[textures.length];
            for (int i = 0; i < textures.length; i++) {
                this.textures[i] = loadTexture(textures[i]);
            }
        } else {
            this.textures = new TextureHolder[1];

            if (isCar) {
                // Only the car variant passes the extra true flag.
                this.texture = new Sprite(spritesDir + "texture.png", car.disposeOnSwitch, true);
            } else {
                this.texture = new Sprite(spritesDir + "texture.png", car.disposeOnSwitch);
            }

            this.textures[0] = loadTexture(texture);
        }
    }

    /**
     * An IOException is rethrown unchecked with the file name, as in the two readers below.
     */
    public float[] readVertices(String spritesDir) {

        float[] vertices = null;
        try {
            vertices = AssetLoader.readFloatArray(spritesDir + "vertices.dat");
        } catch (IOException e) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException(spritesDir + "vertices.dat", e);
        }
        return vertices;
    }

    public float[] readNormals(String spritesDir) {

        float[] normals = null;
        try {
            normals = AssetLoader.readFloatArray(spritesDir + "normals.dat");
        } catch (IOException e) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException(spritesDir + "normals.dat", e);
        }
        return normals;
    }

    /**
     * Delegates to readTextureData, so both read texture.dat.
     */
    public float[] readTextureCoords(String spritesDir) {

        return readTextureData(spritesDir);
    }

    public float[] readTextureData(String spritesDir) {

        float[] textureData = null;
        try {
            textureData = AssetLoader
                    .readFloatArray(spritesDir + "texture.dat");
        } catch (IOException e) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException(spritesDir + "texture.dat", e);
        }
        return textureData;
    }

    @Override
    public void dispose() {
        releaseResources();
    }

    public void releaseResources() {
        // A preloaded or supplied texture is never disposed here. On a second call mesh is already
        // null, and the resulting exception is caught and printed, as is any failure from
        // Mesh.dispose.
        if (texture != null) {
            texture.dispose();
        }
        try {

            mesh.mesh.dispose();
            mesh.mesh = null;
            mesh = null;
            size = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseTexture() {
        // Leaves the mesh intact, unlike releaseResources.
        if (texture != null) {
            texture.dispose();
        }
    }
}
