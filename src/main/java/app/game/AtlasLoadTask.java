package app.game;

// Loads a texture atlas into Sprite.loadedAtlas
public final class AtlasLoadTask implements Runnable {
	public final String path;

	public AtlasLoadTask(final String path) {
		this.path = path;
	}

	/**
	 * done is set after loadedAtlas is stored, so waiters can read it.
	 */
	@Override
	public void run() {
		Sprite.loadedAtlas = new com.badlogic.gdx.graphics.g2d.TextureAtlas(com.badlogic.gdx.Gdx.files.internal(this.path));
		Sprite.done = true;
	}
}
