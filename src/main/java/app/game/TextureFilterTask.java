package app.game;

// Applies linear filtering to a sprite's texture
public class TextureFilterTask implements Runnable {
	public final Sprite sprite;

	public TextureFilterTask(final Sprite sprite) {
		this.sprite = sprite;
	}

	/**
	 * Linear is passed for both filter arguments. Sprite.done signals completion to waiters.
	 */
	@Override
	public void run() {
		final c.a.a.f.g_2 texture = this.sprite.texture;
		final c.a.a.f.n.a_2 filter = c.a.a.f.n.a_2.Linear;
		texture.a(filter, filter);
		Sprite.done = true;
	}
}
