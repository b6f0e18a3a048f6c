/*
 * Wraps text to a width and turns each wrapped line into a TextLine with offsets and an optional
 * colour span. Offsets are measured around the centre of a width by height box. They come from
 * alignment codes 0 to 2 for each axis and a line step of scaled font line height plus spacing.
 */
package app.store;

public class TextLine {
    public String text;
    public int offsetX;
    public int offsetY;
    public int[] colorSpans;

    public static TextLine[] layoutLines(String text, BitmapFont font, int width, int height, int alignX, int alignY, int lineSpacing, float scale, String[] keywords, com.badlogic.gdx.graphics.Color[] colors) {
        String[] wrapped = BitmapFont.wrapText(text, width, font, ' ', scale);
        TextLine[] lines = new TextLine[wrapped.length];

        for (int i = 0; i < wrapped.length; i++) {
            lines[i] = new TextLine();
            lines[i].text = wrapped[i];

            if (keywords != null) {
                for (int k = 0; k < keywords.length; k++) {
                    // A later matching keyword overwrites an earlier one, so only the last match
                    // in array order is kept, at its first occurrence, as start, end, r, g, b, a
                    // with the colour scaled to 0 to 255; "buy now" with "now" gives 4 and 7.
                    if (lines[i].text.contains(keywords[k])) {
                        lines[i].colorSpans = new int[]{
                            lines[i].text.indexOf(keywords[k]),
                            lines[i].text.indexOf(keywords[k]) + keywords[k].length(),
                            (int) (colors[k].r * 255.0f),
                            (int) (colors[k].g * 255.0f),
                            (int) (colors[k].b * 255.0f),
                            (int) (colors[k].a * 255.0f)
                        };
                    }
                }
            }

            // Width 200 and an 80 px line at scale 1: code 0 gives 20, so the line ends at 100,
            // the right edge; code 1 gives -40; code 2 gives -100; any other code leaves 0.
            switch (alignX) {
                case 0: {
                    lines[i].offsetX = width / 2 - (int) (font.measureWidth(lines[i].text) * scale);
                    break;
                }
                case 1: {
                    lines[i].offsetX = (int) (-font.measureWidth(lines[i].text) / 2 * scale);
                    break;
                }
                case 2: {
                    lines[i].offsetX = -width / 2;
                    break;
                }
            }

            // Line height 20, spacing 4, three lines and height 100: code 0 gives -50, -26, -2;
            // code 1 gives -36, -12, 12; code 2 gives -22, 2, 26.
            switch (alignY) {
                case 0: {
                    lines[i].offsetY = -height / 2 + (i * ((int) (font.getLineHeight() * scale) + lineSpacing));
                    break;
                }
                case 1: {
                    lines[i].offsetY = -lines.length * ((int) (font.getLineHeight() * scale) + lineSpacing) / 2 + (i * ((int) (font.getLineHeight() * scale) + lineSpacing));
                    break;
                }
                case 2: {
                    lines[i].offsetY = height / 2 - (lines.length - i) * ((int) (font.getLineHeight() * scale) + lineSpacing);
                    break;
                }
            }
        }

        return lines;
    }
}
