package app.game;

// Spine animation state listener forwarding loop-complete and event callbacks to an AnimationPlayer
public class LoopAnimationListener implements c.c.a.c_2.a_2 {
	public final AnimationPlayer owner;

	public LoopAnimationListener(final AnimationPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void start(final int trackIndex) {
	}

	@Override
	public void end(final int trackIndex) {
	}

	/**
	 * Only loop completion and events reach the owner, and start and end do nothing. Attached by
	 * the AnimationPlayer constructor that takes skeleton data.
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
