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
		// The first texture only feeds getPixmap. Its pixels go into a new RGBA8888 pixmap, the
		// final texture is built from that, and loaded is set last.
		this.sprite.texture = new c.a.a.f.n(c.a.a.g_2.e.a(this.path));
		final c.a.a.f.l source = this.sprite.getPixmap();
		(this.sprite.pixmap = new c.a.a.f.l(this.sprite.texture.m(), this.sprite.texture.n(), c.a.a.f.l.c_2.RGBA8888)).a(source, 0, 0);
		source.a();
		this.sprite.texture.a();
		this.sprite.texture = new c.a.a.f.n(this.sprite.pixmap);
		this.sprite.loaded = true;
	}
}
