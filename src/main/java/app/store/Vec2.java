package app.store;

/**
 * A 2D point in screen pixels: the focus cursor (GameManager.cursor) and floating-text positions.
 */
public class Vec2 {
	public float x;
	public float y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
