package app.game;

/**
 * Holds one texture reference and has no behaviour of its own.
 */
public class TextureHolder
{
    public c.a.a.f.b.d_2 texture;
}
