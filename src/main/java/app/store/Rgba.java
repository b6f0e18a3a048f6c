/*
 * Holds one colour as four channels in shorts, with opaque preset constants on a 0 to 255 scale.
 */
package app.store;

public class Rgba {
    public short alpha;
    public short green;
    public short red;
    public short blue;

    public static final Rgba WHITE = new Rgba(255, 255, 255, 255);
    public static final Rgba RED = new Rgba(255, 0, 0, 255);
    public static final Rgba BLUE = new Rgba(0, 0, 255, 255);
    public static final Rgba SKY_BLUE = new Rgba(0, 191, 255, 255);
    public static final Rgba YELLOW = new Rgba(255, 255, 0, 255);
    public static final Rgba LIGHT_GRAY = new Rgba(211, 211, 211, 255);
    public static final Rgba MAROON = new Rgba(128, 0, 0, 255);
    public static final Rgba GREEN = new Rgba(0, 255, 0, 255);
    public static final Rgba BLACK = new Rgba(0, 0, 0, 255);

    /**
     * Arguments come in red, green, blue, alpha order, and the casts do no range check, so 300
     * stays 300.
     */
    public Rgba(int r, int g, int b, int a) {
        red = (short) r;
        green = (short) g;
        blue = (short) b;
        alpha = (short) a;
    }
}
