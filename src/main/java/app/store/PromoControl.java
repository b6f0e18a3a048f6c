package app.store;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;

/**
 * Focus position, size and focused state of a focus target; only the focus scale is settable.
 */
public interface PromoControl
{
	float getFocusHeight();

	void setFocusScale(final float scale);

	void setFocused(final boolean focused);

	float getFocusWidth();

	int getFocusY();

	int getFocusX();

	boolean isFocused();

	/**
	 * A Spine bounding box (or, with no box, the whole skeleton) as a focus target. The Spine
	 * runtime does not implement PromoControl, so its centre (getFocusX, getFocusY) and size
	 * (getFocusWidth, getFocusHeight) are read from the skeleton's world vertices. One target per
	 * box while it is in use, so AutoAim's identity and list checks match; toString is the box name.
	 */
	class SpineTarget implements PromoControl {
		static final java.util.Map<Object, java.lang.ref.WeakReference<SpineTarget>> made = new java.util.WeakHashMap<>();
		public final Skeleton skeleton;
		public final Attachment box;
		public boolean focused;
		public float highlight = 1f;
		final float[] bounds = new float[4];

		SpineTarget(Skeleton skeleton, Attachment box) {
			this.skeleton = skeleton;
			this.box = box;
		}

		/** The target for this box of this skeleton (box null: the skeleton itself). */
		public static SpineTarget of(Skeleton skeleton, Attachment box) {
			java.lang.ref.WeakReference<SpineTarget> ref = made.get(box != null ? box : skeleton);
			SpineTarget target = ref != null ? ref.get() : null;
			if (target == null) {
				target = new SpineTarget(skeleton, box);
				made.put(box != null ? box : skeleton, new java.lang.ref.WeakReference<>(target));
			}
			return target;
		}

		/** The target already made for this box, or null. */
		public static SpineTarget of(Attachment box) {
			java.lang.ref.WeakReference<SpineTarget> ref = made.get(box);
			return ref != null ? ref.get() : null;
		}

		/** minX, minY, maxX, maxY on screen; far off screen while the box is not shown. */
		final float[] bounds() {
			bounds[0] = bounds[1] = bounds[2] = bounds[3] = -10000f;
			if (box == null) {
				Vector2 offset = new Vector2(), size = new Vector2();
				skeleton.getBounds(offset, size, new FloatArray());
				bounds[0] = offset.x; bounds[1] = offset.y; bounds[2] = offset.x + size.x; bounds[3] = offset.y + size.y;
				return bounds;
			}
			for (Slot slot : skeleton.getSlots()) {
				if (slot.getAttachment() == box && box instanceof VertexAttachment) {
					VertexAttachment v = (VertexAttachment) box;
					float[] world = new float[v.getWorldVerticesLength()];
					v.computeWorldVertices(slot, 0, world.length, world, 0, 2);
					bounds[0] = bounds[1] = Float.MAX_VALUE; bounds[2] = bounds[3] = -Float.MAX_VALUE;
					for (int i = 0; i + 1 < world.length; i += 2) {
						bounds[0] = Math.min(bounds[0], world[i]); bounds[2] = Math.max(bounds[2], world[i]);
						bounds[1] = Math.min(bounds[1], world[i + 1]); bounds[3] = Math.max(bounds[3], world[i + 1]);
					}
					break;
				}
			}
			return bounds;
		}

		public float getFocusHeight() { float[] b = bounds(); return b[3] - b[1]; }
		public float getFocusWidth() { float[] b = bounds(); return b[2] - b[0]; }
		public int getFocusY() { float[] b = bounds(); return (int) ((b[1] + b[3]) / 2); }
		public int getFocusX() { float[] b = bounds(); return (int) ((b[0] + b[2]) / 2); }
		public void setFocusScale(float scale) { highlight = scale; }
		public void setFocused(boolean focused) { this.focused = focused; }
		public boolean isFocused() { return focused; }
		@Override
		public String toString() { return box != null ? box.getName() : String.valueOf(skeleton); }
	}
}
