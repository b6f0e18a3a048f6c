package app.game;

// Plays Spine skeleton animations and reports events and completion to a ProgressListener
public class AnimationPlayer {
	public static c.c.a.s loader;
	public String name;
	public c.c.a.o animationState;
	public c.c.a.c_2 renderer;
	public int repeatCount;
	public boolean paused;
	public boolean finished;
	public c.a.a.f.a.g_2 atlas;
	public c.c.a.r atlasData;
	public c.c.a.k_2 skeleton;
	public c.c.a.d_2 skeletonData;
	public float scale;
	public String animationName;
	public ProgressListener listener;
	public int playCount;
	public int playedCount;

	static {
		// Requires GameMain.instance when the class loads. Both constructors refresh loader from
		// the current spriteBatch.
		AnimationPlayer.loader = GameMain.instance.spriteBatch;
	}

	public AnimationPlayer(final ProgressListener listener, final c.a.a.f.a.g_2 atlas, final c.c.a.p data) {
		this.animationState = new c.c.a.o();
		this.paused = false;
		AnimationPlayer.loader = GameMain.instance.spriteBatch;
		this.atlas = atlas;
		this.skeleton = new c.c.a.k_2(data);
		this.skeleton.a(true);
		this.skeletonData = new c.c.a.d_2(this.skeleton.c());
		this.renderer = new c.c.a.c_2(this.skeletonData);
		this.renderer.a(new LoopAnimationListener(this));
		this.scale = 1.0f;
		this.listener = listener;
	}

	public AnimationPlayer(final String path, String name, final float scale, final ProgressListener listener) {
		this.animationState = new c.c.a.o();
		this.paused = false;
		String assetPath = path;
		// Strips one trailing and one leading slash. Example: "/anim/" becomes "anim", and a null
		// name then also becomes "anim".
		if (assetPath.endsWith("/")) {
			assetPath = assetPath.substring(0, assetPath.length() - 1);
		}
		if (assetPath.startsWith("/")) {
			assetPath = assetPath.substring(1);
		}
		if (name == null) {
			if (assetPath.lastIndexOf("/") == -1) {
				name = assetPath;
			} else {
				name = assetPath.substring(assetPath.lastIndexOf("/"));
			}
		}
		this.name = name;
		Log.info("File name" + name);
		AnimationPlayer.loader = GameMain.instance.spriteBatch;
		this.atlas = Sprite.loadTexture(assetPath + "/" + name + ".atlas");
		this.atlasData = new c.c.a.r(this.atlas);
		this.atlasData.a(scale);
		this.skeleton = new c.c.a.k_2(this.atlasData.a(c.a.a.g_2.e.a(assetPath + "/" + name + ".json")));
		this.skeleton.a(true);
		this.skeletonData = new c.c.a.d_2(this.skeleton.c());
		this.renderer = new c.c.a.c_2(this.skeletonData);
		this.renderer.a(new EventAnimationListener(this));
		// The scale argument goes to the atlas data only. this.scale, the playback speed factor,
		// starts at 1.
		this.scale = 1.0f;
		this.listener = listener;
	}

	public static void loadAnimation(final c.a.a.f.a.c_2 atlas, final c.c.a.k_2 skeleton) {
		AnimationPlayer.loader.a(atlas, skeleton);
	}

	/**
	 * track is kept as playCount and passed on as the animation. loopInfinite is a repeat count,
	 * and -1 means endless looping.
	 */
	public void play(final int track, final int loopInfinite) {
		this.playCount = track;
		this.repeatCount = loopInfinite;
		this.playedCount = 0;
		this.renderer.a(0, this.playCount, this.repeatCount == -1);
	}

	/**
	 * Ignored for endless playback. Otherwise the animation restarts until playedCount reaches
	 * repeatCount. Example: repeatCount 3 raises finished on the third completion.
	 */
	public void onLoopComplete(final int track, final int loopCount) {
		if (this.repeatCount == -1) {
			return;
		}
		++this.playedCount;
		if (this.playedCount < this.repeatCount) {
			this.renderer.a(0, this.playCount, false);
		} else if (this.playedCount == this.repeatCount) {
			this.finished = true;
		}
	}

	public void onEvent(final int track, final c.c.a.g_2 event) {
		if (this.listener != null) {
			this.listener.onEventFired(event.b(), event.a(), event.c());
		}
	}

	/**
	 * The animation is chosen by PlatformService.hashString of its name, not by the name itself.
	 */
	public void load(final String animation, final boolean loop) {
		this.animationName = animation;
		this.playLooped(PlatformService.hashString(animation), loop);
	}

	public void playLooped(final int track, final boolean loop) {
		this.play(track, loop ? -1 : 1);
	}

	/**
	 * Each call advances a fixed 1/60 s times scale, whatever the real frame time. Returns true
	 * once per finished run, after notifying the listener.
	 */
	public boolean update() {
		this.skeleton.h();
		this.renderer.a(0.016666668f * this.scale);
		this.renderer.a(this.skeleton);
		this.animationState.a(this.skeleton, true);
		if (this.finished) {
			this.finished = false;
			if (this.listener != null) {
				this.listener.onStep(this.playCount);
			}
			return true;
		}
		return false;
	}
}
