/*
 * Holds one touch's start point, velocity, text, remaining time and timestamp.
 */
package app.store;

public class Touch {
	public Vec2 start;
	public Vec2 velocity;
	public String text;
	public int timeLeft;
	public long timestamp;
}
