package app.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import app.game.AssetLoader;
import app.game.ObjectList;
import app.game.Registry;
import app.game.Sprite;
import java.io.IOException;

/**
 * Bitmap font read from "<name>.sprites" metadata and a "<name>.png" texture. Glyphs are keyed by
 * one-character strings.
 */
public class BitmapFont {
	public Registry<String, SpriteState> glyphs;
	public Sprite texture;
	public int spaceWidth;
	public int lineHeight;
	public float yOffset;
	public final int tabWidth = 50;

	// //////////////////////////////////
	// *
	// * Constructor
	// *
	// //////////////////////////////////
	public BitmapFont(String fontFileName) {
		glyphs = new Registry<String, SpriteState>();
		String metadata = null;
		// load meta data
		try {
			metadata = AssetLoader.readText(fontFileName + ".sprites");
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + fontFileName + ".sprites", e);
		}
		String[] frameNames;
		SpriteState[] frames;

		/*
		 * Get the count of the frames
		 */
		int start = 0, end = 0;
		int spriteCount = 0;
		// Counts the "<spr" entries so both arrays can be sized before parsing.
		while (true) {
			start = metadata.indexOf("<spr", start + 1);
			if (start == -1)
				break;
			spriteCount++;
		}

		frameNames = new String[spriteCount];
		frames = new SpriteState[spriteCount];

		int pos = 0;

		// load the texture image
		texture = new Sprite(fontFileName + ".png", true);
		int x = 0, y = 0, w = 0, h = 0, fx = 0, fy = 0;

