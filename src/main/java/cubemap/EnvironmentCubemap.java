package cubemap;

import c.a.a.f.c.m;
import c.a.a.f.i_2;
import c.a.a.f.l;
import c.a.a.f.r;
import c.a.a.g_2;
import c.a.a.j.e_2;

import com.badlogic.gdx.math.Matrix4;

/**
 * Draws a screen-filling quad whose colour is sampled from a cube map, along the direction each
 * vertex takes under u_worldTrans.
 */
public class EnvironmentCubemap implements e_2 {

    /**
     * Order is fixed: right, left, top, bottom, front, back. loadCubemapTextures uploads index
     * 0..5 to +X, -X, +Y, -Y, +Z, -Z, so swapping entries mirrors the background.
     */
    public final l[] faces = new l[6];
    public m shader;
    public int worldTransLocation;
    public i_2 quad;
    public Matrix4 transform;
    public c.a.a.g.e_2 renderState;

    public EnvironmentCubemap(c.a.a.e.a_2 right,
                              c.a.a.e.a_2 left,
                              c.a.a.e.a_2 top,
                              c.a.a.e.a_2 bottom,
                              c.a.a.e.a_2 front,
                              c.a.a.e.a_2 back) {
        this(
                new l(right),
                new l(left),
                new l(top),
                new l(bottom),
                new l(front),
                new l(back)
        );
    }

    public EnvironmentCubemap(l right,
                              l left,
                              l top,
                              l bottom,
                              l front,
                              l back) {
        faces[0] = right;
        faces[1] = left;
        faces[2] = top;
        faces[3] = bottom;
        faces[4] = front;
        faces[5] = back;

        // Runs inside the constructor, so all six faces must be assigned first because the texture
        // upload reads them.
        loadShader();
    }

    public void render(c.a.a.f.a_2 context) {
        // draw background (environmentCubemap)
        context.e.a(renderState, true);
        renderState.a();

        transform.d();
        transform.a(renderState);

        shader.i();
        // gl_Position ignores u_worldTrans, so this transform changes which part of the cube map
        // shows, never where the quad lands.
        transform.b(0.0F, 0.0F, -1.0F);
        shader.a(worldTransLocation, transform);
        // 4 = GL_TRIANGLES
        quad.a(shader, 4);
        shader.end();
    }

    public final void loadShader() {
        shader = new m(vertexSource, fragmentSource);
        if (!shader.p())
            throw new c.a.a.j.i_2(shader.n());
        worldTransLocation = shader.e("u_worldTrans");
        quad = createQuad();
        transform = new Matrix4();
        renderState = new c.a.a.g.e_2();
        loadCubemapTextures();
    }

    public i_2 createQuad() {
        // 4 vertices and 6 indices match the arrays below.
        i_2 quad = new i_2(true, 4, 6, r.c(), r.a(), r.a(0));
        // Each vertex is 3 position floats, four 1s, then 2 texture coordinates. x and y span
        // -1..1 with z at 0, so writing them straight to clip space covers the whole viewport.
        quad.a(new float[]{
                // 9 floats per vertex
                -1, -1, 0,    1, 1, 1, 1,    0, 1,
                1, -1, 0,    1, 1, 1, 1,    1, 1,
                1,  1, 0,    1, 1, 1, 1,    1, 0,
                -1,  1, 0,    1, 1, 1, 1,    0, 0
        });
        // Two triangles, 0-1-2 and 2-3-0, share the diagonal.
        quad.a(new short[]{ 0, 1, 2, 2, 3, 0 });
        return quad;
    }

    public final void loadCubemapTextures() {
        // bind texture 0 to GL_TEXTURE_CUBE_MAP (34067)
        g_2.h.glBindTexture(34067, 0);

        // faces +X, -X, +Y, -Y, +Z, -Z (34069..34074) as GL_RGB (6407) / GL_UNSIGNED_BYTE (5121)
        g_2.h.glTexImage2D(34069, 0, 6407, faces[0].p(), faces[0].n(), 0, 6407, 5121, faces[0].o());
        g_2.h.glTexImage2D(34070, 0, 6407, faces[1].p(), faces[1].n(), 0, 6407, 5121, faces[1].o());
        g_2.h.glTexImage2D(34071, 0, 6407, faces[2].p(), faces[2].n(), 0, 6407, 5121, faces[2].o());
        g_2.h.glTexImage2D(34072, 0, 6407, faces[3].p(), faces[3].n(), 0, 6407, 5121, faces[3].o());
        g_2.h.glTexImage2D(34073, 0, 6407, faces[4].p(), faces[4].n(), 0, 6407, 5121, faces[4].o());
        g_2.h.glTexImage2D(34074, 0, 6407, faces[5].p(), faces[5].n(), 0, 6407, 5121, faces[5].o());

        // min filter LINEAR_MIPMAP_LINEAR, mag filter LINEAR, wrap S/T CLAMP_TO_EDGE
        g_2.h.glTexParameteri(34067, 10241, 9987);
        g_2.h.glTexParameteri(34067, 10240, 9729);
        g_2.h.glTexParameteri(34067, 10242, 33071);
        g_2.h.glTexParameteri(34067, 10243, 33071);

        // Must follow all six uploads. The min filter samples mip levels, and without them the
        // cube map is incomplete under LINEAR_MIPMAP_LINEAR.
        g_2.h.glGenerateMipmap(34067);
    }

    @Override
    public void a() {
        // shader is nulled here, so render must not run after a().
        shader.a();
        shader = null;

        quad.a();

        for (int i = 0; i < 6; i++) {
            faces[i].a();
        }
    }

    /**
     * v_cubeMapUV is the normalized transformed position. The untransformed position goes to
     * gl_Position.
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
     * Alpha is forced to 1.0, so the background is always opaque.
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
