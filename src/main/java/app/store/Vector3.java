/*
 * Holds a position with an optional z, plus a size, an origin, a scale and a visible flag, and
 * serves as a focus target. Copying and equality use only x, y and z. Width, height and optionally
 * the origin are set through setSize. The focus accessors then combine position with origin, and
 * size with scale. The pack layout uses z to carry the scale for a skeleton's root bone.
 */
package app.store;

import app.car.Vector2;
import app.game.Sprite;

public class Vector3 implements PromoControl {
    public float x;
    public float y;
    public float z;
    public float width;
    public float height;
    public boolean visible;
    public float originX;
    public float originY;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public static final Vector3 ZERO = new Vector3(0.0F, 0.0F, 0.0F);

    /**
     * Copies only x, y and z; size, origin and visible keep their defaults, and both scales stay
     * 1.
     */
    public Vector3(Vector3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(float x, float y) {
        this.x = x;
        this.y = y;
        this.z = 0.0F;
    }

    public Vector3() {
    }

    /**
     * Sets x and y from ints and leaves z unchanged.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Vector3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    /**
     * Exact float comparison on all three coordinates, with no tolerance.
     */
    public boolean sameAs(Vector3 other) {
        return this.x == other.x && this.y == other.y && this.z == other.z;
    }

    /**
     * The z coordinate is dropped.
     */
    public Vector2 toPoint() {
        return new Vector2(this.x, this.y);
    }

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }

    public void setSizeFrom(Sprite sprite, boolean centerOrigin) {
        this.setSize(sprite.getWidth(), sprite.getHeight(), centerOrigin);
    }

    /**
     * With centerOrigin the origin moves to the centre, so a 200x100 size gives origin (100, 50);
     * without it the earlier origin stays.
     */
    public void setSize(float width, float height, boolean centerOrigin) {
        this.width = width;
        this.height = height;
        if(centerOrigin) {
            this.setOriginX(this.width / 2.0F);
            this.setOriginY(this.height / 2.0F);
        }

    }

    public void setOriginX(float originX) {
        this.originX = originX;
    }

    public void setOriginY(float originY) {
        this.originY = originY;
    }

    @Override
    public void setFocusScale(float scale) {
    }

    /**
     * Reported size is the scaled size, e.g. height 100 at scaleY 0.5 gives 50.
     */
    @Override
    public float getFocusHeight() {
        return this.height * this.scaleY;
    }

    @Override
    public void setFocused(boolean focused) {
    }

    @Override
    public float getFocusWidth() {
        return this.width * this.scaleX;
    }

    /**
     * Focus point is position plus origin, truncated toward zero, e.g. y 10.7 with originY 50
     * gives 60.
     */
    @Override
    public int getFocusY() {
        return (int)(this.y + this.originY);
    }

    @Override
    public int getFocusX() {
        return (int)(this.x + this.originX);
    }

    /**
     * Focus state is the visible flag; setFocused leaves it unchanged.
     */
    @Override
    public boolean isFocused() {
        return this.visible;
    }
}
