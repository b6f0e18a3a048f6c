package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

// Plays Spine skeleton animations and reports events and completion to a ProgressListener
public class AnimationPlayer {
	public static SkeletonRenderer renderer;
	public String name;
	public SkeletonBounds bounds;
	public AnimationState state;
	public int repeatCount;
	public boolean paused;
	public boolean finished;
	public TextureAtlas atlas;
	public SkeletonJson json;
	public Skeleton skeleton;
	public AnimationStateData stateData;
	public float timeScale;
	public String animationName;
	public ProgressListener listener;
	public int animationId;
	public int playedCount;

	static {
		// Requires GameMain.instance when the class loads. Both constructors refresh renderer from
		// the current skeletonRenderer.
		AnimationPlayer.renderer = GameMain.instance.skeletonRenderer;
	}

	public AnimationPlayer(final ProgressListener listener, final TextureAtlas atlas, final SkeletonData data) {
		this.bounds = new SkeletonBounds();
		this.paused = false;
		AnimationPlayer.renderer = GameMain.instance.skeletonRenderer;
		this.atlas = atlas;
		this.skeleton = new Skeleton(data);
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.state = new AnimationState(this.stateData);
		this.state.addListener(new LoopAnimationListener(this));
		this.timeScale = 1.0f;
		this.listener = listener;
	}

	public AnimationPlayer(final String path, String name, final float scale, final ProgressListener listener) {
		this.bounds = new SkeletonBounds();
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
				name = assetPath.substring(assetPath.lastIndexOf("/") + 1);
			}
		}
		this.name = name;
		Log.info("File name" + name);
		AnimationPlayer.renderer = GameMain.instance.skeletonRenderer;
		this.atlas = Sprite.loadAtlas(assetPath + "/" + name + ".atlas");
		this.json = new SkeletonJson(this.atlas);
		this.json.setScale(scale);
		this.skeleton = new Skeleton(this.json.readSkeletonData(Gdx.files.internal(assetPath + "/" + name + ".json")));
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.state = new AnimationState(this.stateData);
		this.state.addListener(new EventAnimationListener(this));
		// The scale argument goes to the JSON reader only. this.timeScale, the playback speed factor,
		// starts at 1.
		this.timeScale = 1.0f;
		this.listener = listener;
	}

	public static void drawSkeleton(final PolygonSpriteBatch batch, final Skeleton skeleton) {
		AnimationPlayer.renderer.draw(batch, skeleton);
	}

	/**
	 * animationId is kept and passed on as the animation, and a repeatCount of -1 means endless
	 * looping.
	 */
	public void play(final int animationId, final int repeatCount) {
		this.animationId = animationId;
		this.repeatCount = repeatCount;
		this.playedCount = 0;
		this.state.setAnimation(0, this.findAnimation(this.animationId), this.repeatCount == -1);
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
			this.state.setAnimation(0, this.findAnimation(this.animationId), false);
		} else if (this.playedCount == this.repeatCount) {
			this.finished = true;
		}
	}

	public void onEvent(final int track, final Event event) {
		if (this.listener != null) {
			this.listener.onEventFired(event.getInt(), event.getFloat(), event.getString());
		}
	}

	/**
	 * The animation is chosen by PlatformService.hashString of its name, not by the name itself.
	 */
	public void play(final String animation, final boolean loop) {
		this.animationName = animation;
		this.playLooped(PlatformService.hashString(animation), loop);
	}

	/**
	 * The skeleton's animation whose name gives this PlatformService.hashString value; Spine sets
	 * animations by name or object, and this class passes the hash.
	 */
	public com.esotericsoftware.spine.Animation findAnimation(final int hash) {
		for (final com.esotericsoftware.spine.Animation animation : this.skeleton.getData().getAnimations()) {
			if (PlatformService.hashString(animation.getName()) == hash) {
				return animation;
			}
		}
		return null;
	}

	public void playLooped(final int animationId, final boolean loop) {
		this.play(animationId, loop ? -1 : 1);
	}

	/**
	 * Each call advances a fixed 1/60 s times timeScale, whatever the real frame time. Returns true
	 * once per finished run, after notifying the listener.
	 */
	public boolean update() {
		this.skeleton.updateWorldTransform();
		this.state.update(0.016666668f * this.timeScale);
		this.state.apply(this.skeleton);
		this.bounds.update(this.skeleton, true);
		if (this.finished) {
			this.finished = false;
			if (this.listener != null) {
				this.listener.onStep(this.animationId);
			}
			return true;
		}
		return false;
	}
}
