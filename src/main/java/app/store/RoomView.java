/*
 * Wraps a Spine skeleton with SkeletonBounds for hit tests on its bounding-box attachments. Each
 * test checks the overall box first and then the polygons, using the state from the last
 * updateBounds call.
 */
package app.store;

public class RoomView {
    public com.esotericsoftware.spine.Skeleton skeleton;
    public com.esotericsoftware.spine.SkeletonBounds bounds;
    public Vector3 topLeft;
    public Vector3 topRight;
    public Vector3 bottomLeft;
    public Vector3 bottomRight;

    /**
     * The bounds are built once here, so call updateBounds again after the skeleton changes.
     */
    public RoomView(com.esotericsoftware.spine.Skeleton skeleton) {
        topLeft = new Vector3();
        topRight = new Vector3();
        bottomLeft = new Vector3();
        bottomRight = new Vector3();
        bounds = new com.esotericsoftware.spine.SkeletonBounds();
        this.skeleton = skeleton;
        updateBounds();
    }

    /**
     * A miss returns an empty string, not null.
     */
    public String labelAt(float x, float y) {
        if (bounds.aabbContainsPoint(x, y)) {
            com.esotericsoftware.spine.attachments.Attachment attachment = bounds.containsPoint(x, y);
            if (attachment != null) {
                return attachment.getName();
            }
        }
        return "";
    }

    public void updateBounds() {
        // true asks Spine to compute the overall box as well, which aabbContainsPoint reads.
        bounds.update(skeleton, true);
    }

    public void onDraw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch container, Vector3 vector3) {
    }

    public boolean hasBoxAt(float x, float y) {
        return bounds.aabbContainsPoint(x, y) && bounds.containsPoint(x, y) != null;
    }

    public com.esotericsoftware.spine.Skeleton getSkeleton() {
        return skeleton;
    }
}
