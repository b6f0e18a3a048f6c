package app.game;

// Spine animation state listener forwarding loop-complete and event callbacks to an AnimationPlayer
public class EventAnimationListener implements c.c.a.c_2.a_2 {
	public final AnimationPlayer owner;

	public EventAnimationListener(final AnimationPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void start(final int trackIndex) {
	}

	@Override
	public void end(final int trackIndex) {
	}

	/**
	 * Same forwarding as LoopAnimationListener. Attached by the AnimationPlayer constructor that
	 * loads from a path.
	 */
	@Override
	public void a(final int trackIndex, final int loopCount) {
		this.owner.onLoopComplete(trackIndex, loopCount);
	}

	@Override
	public void a(final int trackIndex, final c.c.a.g_2 event) {
		this.owner.onEvent(trackIndex, event);
	}
}
