package app.store;

public class RoomView {
    public com.esotericsoftware.spine.Skeleton level;
    public com.esotericsoftware.spine.SkeletonBounds entityList;
    public Vector3 topLeft;
    public Vector3 topRight;
    public Vector3 bottomLeft;
    public Vector3 bottomRight;

    /**
     * The index is built once here, so call indexLevel again after the level's contents change.
     */
    public RoomView(com.esotericsoftware.spine.Skeleton level) {
        topLeft = new Vector3();
        topRight = new Vector3();
        bottomLeft = new Vector3();
        bottomRight = new Vector3();
        entityList = new com.esotericsoftware.spine.SkeletonBounds();
        this.level = level;
        indexLevel();
    }

    /**
     * Returns "" when nothing is hit, whereas MathUtil.labelAt returns null.
     */
    public String labelAt(float x, float y) {
        if (entityList.aabbContainsPoint(x, y)) {
            com.esotericsoftware.spine.attachments.Attachment obj = entityList.containsPoint(x, y);
            if (obj != null) {
                return obj.getName();
            }
        }
        return "";
    }

    public void indexLevel() {
        entityList.update(level, true);
    }

    public void onDraw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch container, Vector3 vector3) {
    }

    public boolean hasEntityAt(float x, float y) {
        return entityList.aabbContainsPoint(x, y) && entityList.containsPoint(x, y) != null;
    }

    public com.esotericsoftware.spine.Skeleton getLevel() {
        return level;
    }
}
