/*
 * Draws a cube-map background over the whole screen. The constructor stores six face pixmaps in
 * +X, -X, +Y, -Y, +Z, -Z order, and loadShader compiles the shader, builds the quad and uploads
 * the faces to a mipmapped cube map. render inverts the camera's view rotation and passes it as
 * u_worldTrans, and the vertex shader turns each screen corner into a world direction that the
 * fragment shader samples. Because the quad's positions are already in clip space, it covers the
 * screen whatever the camera does.
 */
package cubemap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class EnvironmentCubemap implements Disposable {

    public final Pixmap[] faces = new Pixmap[6];
    public ShaderProgram shader;
    public int worldTransLocation;
    public Mesh quad;
    public Matrix4 transform;
    public Quaternion rotation;

    /**
     * Each file is read into a new Pixmap, and dispose later frees it along with the others.
     */
    public EnvironmentCubemap(FileHandle right,
                              FileHandle left,
                              FileHandle top,
                              FileHandle bottom,
                              FileHandle front,
                              FileHandle back) {
        this(
                new Pixmap(right),
                new Pixmap(left),
                new Pixmap(top),
                new Pixmap(bottom),
                new Pixmap(front),
                new Pixmap(back)
        );
    }

    public EnvironmentCubemap(Pixmap right,
                              Pixmap left,
                              Pixmap top,
                              Pixmap bottom,
                              Pixmap front,
                              Pixmap back) {
        faces[0] = right;
        faces[1] = left;
        faces[2] = top;
        faces[3] = bottom;
        faces[4] = front;
        faces[5] = back;

        // Makes GL calls, so construction needs the thread that owns the GL context.
        loadShader();
    }

    public void render(Camera camera) {
        // draw background (environmentCubemap)
        camera.view.getRotation(rotation, true);
        // The view matrix rotates world into camera space, and the conjugate of this unit
        // quaternion undoes that, mapping camera-space directions back into world space.
        rotation.conjugate();

        // The matrix is reused on every frame, so it is reset first; otherwise the rotations would
        // pile up.
        transform.idt();
        transform.rotate(rotation);

        shader.begin();
        // This post-multiplied translate acts first, so a corner (x, y, 0) becomes (x, y, -1), a
        // view ray through that corner, before the rotation. Example: the centre gives (0, 0, -1),
        // the camera's forward direction in world space.
        transform.translate(0.0F, 0.0F, -1.0F);
        shader.setUniformMatrix(worldTransLocation, transform);
        quad.render(shader, GL20.GL_TRIANGLES);
        shader.end();
    }

    public final void loadShader() {
        shader = new ShaderProgram(vertexSource, fragmentSource);
        if (!shader.isCompiled())
            throw new GdxRuntimeException(shader.getLog());
        // Looked up once here and reused by every render call.
        worldTransLocation = shader.getUniformLocation("u_worldTrans");
        quad = createQuad();
        transform = new Matrix4();
        rotation = new Quaternion();
        loadCubemapTextures();
    }

    public Mesh createQuad() {
        // Four vertices and six indices, enough for one quad made of two triangles.
        Mesh quad = new Mesh(true, 4, 6, VertexAttribute.Position(), VertexAttribute.ColorUnpacked(), VertexAttribute.TexCoords(0));
        quad.setVertices(new float[]{
                // 9 floats per vertex
                -1, -1, 0,    1, 1, 1, 1,    0, 1,
                1, -1, 0,    1, 1, 1, 1,    1, 1,
                1,  1, 0,    1, 1, 1, 1,    1, 0,
                -1,  1, 0,    1, 1, 1, 1,    0, 0
        });
        // The triangles are 0-1-2 and 2-3-0, which together cover the square from -1 to 1.
        quad.setIndices(new short[]{ 0, 1, 2, 2, 3, 0 });
        return quad;
    }

    /**
     * GL_RGB with GL_UNSIGNED_BYTE reads three bytes per pixel from each buffer, so every face
     * pixmap must hold data in that layout. GL also requires cube faces to be square and of equal
     * size.
     */
    public final void loadCubemapTextures() {
        // bind texture 0 to GL_TEXTURE_CUBE_MAP
        Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_CUBE_MAP, 0);

        // faces +X, -X, +Y, -Y, +Z, -Z as GL_RGB / GL_UNSIGNED_BYTE
        Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_CUBE_MAP_POSITIVE_X, 0, GL20.GL_RGB, faces[0].getWidth(), faces[0].getHeight(), 0, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, faces[0].getPixels());
        Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_CUBE_MAP_NEGATIVE_X, 0, GL20.GL_RGB, faces[1].getWidth(), faces[1].getHeight(), 0, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, faces[1].getPixels());
        Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_CUBE_MAP_POSITIVE_Y, 0, GL20.GL_RGB, faces[2].getWidth(), faces[2].getHeight(), 0, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, faces[2].getPixels());
        Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y, 0, GL20.GL_RGB, faces[3].getWidth(), faces[3].getHeight(), 0, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, faces[3].getPixels());
        Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_CUBE_MAP_POSITIVE_Z, 0, GL20.GL_RGB, faces[4].getWidth(), faces[4].getHeight(), 0, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, faces[4].getPixels());
        Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z, 0, GL20.GL_RGB, faces[5].getWidth(), faces[5].getHeight(), 0, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, faces[5].getPixels());

        // min filter LINEAR_MIPMAP_LINEAR, mag filter LINEAR, wrap S/T CLAMP_TO_EDGE
        Gdx.gl20.glTexParameteri(GL20.GL_TEXTURE_CUBE_MAP, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR_MIPMAP_LINEAR);
        Gdx.gl20.glTexParameteri(GL20.GL_TEXTURE_CUBE_MAP, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
        Gdx.gl20.glTexParameteri(GL20.GL_TEXTURE_CUBE_MAP, GL20.GL_TEXTURE_WRAP_S, GL20.GL_CLAMP_TO_EDGE);
        Gdx.gl20.glTexParameteri(GL20.GL_TEXTURE_CUBE_MAP, GL20.GL_TEXTURE_WRAP_T, GL20.GL_CLAMP_TO_EDGE);

        // The min filter samples mipmaps, so without this the texture would be incomplete and GL
        // ES would sample it as black.
        Gdx.gl20.glGenerateMipmap(GL20.GL_TEXTURE_CUBE_MAP);
    }

    @Override
    public void dispose() {
        // shader is nulled here, so render must not run after dispose().
        shader.dispose();
        shader = null;

        quad.dispose();

        // Frees all six pixmaps, including ones the caller passed in, so the caller must not use
        // or free them afterwards.
        for (int i = 0; i < 6; i++) {
            faces[i].dispose();
        }
    }

    /**
     * gl_Position uses the raw position, so u_worldTrans changes only the direction passed to the
     * fragment shader.
     */
    public String vertexSource =
                    " attribute vec3 a_position; \n" +
                    " attribute vec3 a_normal; \n" +
                    " attribute vec2 a_texCoord0; \n" +
                    " uniform mat4 u_worldTrans; \n" +
                    " varying vec2 v_texCoord0; \n" +
                    " varying vec3 v_cubeMapUV; \n" +
                    " void main() { \n" +
                    "     v_texCoord0 = a_texCoord0;     \n" +
                    "     vec4 g_position = u_worldTrans * vec4(a_position, 1.0); \n" +
                    "     v_cubeMapUV = normalize(g_position.xyz); \n" +
                    "     gl_Position = vec4(a_position, 1.0); \n" +
                    " } \n";

    /**
     * Alpha is forced to 1, so the background is always opaque.
     */
    public String fragmentSource =
                    "#ifdef GL_ES \n" +
                    " precision mediump float; \n" +
                    " #endif \n" +
                    " uniform samplerCube u_environmentCubemap; \n" +
                    " varying vec2 v_texCoord0; \n" +
                    " varying vec3 v_cubeMapUV; \n" +
                    " void main() {      \n" +
                    "   gl_FragColor = vec4(textureCube(u_environmentCubemap, v_cubeMapUV).rgb, 1.0);   \n" +
                    " } \n";

}
