/*
 * Mutable two-float point whose text form is "(x, y)".
 */
package app.store;

public class Point2 {
    public float x = 0.0F;
    public float y = 0.0F;

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ")";
    }
}
