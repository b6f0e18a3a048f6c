/*
 * Creates the sprite's texture from an internal file and then sets loaded; unlike
 * FramebufferTextureLoadTask, it builds no pixmap.
 */
package app.game;

// Loads a sprite's texture from a file
public class TextureLoadTask implements Runnable {
	public final String path;
	public final Sprite sprite;

	public TextureLoadTask(final Sprite sprite, final String path) {
		this.sprite = sprite;
		this.path = path;
	}

	@Override
	public void run() {
		this.sprite.texture = new com.badlogic.gdx.graphics.Texture(com.badlogic.gdx.Gdx.files.internal(this.path));
		this.sprite.loaded = true;
	}
}
