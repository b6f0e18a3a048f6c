/*
 * Disposes the sprite's texture and, when one exists, its pixmap, then sets disposed.
 */
package app.game;

// Disposes a sprite's texture and pixmap
public class TextureDisposeTask implements Runnable {
	public final Sprite sprite;

	public TextureDisposeTask(final Sprite sprite) {
		this.sprite = sprite;
	}

	@Override
	public void run() {
		this.sprite.texture.dispose();
		// pixmap can be null, for example after TextureLoadTask, which sets only the texture.
		if (this.sprite.pixmap != null) {
			this.sprite.pixmap.dispose();
		}
		this.sprite.disposed = true;
	}
}
