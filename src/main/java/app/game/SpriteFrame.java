/*
 * Reads frame data from a ".sprites" text file by plain string searching, not with an XML parser.
 * It counts the "<spr" tags, loads the matching ".png" once as a shared sheet, and for each tag
 * reads x, y, w and h to cut a sub-sprite. It reads fx, fy, fw and fh into offsetX, offsetY,
 * originalWidth and originalHeight. For example, x="10" y="20" w="32" h="16" fx="2" fy="3" fw="36"
 * fh="20" gives a 32x16 region at (10,20) with offset (2,3) and an original size of 36x20.
 */
package app.game;

import java.io.IOException;

// Frame description read from a ".sprites" sheet file
public class SpriteFrame
{
    public Sprite region;
    public int offsetX;
    public int offsetY;
    public int originalWidth;
    public int originalHeight;
    
    public static SpriteFrame[] loadSprites(final String path) {
        String text = null;
        try {
            // If reading fails the read error is thrown on.
            text = AssetLoader.readText(path + ".sprites");
        }
        catch (IOException ex) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException(ex);
        }
        int count = 0;
        int searchFrom = 0;
        // Each match moves the search past it, so this loop counts the tags and the array below
        // gets that many frames.
        while ((searchFrom = text.indexOf("<spr", searchFrom + 1)) != -1) {
            ++count;
        }
        final SpriteFrame[] frames = new SpriteFrame[count];
        final Sprite sheet = new Sprite(path + ".png", true);
        int tagStart = 0;
        for (int i = 0; i < count; ++i) {
            frames[i] = new SpriteFrame();
            tagStart = text.indexOf("<spr", tagStart);
            // Adding 3 skips the three-character marker x=" (the two-letter markers below add 4).
            // Each search starts after the previous value, so the attributes must appear in
            // exactly this order.
            int xStart = text.indexOf("x=\"", tagStart) + 3;
            int xEnd = text.indexOf("\"", xStart);
            // A value that is not an integer makes parseInt throw NumberFormatException, and
            // nothing catches it.
            final int x = Integer.parseInt(text.substring(xStart, xEnd));
            int yStart = text.indexOf("y=\"", xEnd) + 3;
            int yEnd = text.indexOf("\"", yStart);
            final int y = Integer.parseInt(text.substring(yStart, yEnd));
            int widthStart = text.indexOf("w=\"", yEnd) + 3;
            int widthEnd = text.indexOf("\"", widthStart);
            final int width = Integer.parseInt(text.substring(widthStart, widthEnd));
            int heightStart = text.indexOf("h=\"", widthEnd) + 3;
            int heightEnd = text.indexOf("\"", heightStart);
            final int height = Integer.parseInt(text.substring(heightStart, heightEnd));
            int fxStart = text.indexOf("fx=\"", heightEnd) + 4;
            int fxEnd = text.indexOf("\"", fxStart);
            frames[i].offsetX = Integer.parseInt(text.substring(fxStart, fxEnd));
            int fyStart = text.indexOf("fy=\"", fxEnd) + 4;
            int fyEnd = text.indexOf("\"", fyStart);
            frames[i].offsetY = Integer.parseInt(text.substring(fyStart, fyEnd));
            int fwStart = text.indexOf("fw=\"", fyEnd) + 4;
            int fwEnd = text.indexOf("\"", fwStart);
            frames[i].originalWidth = Integer.parseInt(text.substring(fwStart, fwEnd));
            int fhStart = text.indexOf("fh=\"", fwEnd) + 4;
            int fhEnd = text.indexOf("\"", fhStart);
            frames[i].originalHeight = Integer.parseInt(text.substring(fhStart, fhEnd));
            // Every frame's region comes from the one shared sheet Sprite.
            frames[i].region = Sprite.createSubSprite(sheet, x, y, width, height);
            // The next tag is searched for from after fh, so each tag is consumed once.
            tagStart = text.indexOf("<spr", fhEnd);
        }
        return frames;
    }
}
