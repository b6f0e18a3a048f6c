/*
 * Adapts Spine's AnimationStateListener to an AnimationPlayer. Only complete and event are
 * forwarded to the owner; start, interrupt, end and dispose do nothing.
 */
package app.game;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

// Spine animation state listener forwarding loop-complete and event callbacks to an AnimationPlayer
public class EventAnimationListener implements AnimationState.AnimationStateListener {
	public final AnimationPlayer owner;

	public EventAnimationListener(final AnimationPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void start(final TrackEntry entry) {
	}

	@Override
	public void interrupt(final TrackEntry entry) {
	}

	@Override
	public void end(final TrackEntry entry) {
	}

	@Override
	public void dispose(final TrackEntry entry) {
	}

	@Override
	public void complete(final TrackEntry entry) {
		// The loop count is track time divided by animation end, truncated. For example, 2.5 s of
		// track time on a 1.0 s animation gives 2. onLoopComplete ignores this value and keeps its
		// own playedCount.
		this.owner.onLoopComplete(entry.getTrackIndex(), (int) (entry.getTrackTime() / entry.getAnimationEnd()));
	}

	@Override
	public void event(final TrackEntry entry, final Event event) {
		this.owner.onEvent(entry.getTrackIndex(), event);
	}
}
