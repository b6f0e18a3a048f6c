/*
 * Holds one static registry from textures to texture data; flush and add, which Sprite calls for
 * every file-loaded texture, have empty bodies.
 */
package app.game;

public class TextureCache
{
	public static Registry<com.badlogic.gdx.graphics.Texture, com.badlogic.gdx.graphics.TextureData> cache = new Registry<com.badlogic.gdx.graphics.Texture, com.badlogic.gdx.graphics.TextureData>();
	public static void flush()
	{
	}
	public static void add(com.badlogic.gdx.graphics.Texture texture)
	{
	}
}
