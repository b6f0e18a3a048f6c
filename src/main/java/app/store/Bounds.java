/*
 * Builds an axis-aligned rectangle around an entity's position from its width and height, then
 * shrinks it by percentages. The constructor calls fitTo, which sets the raw edges and then
 * applies inset, so a new Bounds is already shrunk.
 */
package app.store;

import app.car.MatrixHelper;

public class Bounds {
    public float bottom;
    public float top;
    public float right;
    public float left;

    /**
     * The -1 values are overwritten at once by fitTo.
     */
    public Bounds(Entity entity, int xFactor, int yFactor) {
        bottom = top = right = left = -1.0f;
        fitTo(entity, xFactor, yFactor);
    }

    public void setBounds(float left, float right, float top, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Rect: " + left + "," + right + "," + top + "," + bottom;
    }

    /**
     * The factors are percentages of the full size removed in total, half from each side: width
     * 200 with xFactor 10 moves left in by 10 and right in by 10, leaving 180. A negative factor
     * grows the rectangle.
     */
    public void inset(int xFactor, int yFactor) {
        float width = right - left;
        float height = bottom - top;
        float insetX = width * xFactor / 2.0f / 100.0f;
        left += insetX;
        right -= insetX;
        float insetY = height * yFactor / 2.0f / 100.0f;
        top += insetY;
        bottom -= insetY;
    }

    /**
     * Centred on the transform's X and Z translation, so top and bottom are Z values taken from the
     * entity's height.
     */
    public void fitTo(Entity entity, int xFactor, int yFactor) {
        float halfWidth = entity.getWidth() / 2.0f;
        float halfHeight = entity.getHeight() / 2.0f;
        float translationX = MatrixHelper.getTranslationX(entity.transform);
        float translationZ = MatrixHelper.getTranslationZ(entity.transform);
        setBounds(translationX - halfWidth, translationX + halfWidth,
                translationZ - halfHeight, translationZ + halfHeight);
        inset(xFactor, yFactor);
    }
}
