package app.game;

// Loads a texture atlas into Sprite.loadedTexture
public final class AtlasLoadTask implements Runnable {
	public final String path;

	public AtlasLoadTask(final String path) {
		this.path = path;
	}

	/**
	 * done is set after loadedTexture is stored, so waiters can read it.
	 */
	@Override
	public void run() {
		Sprite.loadedTexture = new com.badlogic.gdx.graphics.g2d.TextureAtlas(com.badlogic.gdx.Gdx.files.internal(this.path));
		Sprite.done = true;
	}
}
