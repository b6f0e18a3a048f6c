package app.store;

/**
 * Data holder only, with no behaviour of its own.
 */
public class Touch {
	public Vec2 start;
	public Vec2 end;
	public String text;
	public int count;
	public long timestamp;
}
