/*
 * Sets linear minification and magnification filtering on the sprite's texture, then raises the
 * shared Sprite.done flag.
 */
package app.game;

// Applies linear filtering to a sprite's texture
public class TextureFilterTask implements Runnable {
	public final Sprite sprite;

	public TextureFilterTask(final Sprite sprite) {
		this.sprite = sprite;
	}

	@Override
	public void run() {
		final com.badlogic.gdx.graphics.Texture.TextureFilter filter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		this.sprite.texture.setFilter(filter, filter);
		// This is the same static flag AtlasLoadTask sets, so a waiter cannot tell which task
		// finished.
		Sprite.done = true;
	}
}
