package app.game;

import app.store.BitmapFont;
import app.store.EffectManager;
import app.store.MathUtil;
import app.store.Rgba;

/**
 * Wraps one texture and its drawable. The static helpers draw through a shared tint and region
 * sprite, which init() must set up first.
 */
public class Sprite implements c.a.a.j.e_2
{
	public static GameMain state;
	public c.a.a.f.n texture;
	public static c.a.a.f.a.g_2 loadedTexture;
	public c.a.a.f.a.d_2 drawable;
	public String path;
	public c.a.a.f.l pixmap;
	public static Registry atlases;
	public boolean loaded = false;
	public boolean disposed = false;
	public static c.a.a.f.b_2 tint;
	public static c.a.a.f.a.d_2 regionSprite;
	public static BitmapFont font;
	public static Sprite pixel;
	public static boolean done = false;
	public static boolean useGlow = false;
	public static boolean debug = false;
	public static Sprite selectionCorner;
	
	public c.a.a.f.l getPixmap()
	{
		if(!texture.p().c())
			texture.p().b();
		return texture.p().d();
	}
	public int getHeight()
	{
		return (int) drawable.l();
	}
	public int getWidth()
	{
		return (int) drawable.s();
	}
	public void setLinearFilter()
	{
		// Texture work runs on the main thread. Other threads post a task and poll every 5 ms
		// until it sets the static done flag, so only one such hand-off should be waiting at a
		// time.
		if (Thread.currentThread().getId() != GameMain.mainThreadId)
		{
			// Hand the work to the main thread and wait until it is done
			done = false;
			c.a.a.g_2.a.a(new TextureFilterTask(this));
			while (!done)
			{
				PlatformService.sleep(5);
			}
		}
		else
		{
			texture.a(c.a.a.f.n.a_2.Linear, c.a.a.f.n.a_2.Linear);
		}
	}
	public static int getStringWidth(String text)
	{
		return font.measureWidth(text);
	}
	public Sprite()
	{
		EffectManager.addEffect(this);
	}
	public Sprite(String name, boolean effect, boolean alpha)
	{
		if (effect)
			EffectManager.addEffect(this);
		Log.log("Loading..." + name, (short) 1);
		// Names are normalised in this order: "hero" becomes "hero.png", "Content/ui/a.png"
		// becomes "ui/a.png", and "/ui/a.png" becomes "ui/a.png".
		if (!name.endsWith(".png"))
			name = name + ".png";
		if (name.startsWith("Content/"))
			name = name.replace("Content/", "");
		if (name.startsWith("/"))
			name = name.substring(1);
		path = name;
		path.replace('/', '\\');
		// A bitmap packed in a loaded atlas takes its region from there and shares that atlas
		// texture instead of loading its own file.
		c.a.a.f.a.g_2.a_2 region = findRegion(name);
		if (region != null)
		{
			drawable = new c.a.a.f.a.d_2(region);
			texture = drawable.e();
		}
		else
		{
			// Off the main thread, the posted task is expected to fill texture and then set
			// loaded.
			if (Thread.currentThread().getId() != GameMain.mainThreadId)
			{
				loaded = false;
				c.a.a.g_2.a.a(new FramebufferTextureLoadTask(this, name));
				while (!loaded)
				{
					PlatformService.sleep(5);
				}
			}
			else
			{
				// This keeps its own RGBA8888 copy in pixmap, sized to the loaded texture, and
				// builds the final texture from that copy. a() releases that pixmap later.
				texture = new c.a.a.f.n(c.a.a.g_2.e.a(name));
				c.a.a.f.l src = getPixmap();
				pixmap = new c.a.a.f.l(texture.m(), texture.n(), c.a.a.f.l.c_2.RGBA8888);
				pixmap.a(src, 0, 0);
				src.a();
				texture.a();
				texture = new c.a.a.f.n(pixmap);
			}
			// When useGlow is set, names containing "road" get the glow image blended in.
			if (useGlow && name.contains("road"))
			{
				texture = blend(this, new Sprite("textures/glow.png", true));
			}
			TextureCache.add(texture);
			// The drawable covers the whole texture, starting at 0,0.
			drawable = new c.a.a.f.a.d_2(texture, 0, 0, texture.m(), texture.n());
		}
		drawable.a(false, true);
		setLinearFilter();
	}
	/**
	 * This matches the three-argument constructor, but the texture is used as loaded and pixmap
	 * stays null.
	 */
	public Sprite(String name, boolean effect)
	{
		if (effect)
			EffectManager.addEffect(this);
		Log.log("Loading..." + name, (short) 1);
		if (!name.endsWith(".png"))
			name = name + ".png";
		if (name.startsWith("Content/"))
			name = name.replace("Content/", "");
		if (name.startsWith("/"))
			name = name.substring(1);
		path = name;
		path.replace('/', '\\');
		c.a.a.f.a.g_2.a_2 region = findRegion(name);
		if (region != null)
		{
			drawable = new c.a.a.f.a.d_2(region);
			texture = drawable.e();
		}
		else
		{
			if (Thread.currentThread().getId() != GameMain.mainThreadId)
			{
				loaded = false;
				c.a.a.g_2.a.a(new TextureLoadTask(this, name));
				while (!loaded)
				{
					PlatformService.sleep(5);
				}
			}
			else
			{
				texture = new c.a.a.f.n(c.a.a.g_2.e.a(name));
			}
			if (useGlow && name.contains("road"))
			{
				texture = blend(this, new Sprite("textures/glow.png", true));
			}
			TextureCache.add(texture);
			drawable = new c.a.a.f.a.d_2(texture, 0, 0, texture.m(), texture.n());
		}
		drawable.a(false, true);
		setLinearFilter();
	}
	/**
	 * If the atlas file is itself packed inside another atlas, each of its regions is moved into
	 * that outer page. An outer region at (256,128) and an inner region at (10,20) give (266,148).
	 */
	public static c.a.a.f.a.g_2 loadTexture(String name)
	{
		c.a.a.f.a.g_2 texture = loadRegion(name);
		// ".atlas" is dropped so the name can match a packed bitmap.
		name = name.replace(".atlas", "");
		if (isInAtlas(name))
		{
			c.a.a.f.a.h_2 fileAtlasRegion = findRegion(name);
			c.a.a.j.a_2 atlasRegions = texture.i();
			for (int i = 0; i < atlasRegions.b; i++)
			{
				c.a.a.f.a.g_2.a_2 atlasRegion = (c.a.a.f.a.g_2.a_2) atlasRegions.get(i);
				int x = fileAtlasRegion.c() + atlasRegion.c();
				int y = fileAtlasRegion.d() + atlasRegion.d();
				int w = atlasRegion.b();
				int h = atlasRegion.a();
				atlasRegion.a(fileAtlasRegion.e());
				atlasRegion.a(x, y, w, h);
			}
		}
		return texture;
	}
	/**
	 * Alpha, red and green are multiplied per pixel and scaled back to 0..255. For example, 200
	 * and 128 give 25600 / 255 = 100. The second image needs at least as many pixels as the first,
	 * or the read goes past the end of pix2.
	 */
	public final c.a.a.f.n blend(Sprite name1, Sprite name2)
	{
		int[] pix1 = readPixels(name1);
		int[] pix2 = readPixels(name2);
		int[] blended = new int[pix1.length];
		for (int i = 0; i < pix1.length; i++)
		{
			int a = pix1[i];
			int b = pix2[i];
			int alp = (((a & 0xff000000) >>> 24) * ((b & 0xff000000) >>> 24)) / 255;
			int red = (((a & 0x00ff0000) >>> 16) * ((b & 0x00ff0000) >>> 16)) / 255;
			int green = (((a & 0x0000ff00) >>> 8) * ((b & 0x0000ff00) >>> 8)) / 255;
			alp = (Math.min(Math.max(0, alp), 255) << 24);
			red = (Math.min(Math.max(0, red), 255) << 16);
			green = (Math.min(Math.max(0, green), 255) << 8);
			blended[i] = (alp + red + green + (a & 0x000000ff));
		}
		c.a.a.f.l pixmapB = new c.a.a.f.l(name1.texture.m(), name1.texture.n(), c.a.a.f.l.c_2.RGB888);
		int x = 0, y = 0;
		// Pixels are written row by row, and x wraps to 0 at the first image's width.
		for (int i = 0; i < blended.length; i++)
		{
			pixmapB.a(x, y, blended[i]);
			++x;
			if (x == name1.texture.m())
			{
				++y;
				x = 0;
			}
		}
		return new c.a.a.f.n(pixmapB);
	}
	/**
	 * Returns pixels in row-major order, so index = y * width + x. With width 4, index 5 is (1,1).
	 */
	public static int[] readPixels(Sprite name)
	{
		if (!name.texture.p().c())
		{
			name.texture.p().b();
		}
		c.a.a.f.l pix = name.texture.p().d();
		int[] pixels = new int[name.texture.m() * name.texture.n()];
		int x = 0, y = 0;
		for (int i = 0; i < pixels.length; i++)
		{
			pixels[i] = pix.a(x, y);
			++x;
			if (x == name.texture.m())
			{
				++y;
				x = 0;
			}
		}
		return pixels;
	}
	/**
	 * Before lookup, the directory part of each atlas key is stripped from the name. Key
	 * "packs/ui.atlas" turns "packs/ui/button" into "ui/button". HashMap order decides which atlas
	 * is tried first when several match.
	 */
	public static boolean isInAtlas(String name)
	{
		if (atlases == null)
			return false;
		name = name.replace('\\', '/');
		name = name.replace(".png", "");
		Object[] paths = atlases.keys();
		for (int i = 0; i < paths.length; i++)
		{
			c.a.a.f.a.g_2 atlas = (c.a.a.f.a.g_2) atlases.get(paths[i]);
			String bitmapName = name.replace(((String) paths[i]).substring(0, ((String) paths[i]).lastIndexOf("/") + 1), "");
			if (atlas.a(bitmapName) != null)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Matching works as in isInAtlas. Returns null when no atlases are set or nothing matches.
	 */
	public static c.a.a.f.a.g_2.a_2 findRegion(String name)
	{
		if (atlases == null)
			return null;
		name = name.replace('\\', '/');
		name = name.replace(".png", "");
		Object[] paths = atlases.keys();
		for (int i = 0; i < paths.length; i++)
		{
			c.a.a.f.a.g_2 atlas = (c.a.a.f.a.g_2) atlases.get(paths[i]);
			String bitmapName = name.replace(((String) paths[i]).substring(0, ((String) paths[i]).lastIndexOf("/") + 1), "");
			if (atlas.a(bitmapName) != null)
			{
				Log.log("***Found in package: Bitmap: " + name + ", Package:" + paths[i], (short) 1);
				return atlas.a(bitmapName);
			}
		}
		return null;
	}
	/**
	 * The result passes through the static loadedTexture, which the off-thread task must set
	 * before it sets done.
	 */
	public static c.a.a.f.a.g_2 loadRegion(String name)
	{
		loadedTexture = null;
		if (Thread.currentThread().getId() != GameMain.mainThreadId)
		{
			done = false;
			c.a.a.g_2.a.a(new AtlasLoadTask(name));
			while (!done)
			{
				PlatformService.sleep(5);
			}
		}
		else
		{
			loadedTexture = new c.a.a.f.a.g_2(c.a.a.g_2.e.a(name));
		}
		EffectManager.addEffect(loadedTexture);
		return loadedTexture;
	}
	public static void drawScaled(c.a.a.f.a.c_2 batch, Sprite texture, float x, float y, float ox, float oy, float rot, float sx, float sy)
	{
		drawFull(batch, texture, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255, ox, oy, rot, sx, sy);
	}
	public static void drawCentered(c.a.a.f.a.c_2 batch, Sprite texture, float x, float y)
	{
		int ox = texture.getWidth() / 2;
		int oy = texture.getHeight() / 2;
		Sprite.drawRotated(batch, texture, (int) x - ox, (int) y - oy, ox, oy, 0, 1, 1);
	}
	public static void drawRegion(c.a.a.f.a.c_2 batch, Sprite texture, int x, int y, int r, int g, int b, int a, float scale)
	{
		drawFull(batch, texture, x, y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, scale, scale);
	}
	public static void drawTinted(c.a.a.f.a.c_2 batch, Sprite texture, float x, float y, float ox, float oy, float rot, float sx, float sy, float a)
	{
		drawFull(batch, texture, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, (int) a, ox, oy, rot, sx, sy);
	}
	public static void drawRotated(c.a.a.f.a.c_2 batch, Sprite texture, int x, int y, float ox, float oy, float rot, float sx, float sy)
	{
		drawFull(batch, texture, x, y, -1, -1, -1, -1, 255, 255, 255, 255, ox, oy, rot, sx, sy);
	}
	/**
	 * Passing -1 for all of rx, ry, rw and rh draws the whole drawable. Otherwise the rectangle is
	 * offset from the drawable's own region origin. Colour values 0..255 go into the single shared
	 * tint object.
	 */
	public static void drawFull(c.a.a.f.a.c_2 batch, Sprite texture, int x, int y, int rx, int ry, int rw, int rh, int r, int g, int b, int a, float ox, float oy, float rot, float sx, float sy)
	{
		if (debug)
		{
			Log.info(texture.path);
		}
		if (texture == null)
			return;
		// Rotation is negated here, so callers pass angles in the opposite sense to the drawable.
		rot = -rot;
		Sprite.tint.I = r / 255f;
		Sprite.tint.J = g / 255f;
		Sprite.tint.K = b / 255f;
		Sprite.tint.L = a / 255f;
		if (rx == -1 && ry == -1 && rw == -1 && rh == -1)
		{
			texture.drawable.a(tint);
			texture.drawable.b(x, y);
			// These setters only run when a value actually changes.
			if (texture.drawable.m() != ox || texture.drawable.n() != oy)
			{
				texture.drawable.a(ox, oy);
			}
			if (texture.drawable.o() != rot)
			{
				texture.drawable.a(rot);
			}
			if (!(texture.drawable.p() == sx && texture.drawable.q() == sy))
			{
				texture.drawable.c(sx, sy);
			}
			texture.drawable.a(batch);
		}
		else
		{
			// Draw only a part of the texture through the shared region sprite
			boolean flipx = texture.drawable.j();
			boolean flipy = texture.drawable.k();
			// The flip flags are cleared while the region is copied and restored afterwards, so
			// the source drawable is left unchanged.
			texture.drawable.b(false, false);
			regionSprite.a(texture.texture);
			regionSprite.a(rx + texture.drawable.c(), ry + texture.drawable.d(), rw, rh);
			// Negative rw or rh still give a positive size.
			regionSprite.d(Math.abs(rw), Math.abs(rh));
			regionSprite.a(false, true);
			texture.drawable.b(flipx, flipy);
			regionSprite.a(Sprite.tint);
			regionSprite.b(x, y);


			if (regionSprite.m() != ox || regionSprite.n() != oy)
			{
				regionSprite.a(ox, oy);
			}
			if (regionSprite.o() != rot)
			{
				regionSprite.a(rot);
			}
			if (!(regionSprite.p() == sx && regionSprite.q() == sy))
			{
				regionSprite.c(sx, sy);
			}

			regionSprite.a(batch);
		}
	}
	public static void drawAt(c.a.a.f.a.c_2 batch, Sprite texture, float x, float y)
	{
		Sprite.drawAtPixel(batch, texture, (int) x, (int) y);
	}
	public static void drawAtPixel(c.a.a.f.a.c_2 batch, Sprite texture, int x, int y)
	{
		Sprite.drawFull(batch, texture, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
	}
	public static void drawPixel(c.a.a.f.a.c_2 batch, float x, float y, int width, int height, int r, int g, int b)
	{
		Sprite.drawPixel(batch, x, y, width, height, r, g, b, 255);
	}
	public static void drawPixel(c.a.a.f.a.c_2 batch, float x, float y, int width, int height, int r, int g, int b, int a)
	{
		Sprite.drawFull(batch, Sprite.pixel, (int) x, (int) y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, width, height);
	}
	public static void drawLine(c.a.a.f.a.c_2 batch, float x, float y, float toX, float toY, int size, int r, int g, int b, int a)
	{
		// The one-pixel sprite is stretched to the line's length and is size pixels thick. From
		// (0,0) to (3,4) this gives width 5 and angle -53.13.
		double yDif = (toY - y);
		double xDif = (toX - x);
		float angle = (float) -((Math.atan2(yDif, xDif)) * 180 / Math.PI);
		float width = (float) Math.sqrt(Math.pow((xDif), 2) + Math.pow((yDif), 2));
		Sprite.drawFull(batch, Sprite.pixel, (int) x, (int) y, -1, -1, -1, -1, r, g, b, a, 0, 0, angle, width, size);
	}
	public static Sprite createSubSprite(Sprite source, int x, int y, int width, int height)
	{
		Sprite sub = new Sprite();
		sub.path = source.path;
		sub.texture = source.texture;
		// The sub-rectangle's y is measured from d() minus the height. With d() = 100, height 32
		// and y = 4, it starts at 72.
		sub.drawable = new c.a.a.f.a.d_2(sub.texture, source.drawable.c() + x, source.drawable.d() - source.getHeight() + y, width, height);
		sub.drawable.a(false, true);
		return sub;
	}
	public static void drawText(c.a.a.f.a.c_2 batch, String text, float x, float y, int r, int g, int b, int a)
	{
		Sprite.font.drawText(text, batch, (int) x, (int) y, r, g, b, a);
	}
	public static void drawTextAt(c.a.a.f.a.c_2 batch, String text, int x, int y)
	{
		Sprite.font.drawText(text, batch, x, y, 255, 255, 255, 255);
	}
	public static int getFontSize()
	{
		return Sprite.font.getLineHeight();
	}
	/**
	 * This must run before any draw helper is called, because they use tint, pixel, font and
	 * regionSprite.
	 */
	public static void init()
	{
		Sprite.tint = c.a.a.f.b_2.c_4;
		Sprite.selectionCorner = new Sprite("selection_corner.png", true);
		Sprite.pixel = new Sprite("donotdelete/pixel", true);
		Sprite.font = new BitmapFont("/donotdelete/font");
		Sprite.state = GameMain.instance;
		Sprite.regionSprite = new c.a.a.f.a.d_2();
	}
	public static void drawOriented(c.a.a.f.a.c_2 batch, SpriteFrame sprite, float x, float y, float ox, float oy, float sx, float sy, float rot, int r, int g, int b, int a)
	{
		// Rotate the frame offset together with the sprite
		int drawX = (int) (x + sprite.offsetX * sx * MathUtil.cos(rot) + sprite.offsetY * sy * MathUtil.sin(rot));
		// The frame offset is scaled and rotated with the sprite. At rot 0 this gives x +
		// offsetX*sx and y + offsetY*sy.
		int drawY = (int) (y - sprite.offsetX * sx * MathUtil.sin(rot) + sprite.offsetY * sy * MathUtil.cos(rot));
		Sprite.drawFull(batch, sprite.region, drawX, drawY, -1, -1, -1, -1, r, g, b, a, ox, oy, rot, sx, sy);
	}
	public static void drawSelection(c.a.a.f.a.c_2 batch, float x, float y, float width, float height)
	{
		Sprite corner = selectionCorner;
		if (corner == null)
			return;
		// Each corner is centred on a box edge. With x 50, width 100 and a corner 16 wide, left is
		// -8 and right is 92. Negative scales mirror the corner image.
		float halfWidth = width / 2.0F;
		float left = x - halfWidth - corner.getWidth() / 2;
		float right = x + halfWidth - selectionCorner.getWidth() / 2;
		float halfHeight = height / 2.0F;
		float top = y - halfHeight - selectionCorner.getHeight() / 2;
		float bottom = y + halfHeight - selectionCorner.getHeight() / 2;
		int leftX = (int) left;
		int topY = (int) top;
		int bottomY = (int) bottom;
		int rightX = (int) right;
		// One corner image, mirrored for each of the four corners
		drawFull(batch, selectionCorner, leftX, topY, -1, -1, -1, -1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0.0F, 1.0F, 1.0F);
		drawFull(batch, selectionCorner, leftX, bottomY, -1, -1, -1, -1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0.0F, 1.0F, -1.0F);
		drawFull(batch, selectionCorner, rightX, topY, -1, -1, -1, -1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0.0F, -1.0F, 1.0F);
		drawFull(batch, selectionCorner, rightX, bottomY, -1, -1, -1, -1, 255, 255, 255, 255, selectionCorner.getWidth() / 2, selectionCorner.getHeight() / 2, 0.0F, -1.0F, -1.0F);
	}
	public static void clearColor(Rgba color)
	{
		c.a.a.g_2.g.glClearColor(color.red / 255f, color.green / 255f, color.blue / 255f, color.alpha / 255f);
	}
	public static void clearScreen()
	{
		// 16384 is the color buffer bit
		c.a.a.g_2.g.glClear(16384);
	}
	/**
	 * Releases the texture and pixmap once, and later calls return at once. Off the main thread it
	 * polls every 1 ms until the posted task sets disposed.
	 */
	@Override
	public void a()
	{
		if (disposed)
			return;
		if (Thread.currentThread().getId() != GameMain.mainThreadId)
		{
			c.a.a.g_2.a.a(new TextureDisposeTask(this));
			while (!disposed)
			{
				PlatformService.sleep(1);
			}
		}
		else
		{
			if (texture != null)
				texture.a();
			if (pixmap != null)
				pixmap.a();
			disposed = true;
		}
	}
}
