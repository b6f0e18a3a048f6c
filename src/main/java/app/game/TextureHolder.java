/*
 * Holds a single public libGDX 3D Material and nothing else.
 */
package app.game;

public class TextureHolder
{
    public com.badlogic.gdx.graphics.g3d.Material material;
}
