package app.game;

public class TextureCache
{
	public static Registry<c.a.a.f.n, c.a.a.f.q> cache = new Registry<c.a.a.f.n, c.a.a.f.q>();
	public static void flush()
	{
	}
	public static void add(c.a.a.f.n data)
	{
	}
}
