package app.game;

// Loads a sprite's texture from a file
public class TextureLoadTask implements Runnable {
	public final String path;
	public final Sprite sprite;

	public TextureLoadTask(final Sprite sprite, final String path) {
		this.sprite = sprite;
		this.path = path;
	}

	/**
	 * loaded is set after the texture is assigned, so a waiter can use the texture.
	 */
	@Override
	public void run() {
		this.sprite.texture = new c.a.a.f.n(c.a.a.g_2.e.a(this.path));
		this.sprite.loaded = true;
	}
}
