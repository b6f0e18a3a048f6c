/*
 * Loads a texture from an internal file and creates an RGBA8888 pixmap of the same size. It draws
 * the sprite's getPixmap result into that pixmap at the origin, disposes the source and the first
 * texture, and rebuilds the texture from the new pixmap, which the sprite keeps.
 */
package app.game;

// Loads a texture, copies it into an RGBA8888 pixmap and recreates the texture from that pixmap
public class FramebufferTextureLoadTask implements Runnable {
	public final String path;
	public final Sprite sprite;

	public FramebufferTextureLoadTask(final Sprite sprite, final String path) {
		this.sprite = sprite;
		this.path = path;
	}

	@Override
	public void run() {
		this.sprite.texture = new com.badlogic.gdx.graphics.Texture(com.badlogic.gdx.Gdx.files.internal(this.path));
		final com.badlogic.gdx.graphics.Pixmap source = this.sprite.getPixmap();
		(this.sprite.pixmap = new com.badlogic.gdx.graphics.Pixmap(this.sprite.texture.getWidth(), this.sprite.texture.getHeight(), com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888)).drawPixmap(source, 0, 0);
		source.dispose();
		// The first texture is disposed only after its width and height have sized the new pixmap.
		this.sprite.texture.dispose();
		this.sprite.texture = new com.badlogic.gdx.graphics.Texture(this.sprite.pixmap);
		// loaded is set last, so it turns true only once the final texture is in place.
		this.sprite.loaded = true;
	}
}
