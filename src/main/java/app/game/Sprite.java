/*
 * Turns image paths into y-flipped libGDX sprites, taking a region from a registered atlas when
 * one holds the name and otherwise loading the file as its own texture. GL work requested off the
 * main thread is posted with Gdx.app.postRunnable, and the caller sleeps in 5 ms steps (1 ms for
 * dispose) until the posted task sets the volatile flag loaded, done or disposed. Every static
 * draw helper funnels into drawFull, which tints and transforms either the whole sprite or a
 * sub-region through the shared tint and regionSprite, so each draw overwrites the previous draw's
 * settings and relies on init having run.
 */
package app.game;

import app.store.BitmapFont;
import app.store.EffectManager;
import app.store.MathUtil;
import app.store.Rgba;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class Sprite implements Disposable
{
	/**
	 * Set by init from GameMain.instance.
	 */
	public static GameMain game;
	public Texture texture;
	/**
	 * Hand-off slot for loadAtlasFile: cleared at the start of each call and read once the load
	 * finishes.
	 */
	public static TextureAtlas loadedAtlas;
	public com.badlogic.gdx.graphics.g2d.Sprite drawable;
	public String path;
	public Pixmap pixmap;
	/**
	 * Keys are atlas file paths as strings and values are TextureAtlas objects, as the casts in
	 * isInAtlas and findRegion require; while it is null, every lookup misses and images load from
	 * files.
	 */
	public static Registry atlases;
	/**
	 * The loading constructors clear this before posting the load task and spin until it becomes
	 * true, then read texture, so the task has to set it only after texture is assigned.
	 */
	public volatile boolean loaded = false;
	/**
	 * Makes dispose run once; an off-thread dispose spins until the posted task sets it.
	 */
	public volatile boolean disposed = false;
	/**
	 * drawFull overwrites all four components on every call, scaled from 0-255 to 0-1, before
	 * handing it to the sprite being drawn.
	 */
	public static Color tint;
	/**
	 * Reused for every sub-region draw in drawFull; created by init.
	 */
	public static com.badlogic.gdx.graphics.g2d.Sprite regionSprite;
	public static BitmapFont font;
	/**
	 * Stretched by width and height scale factors to draw rectangles and lines.
	 */
	public static Sprite pixel;
	/**
	 * One flag shared by setLinearFilter and loadAtlasFile: each clears it, posts a task and spins
	 * until that task sets it.
	 */
	public static volatile boolean done = false;
	/**
	 * When true, file-loaded images whose path contains "road" are multiplied with
	 * textures/glow.png at load time.
	 */
	public static boolean useGlow = false;
	public static boolean debug = false;
	/**
	 * Drawn mirrored at the four corners of a box by drawSelection; created by init.
	 */
	public static Sprite selectionCorner;
	
	/**
	 * Prepares the texture data if needed and consumes its pixmap; the three-argument constructor
	 * disposes the result once it has copied it.
	 */
	public Pixmap getPixmap()
	{
		if(!texture.getTextureData().isPrepared())
			texture.getTextureData().prepare();
		return texture.getTextureData().consumePixmap();
	}
	/**
	 * Sizes come from the libGDX sprite, truncated to int; scale set in drawFull does not change
	 * them.
	 */
	public int getHeight()
	{
		return (int) drawable.getHeight();
	}
	public int getWidth()
	{
		return (int) drawable.getWidth();
	}
	public void setLinearFilter()
	{
		// Texture filtering is a GL call, so only the main thread sets it directly; other threads
		// post a TextureFilterTask and sleep until done turns true.
		if (Thread.currentThread().getId() != GameMain.mainThreadId)
		{
			// Hand the work to the main thread and wait until it is done
			done = false;
			Gdx.app.postRunnable(new TextureFilterTask(this));
			while (!done)
			{
				PlatformService.sleep(5);
			}
		}
		else
		{
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}
	/**
	 * Needs init to have set font.
	 */
	public static int getStringWidth(String text)
	{
		return font.measureWidth(text);
	}
	/**
	 * Registers with EffectManager and leaves every field empty; createSubSprite fills them in
	 * afterwards.
	 */
	public Sprite()
	{
		EffectManager.addEffect(this);
	}
	/**
	 * Normalizes the name, takes an atlas region if one matches, and otherwise loads the file
	 * through a private RGBA8888 pixmap copy. For example "Content/ui/button" becomes
	 * "ui/button.png", and "/ui/button.png" becomes "ui/button.png".
	 */
	public Sprite(String name, boolean effect, boolean alpha)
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
		// An atlas hit shares the atlas page texture and skips file loading, TextureCache and the
		// glow blend.
		TextureAtlas.AtlasRegion region = findRegion(name);
		if (region != null)
		{
			drawable = new com.badlogic.gdx.graphics.g2d.Sprite(region);
			texture = drawable.getTexture();
		}
		else
		{
			// Textures are created on the main thread, which owns the GL context; elsewhere a
			// FramebufferTextureLoadTask is posted and the constructor sleeps until loaded turns
			// true.
			if (Thread.currentThread().getId() != GameMain.mainThreadId)
			{
				loaded = false;
				Gdx.app.postRunnable(new FramebufferTextureLoadTask(this, name));
				while (!loaded)
				{
					PlatformService.sleep(5);
				}
			}
			else
			{
				// This keeps its own RGBA8888 copy in pixmap, sized to the loaded texture, and
				// builds the final texture from that copy. dispose() releases that pixmap later.
				texture = new Texture(Gdx.files.internal(name));
				Pixmap src = getPixmap();
				pixmap = new Pixmap(texture.getWidth(), texture.getHeight(), Pixmap.Format.RGBA8888);
				pixmap.drawPixmap(src, 0, 0);
				src.dispose();
				texture.dispose();
				texture = new Texture(pixmap);
			}
			if (useGlow && name.contains("road"))
			{
				// The glow file name holds no "road", so loading it does not recurse.
				texture = blend(this, new Sprite("textures/glow.png", true));
			}
			TextureCache.add(texture);
			// The drawable spans the whole texture, so its size equals the image size.
			drawable = new com.badlogic.gdx.graphics.g2d.Sprite(texture, 0, 0, texture.getWidth(), texture.getHeight());
		}
		// Every constructed sprite is flipped on y; createSubSprite and the region path in
		// drawFull account for this when reading region coordinates.
		drawable.flip(false, true);
		// Runs for atlas regions too, so it sets linear filtering on the shared atlas page
		// texture.
		setLinearFilter();
	}
	/**
	 * Same normalization and atlas lookup as the three-argument constructor, but a file texture is
	 * used as loaded, without a pixmap copy, and an off-thread load posts a TextureLoadTask
	 * instead.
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
		TextureAtlas.AtlasRegion region = findRegion(name);
		if (region != null)
		{
			drawable = new com.badlogic.gdx.graphics.g2d.Sprite(region);
			texture = drawable.getTexture();
		}
		else
		{
			if (Thread.currentThread().getId() != GameMain.mainThreadId)
			{
				loaded = false;
				Gdx.app.postRunnable(new TextureLoadTask(this, name));
				while (!loaded)
				{
					PlatformService.sleep(5);
				}
			}
			else
			{
				texture = new Texture(Gdx.files.internal(name));
			}
			if (useGlow && name.contains("road"))
			{
				texture = blend(this, new Sprite("textures/glow.png", true));
			}
			TextureCache.add(texture);
			drawable = new com.badlogic.gdx.graphics.g2d.Sprite(texture, 0, 0, texture.getWidth(), texture.getHeight());
		}
		drawable.flip(false, true);
		setLinearFilter();
	}
	/**
	 * Loads an atlas file; if the atlas's own image is itself packed in a registered atlas, each
	 * region is moved onto that outer texture by adding the outer region's corner. With the outer
	 * region at (256, 128) and an inner region at (10, 20), the inner region ends up at (266, 148)
	 * on the outer texture.
	 */
	public static TextureAtlas loadAtlas(String name)
	{
		TextureAtlas atlas = loadAtlasFile(name);
		// The lookup uses the atlas path without ".atlas", so "ui/icons.atlas" is searched as
		// "ui/icons".
		name = name.replace(".atlas", "");
		if (isInAtlas(name))
		{
			TextureRegion fileAtlasRegion = findRegion(name);
			com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> atlasRegions = atlas.getRegions();
			for (int i = 0; i < atlasRegions.size; i++)
			{
				TextureAtlas.AtlasRegion atlasRegion = atlasRegions.get(i);
				int x = fileAtlasRegion.getRegionX() + atlasRegion.getRegionX();
				int y = fileAtlasRegion.getRegionY() + atlasRegion.getRegionY();
				int w = atlasRegion.getRegionWidth();
				int h = atlasRegion.getRegionHeight();
				atlasRegion.setTexture(fileAtlasRegion.getTexture());
				atlasRegion.setRegion(x, y, w, h);
			}
		}
		return atlas;
	}
	/**
	 * Multiplies the top three bytes of each base and overlay pixel, read in the RGBA8888 packing
	 * Pixmap.getPixel returns, and keeps base's lowest byte. Each product is scaled back by 255,
	 * so 0xFF with 0x80 gives 0x80, and 0x80 with 0x80 gives 64.
	 */
	public final Texture blend(Sprite base, Sprite overlay)
	{
		int[] pix1 = readPixels(base);
		int[] pix2 = readPixels(overlay);
		// Sized by base; overlay needs at least as many pixels, or reading pix2 runs past its end.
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
		// Pixels are written back row by row, wrapping x at base's width, into a new RGB888 pixmap
		// of base's size.
		Pixmap pixmapB = new Pixmap(base.texture.getWidth(), base.texture.getHeight(), Pixmap.Format.RGB888);
		int x = 0, y = 0;
		for (int i = 0; i < blended.length; i++)
		{
			pixmapB.drawPixel(x, y, blended[i]);
			++x;
			if (x == base.texture.getWidth())
			{
				++y;
				x = 0;
			}
		}
		return new Texture(pixmapB);
	}
	/**
	 * Reads the texture's pixels row by row into RGBA8888 ints at index y * width + x; the
	 * consumed pixmap is disposed only when disposePixmap reports that the caller has to dispose
	 * it.
	 */
	public static int[] readPixels(Sprite sprite)
	{
		if (!sprite.texture.getTextureData().isPrepared())
		{
			sprite.texture.getTextureData().prepare();
		}
		Pixmap pix = sprite.texture.getTextureData().consumePixmap();
		int[] pixels = new int[sprite.texture.getWidth() * sprite.texture.getHeight()];
		int x = 0, y = 0;
		for (int i = 0; i < pixels.length; i++)
		{
			pixels[i] = pix.getPixel(x, y);
			++x;
			if (x == sprite.texture.getWidth())
			{
				++y;
				x = 0;
			}
		}
		if (sprite.texture.getTextureData().disposePixmap())
			pix.dispose();
		return pixels;
	}
	/**
	 * Removes from the name the directory part of each atlas key, up to its last slash, and asks
	 * that atlas for the rest. With key "atlases/ui.atlas" and name "atlases/buttons/ok.png", the
	 * lookup name is "buttons/ok"; a key with no slash leaves the name unchanged.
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
			TextureAtlas atlas = (TextureAtlas) atlases.get(paths[i]);
			String bitmapName = name.replace(((String) paths[i]).substring(0, ((String) paths[i]).lastIndexOf("/") + 1), "");
			if (atlas.findRegion(bitmapName) != null)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Same lookup as isInAtlas, but returns the first matching region and logs where it was found;
	 * which atlas wins when several hold the name depends on HashMap order.
	 */
	public static TextureAtlas.AtlasRegion findRegion(String name)
	{
		if (atlases == null)
			return null;
		name = name.replace('\\', '/');
		name = name.replace(".png", "");
		Object[] paths = atlases.keys();
		for (int i = 0; i < paths.length; i++)
		{
			TextureAtlas atlas = (TextureAtlas) atlases.get(paths[i]);
			String bitmapName = name.replace(((String) paths[i]).substring(0, ((String) paths[i]).lastIndexOf("/") + 1), "");
			if (atlas.findRegion(bitmapName) != null)
			{
				Log.log("***Found in package: Bitmap: " + name + ", Package:" + paths[i], (short) 1);
				return atlas.findRegion(bitmapName);
			}
		}
		return null;
	}
	/**
	 * The result passes through the static loadedAtlas, which the off-thread task must set
	 * before it sets done.
	 */
	public static TextureAtlas loadAtlasFile(String name)
	{
		// Cleared first so the returned atlas can only come from this call.
		loadedAtlas = null;
		if (Thread.currentThread().getId() != GameMain.mainThreadId)
		{
			done = false;
			Gdx.app.postRunnable(new AtlasLoadTask(name));
			while (!done)
			{
				PlatformService.sleep(5);
			}
		}
		else
		{
			loadedAtlas = new TextureAtlas(Gdx.files.internal(name));
		}
		EffectManager.addEffect(loadedAtlas);
		return loadedAtlas;
	}
	/**
	 * Positions are truncated to whole pixels before drawing.
	 */
	public static void drawScaled(PolygonSpriteBatch batch, Sprite texture, float x, float y, float ox, float oy, float rot, float sx, float sy)
	{
		drawFull(batch, texture, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, 255, ox, oy, rot, sx, sy);
	}
	/**
	 * Places the sprite so its center lands on (x, y) and uses the center as origin. A 64 by 32
	 * sprite at (100, 50) is drawn at (68, 34) with origin (32, 16).
	 */
	public static void drawCentered(PolygonSpriteBatch batch, Sprite texture, float x, float y)
	{
		int ox = texture.getWidth() / 2;
		int oy = texture.getHeight() / 2;
		Sprite.drawRotated(batch, texture, (int) x - ox, (int) y - oy, ox, oy, 0, 1, 1);
	}
	/**
	 * Scales both axes by scale around a top-left origin with no rotation.
	 */
	public static void drawColored(PolygonSpriteBatch batch, Sprite texture, int x, int y, int r, int g, int b, int a, float scale)
	{
		drawFull(batch, texture, x, y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, scale, scale);
	}
	/**
	 * Alpha a is in 0-255 and truncated to int; the color stays white.
	 */
	public static void drawTinted(PolygonSpriteBatch batch, Sprite texture, float x, float y, float ox, float oy, float rot, float sx, float sy, float a)
	{
		drawFull(batch, texture, (int) x, (int) y, -1, -1, -1, -1, 255, 255, 255, (int) a, ox, oy, rot, sx, sy);
	}
	public static void drawRotated(PolygonSpriteBatch batch, Sprite texture, int x, int y, float ox, float oy, float rot, float sx, float sy)
	{
		drawFull(batch, texture, x, y, -1, -1, -1, -1, 255, 255, 255, 255, ox, oy, rot, sx, sy);
	}
	/**
	 * All four of rx, ry, rw and rh at -1 draws the whole sprite; any other combination draws that
	 * sub-rectangle, offset from the sprite's own region, through regionSprite. Color components
	 * are 0-255 and become 0-1, so 128 gives about 0.502.
	 */
	public static void drawFull(PolygonSpriteBatch batch, Sprite texture, int x, int y, int rx, int ry, int rw, int rh, int r, int g, int b, int a, float ox, float oy, float rot, float sx, float sy)
	{
		if (debug && texture != null)
		{
			Log.info(texture.path);
		}
		if (texture == null)
			return;
		// The angle is negated before reaching libGDX, so a caller's 90 is set as -90.
		rot = -rot;
		Sprite.tint.r = r / 255f;
		Sprite.tint.g = g / 255f;
		Sprite.tint.b = b / 255f;
		Sprite.tint.a = a / 255f;
		if (rx == -1 && ry == -1 && rw == -1 && rh == -1)
		{
			texture.drawable.setColor(tint);
			texture.drawable.setPosition(x, y);
			// Origin, rotation and scale are set only when they differ, so an unchanged sprite
			// keeps its computed vertices between frames.
			if (texture.drawable.getOriginX() != ox || texture.drawable.getOriginY() != oy)
			{
				texture.drawable.setOrigin(ox, oy);
			}
			if (texture.drawable.getRotation() != rot)
			{
				texture.drawable.setRotation(rot);
			}
			if (!(texture.drawable.getScaleX() == sx && texture.drawable.getScaleY() == sy))
			{
				texture.drawable.setScale(sx, sy);
			}
			texture.drawable.draw(batch);
		}
		else
		{
			// Draw only a part of the texture through the shared region sprite
			boolean flipx = texture.drawable.isFlipX();
			boolean flipy = texture.drawable.isFlipY();
			// libGDX swaps texture coordinates on flip, so the flips are cleared while the region
			// corner is read and restored right after.
			texture.drawable.setFlip(false, false);
			regionSprite.setTexture(texture.texture);
			regionSprite.setRegion(rx + texture.drawable.getRegionX(), ry + texture.drawable.getRegionY(), rw, rh);
			// Absolute values keep the drawn size positive when rw or rh is negative to mirror the
			// region.
			regionSprite.setSize(Math.abs(rw), Math.abs(rh));
			// Matches the y flip every constructed sprite carries.
			regionSprite.flip(false, true);
			texture.drawable.setFlip(flipx, flipy);
			regionSprite.setColor(Sprite.tint);
			regionSprite.setPosition(x, y);


			if (regionSprite.getOriginX() != ox || regionSprite.getOriginY() != oy)
			{
				regionSprite.setOrigin(ox, oy);
			}
			if (regionSprite.getRotation() != rot)
			{
				regionSprite.setRotation(rot);
			}
			if (!(regionSprite.getScaleX() == sx && regionSprite.getScaleY() == sy))
			{
				regionSprite.setScale(sx, sy);
			}

			regionSprite.draw(batch);
		}
	}
	/**
	 * Truncates to int and draws unscaled at a top-left origin.
	 */
	public static void drawAt(PolygonSpriteBatch batch, Sprite texture, float x, float y)
	{
		Sprite.drawAtPixel(batch, texture, (int) x, (int) y);
	}
	public static void drawAtPixel(PolygonSpriteBatch batch, Sprite texture, int x, int y)
	{
		Sprite.drawFull(batch, texture, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
	}
	public static void drawPixel(PolygonSpriteBatch batch, float x, float y, int width, int height, int r, int g, int b)
	{
		Sprite.drawPixel(batch, x, y, width, height, r, g, b, 255);
	}
	public static void drawPixel(PolygonSpriteBatch batch, float x, float y, int width, int height, int r, int g, int b, int a)
	{
		// Scales Sprite.pixel by width and height, so the rectangle is width by height pixels only
		// if that image is 1 by 1.
		Sprite.drawFull(batch, Sprite.pixel, (int) x, (int) y, -1, -1, -1, -1, r, g, b, a, 0, 0, 0, width, height);
	}
	public static void drawLine(PolygonSpriteBatch batch, float x, float y, float toX, float toY, int size, int r, int g, int b, int a)
	{
		// Rotates pixel about the start point, stretched to the line's length along x and to size
		// across. From (0, 0) to (3, 4) the length is 5 and the angle is about -53.13 degrees,
		// which drawFull negates back to 53.13.
		double yDif = (toY - y);
		double xDif = (toX - x);
		float angle = (float) -((Math.atan2(yDif, xDif)) * 180 / Math.PI);
		float width = (float) Math.sqrt(Math.pow((xDif), 2) + Math.pow((yDif), 2));
		Sprite.drawFull(batch, Sprite.pixel, (int) x, (int) y, -1, -1, -1, -1, r, g, b, a, 0, 0, angle, width, size);
	}
	public static Sprite createSubSprite(Sprite source, int x, int y, int width, int height)
	{
		// Built through the no-argument constructor, so it is registered with EffectManager and
		// shares source's texture; disposing either one releases that texture for both.
		Sprite sub = new Sprite();
		sub.path = source.path;
		// source.drawable was flipped on y at construction, so getRegionY reports the region's
		// bottom edge, which is why the height is subtracted.
		sub.texture = source.texture;
		// The sub-rectangle's y is measured from getRegionY() minus the height. With
		// getRegionY() = 100, height 32 and y = 4, it starts at 72.
		sub.drawable = new com.badlogic.gdx.graphics.g2d.Sprite(sub.texture, source.drawable.getRegionX() + x, source.drawable.getRegionY() - source.getHeight() + y, width, height);
		sub.drawable.flip(false, true);
		return sub;
	}
	public static void drawText(PolygonSpriteBatch batch, String text, float x, float y, int r, int g, int b, int a)
	{
		// Positions are truncated; font has to be set by init first.
		Sprite.font.drawText(text, batch, (int) x, (int) y, r, g, b, a);
	}
	public static void drawTextAt(PolygonSpriteBatch batch, String text, int x, int y)
	{
		Sprite.font.drawText(text, batch, x, y, 255, 255, 255, 255);
	}
	public static int getFontSize()
	{
		return Sprite.font.getLineHeight();
	}
	/**
	 * Has to run before drawing: drawFull, drawPixel and the text helpers use tint, regionSprite,
	 * pixel and font without null checks. The two sprites loaded here go through findRegion, so
	 * atlases registered before init are searched for them.
	 */
	public static void init()
	{
		Sprite.tint = Color.WHITE;
		Sprite.selectionCorner = new Sprite("selection_corner.png", true);
		Sprite.pixel = new Sprite("donotdelete/pixel", true);
		Sprite.font = new BitmapFont("/donotdelete/font");
		Sprite.game = GameMain.instance;
		Sprite.regionSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
	}
	public static void drawOriented(PolygonSpriteBatch batch, SpriteFrame frame, float x, float y, float ox, float oy, float sx, float sy, float rot, int r, int g, int b, int a)
	{
		// Rotate the frame offset together with the sprite
		int drawX = (int) (x + frame.offsetX * sx * MathUtil.cosDegrees(rot) + frame.offsetY * sy * MathUtil.sinDegrees(rot));
		int drawY = (int) (y - frame.offsetX * sx * MathUtil.sinDegrees(rot) + frame.offsetY * sy * MathUtil.cosDegrees(rot));
		// frame.offsetX and offsetY are scaled by sx and sy and combined with MathUtil.cosDegrees
		// and sinDegrees of rot before truncation; frame.region is then drawn there with the same
		// origin, rotation, scale and color.
		Sprite.drawFull(batch, frame.region, drawX, drawY, -1, -1, -1, -1, r, g, b, a, ox, oy, rot, sx, sy);
	}
	public static void drawSelection(PolygonSpriteBatch batch, float x, float y, float width, float height)
	{
		Sprite corner = selectionCorner;
		if (corner == null)
			return;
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
		// Components are 0-255 and become 0-1 for glClearColor; clearScreen then clears to that
		// color.
		Gdx.gl.glClearColor(color.red / 255f, color.green / 255f, color.blue / 255f, color.alpha / 255f);
	}
	public static void clearScreen()
	{
		// Only the color buffer is cleared; depth and stencil are left as they are.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	@Override
	public void dispose()
	{
		// Runs once; later calls return at once.
		if (disposed)
			return;
		// Off the main thread a TextureDisposeTask is posted and the caller sleeps in 1 ms steps
		// until disposed turns true.
		if (Thread.currentThread().getId() != GameMain.mainThreadId)
		{
			Gdx.app.postRunnable(new TextureDisposeTask(this));
			while (!disposed)
			{
				PlatformService.sleep(1);
			}
		}
		else
		{
			// texture may be shared with an atlas page or with sprites from createSubSprite, so
			// disposing it here releases it for all of them; pixmap is set only on the
			// three-argument constructor's file path.
			if (texture != null)
				texture.dispose();
			if (pixmap != null)
				pixmap.dispose();
			disposed = true;
		}
	}
}