		// get each frame
		for (int i = 0; i < spriteCount; i++) {
			// The 11 skips the text `<spr name="` so start points at the glyph name.
			start = metadata.indexOf("<spr name=\"", pos) + 11;
			end = metadata.indexOf("x=", start);
			// The name ends at the last quote before "x=", so a glyph named by a quote character
			// keeps its quote.
			end = metadata.lastIndexOf('"', end);
			pos = end;
			frameNames[i] = metadata.substring(start, end);
			// An empty name is stored as the double-quote glyph. A whitespace-only name is skipped
			// and leaves frames[i] null.
			if (frameNames[i].equals("")) {
				frameNames[i] = "\"";
			} else if (frameNames[i].trim().equals("")) {
				continue;
			}

			// Each search starts from the previous attribute, so attributes must appear in the
			// order x, y, w, h, fx, fy.
			start = metadata.indexOf("x=\"", start) + 3;
			end = metadata.indexOf("\"", start);
			x = Integer.parseInt(metadata.substring(start, end));

			start = metadata.indexOf("y=\"", start) + 3;
			end = metadata.indexOf("\"", start);
			y = Integer.parseInt(metadata.substring(start, end));

			start = metadata.indexOf("w=\"", start) + 3;
			end = metadata.indexOf("\"", start);
			w = Integer.parseInt(metadata.substring(start, end));

			start = metadata.indexOf("h=\"", start) + 3;
			end = metadata.indexOf("\"", start);
			h = Integer.parseInt(metadata.substring(start, end));

			start = metadata.indexOf("fx=\"", start) + 4;
			end = metadata.indexOf("\"", start);
			fx = Integer.parseInt(metadata.substring(start, end));

			start = metadata.indexOf("fy=\"", start) + 4;
			end = metadata.indexOf("\"", start);
			// Moves pos past this entry so the next iteration finds the next "<spr".
			pos = end;
			fy = Integer.parseInt(metadata.substring(start, end));

			// Zero-sized glyphs are not registered, so they measure and draw as a space.
			if (w == 0 || h == 0) {
				continue;
			}

			frames[i] = new SpriteState();

			frames[i].sprite = Sprite.createSubSprite(texture, x, y, w, h);
			frames[i].sprite.path += " > " + frameNames[i];
			// offsetX is the horizontal advance used by measureWidth and drawText. offsetY is the
			// vertical placement.
			frames[i].offsetX = fx;
			frames[i].offsetY = fy;
			glyphs.put(frameNames[i], frames[i]);
		}
		try {
			// try to get sprite size
			spaceWidth = glyphs.get("B").sprite.getWidth();
			lineHeight = glyphs.get("B").sprite.getHeight();
			// drawText subtracts yOffset from each glyph's offsetY. With B at 4 and a glyph at 6,
			// the glyph lands 2 * scaleY below y.
			yOffset = glyphs.get("B").offsetY;
		} catch (Exception ex) {
			spaceWidth = glyphs.get("3").sprite.getWidth();
			lineHeight = glyphs.get("3").sprite.getHeight();
			yOffset = glyphs.get("3").offsetY;
		}
	}

	/**
	 * Wrap text to be show in one line
	 * These methos are static for using with other static methods classes
	 * @param text
	 * @param lineWidth
	 * @param fontUsedToMeasure
	 * @param pad
	 * @param scale
	 * @return
	 */
	public static String[] wrapText(String text, int lineWidth,
            BitmapFont fontUsedToMeasure, char pad, float scale) {
    // Splits text on "\n", then breaks each block at pad characters once the scaled width exceeds
    // lineWidth. Null text returns null.
    int i = 0, j = 0, width = 0;
    boolean lineComplete = true;

    if (text == null) {
        return null;
    }

    String line;
    int next;
    ObjectList<String> wrappedLines = new ObjectList<String>();
	String[] originalBlocks = text.split("\n");

    for (String block : originalBlocks) {
        // i is the last break that still fits, j the start of the current line
        i = -1;
        j = 0;
        lineComplete = true;

        while (lineComplete) {
            while (true) {
                // Reaching the last character emits the current line and ends this block.
                if (i == block.length() - 1) {
                    next = i;
                    lineComplete = false;
                    break;
                }
                next = block.indexOf(pad, i + 1);
                if (next == -1)
                    next = block.length() - 1;
                width = (int) (fontUsedToMeasure
                        .measureWidth(block.substring(j, next)) * scale);
                // The first break that no longer fits ends the line at the previous break i.
                if (width > lineWidth) {
                    break;
                }
                i = next;
            }
            // Step past the break so the pad ends this line; trim then removes it.
            i++;
            line = block.substring(j, i).trim();
            wrappedLines.add(line);
            j = i;
            // Resuming from the break that did not fit makes the overflowing word start the next
            // line.
            i = next;
        }
    }

    return (String[]) wrappedLines.toArray();
}

	/**
	 * Measuring the width of a string
	 * 
	 * @param string
	 *            the string to be measured
	 * @return width
	 */
	public int measureWidth(String string) {
		int result = 0;
		SpriteState frame;
		String text;
		for (int i = 0; i < string.length(); i++) {
			text = String.valueOf(string.charAt(i));
			frame = glyphs.get(text);

			// missing glyphs take the width of a space
			if (frame == null) {
				result += spaceWidth;
				continue;
			}

			// The sum is of advances, not sprite widths. For example, "AB" with advances 10 and 12
			// measures 22.
			result += frame.offsetX;
		}

		return result;
	}

	/**
	 * Measuring the width of a string as a float
	 * 
	 * @return width
	 */
	public float measureWidthAsFloat(String string) {
		return measureWidth(string);
	}

	public int getBaseline() {
		return lineHeight;
	}

	/**
	 * Returns one entry per character. The entry is null where no glyph exists, and
	 * SpriteState.tabMark for every tab.
	 */
	public SpriteState[] toGlyphs(String text) {
		SpriteState[] frames = new SpriteState[text.length()];
		for (int i = 0; i < text.length(); i++) {
			frames[i] = glyphs.get(String.valueOf(text.charAt(i)));

			if (text.charAt(i) == '\t') {
				frames[i] = SpriteState.tabMark;
			}
		}

		return frames;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * Drawing string onto the screen at given position
	 * 
	 * @param text
	 *            the string
	 * @param x
	 *            coordinate
	 * @param y
	 *            coordinate
	 */
	public void drawText(String text, PolygonSpriteBatch g, float x, float y) {
		// Truncates the position to int and draws opaque white at scale 1.
		drawText(text, g, (int) x, (int) y, 255, 255, 255, 255);
	}

	public void drawText(String text, PolygonSpriteBatch g, float x, float y, float scale) {
		drawText(text, g, x, y, 255, 255, 255, 255, scale);
	}

	public void drawText(String text, PolygonSpriteBatch g, float x, float y, int r, int gr,
			int b, int alpha, float scale) {
		drawText(text, g, x, y, r, gr, b, alpha, scale, scale);
	}

	public void drawText(String text, PolygonSpriteBatch g, float x, float y, int r, int gr,
			int b, int alpha, float scaleX, float scaleY) {
		SpriteState[] frames = toGlyphs(text);
		float offsetX = 0;
		int tabs = 0;
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] == null) {
				// Missing glyphs advance by spaceWidth and draw nothing.
				offsetX += spaceWidth * scaleX;
			} else {
				if (frames[i] == SpriteState.tabMark) {
					tabs++;
					// The n-th tab sets offsetX to n * tabWidth (drawn at x + 100 for the second
					// tab). Text before it does not matter, and tabWidth is not scaled.
					offsetX = tabs * tabWidth;
				} else {
					// The glyph's top is placed at y + (offsetY - yOffset) * scaleY.
					Sprite.drawFull(g, frames[i].sprite, (int) (x + offsetX),
							(int) (y + frames[i].offsetY * scaleY
									- yOffset * scaleY), -1, -1, -1, -1, r, gr,
							b, alpha, 0, 0, 0, scaleX, scaleY);
					offsetX += frames[i].offsetX * scaleX;
				}
			}
		}
	}

	/**
	 * colors holds groups of six: first index, last index (inclusive), r, g, b, alpha. Groups must
	 * be in ascending order, and at least one group is required.
	 */
	public void drawText(String text, PolygonSpriteBatch g, float x, float y,
			int[] colors, float scaleX, float scaleY) {
		SpriteState[] frames = toGlyphs(text);
		float offsetX = 0;
		int tabs = 0;
		int r = 0;
		int gr = 0;
		int b = 0;
		int alpha = 0;
		int currentColor = 0;
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] == null) {
				offsetX += spaceWidth * scaleX;
			} else {
				// Characters outside the active group are drawn opaque white.
				if ((i >= colors[currentColor] && i <= colors[currentColor + 1])) {
					r = colors[currentColor + 2];
					gr = colors[currentColor + 3];
					b = colors[currentColor + 4];
					alpha = colors[currentColor + 5];
					// Moves to the next group only when a drawn glyph sits exactly on the last
					// index and another group follows.
					if (i == colors[currentColor + 1]
							&& colors.length > currentColor + 6) {
						currentColor = currentColor + 6;
					}
				} else {
					r = 255;
					gr = 255;
					b = 255;
					alpha = 255;
				}

				if (frames[i] == SpriteState.tabMark) {
					tabs++;
					offsetX = tabs * tabWidth;
				} else {
					Sprite.drawFull(g, frames[i].sprite, (int) (x + offsetX),
							(int) (y + frames[i].offsetY * scaleY
									- yOffset * scaleY), -1, -1, -1, -1, r, gr,
							b, alpha, 0, 0, 0, scaleX, scaleY);
					offsetX += frames[i].offsetX * scaleX;
				}
			}
		}
	}

	public void drawText(String text, PolygonSpriteBatch g, int x, int y, int r, int gr,
			int b, int alpha) {
		drawText(text, g, x, y, r, gr, b, alpha, 1, 1);
	}

}
