/*
 * Keeps a rectangle as a float centre plus integer edges derived from width and height, and draws
 * it in a mode chosen by type. The factories fill the size, place the centre through setCenter and
 * pick one of three modes: text with a red outline, an invisible hit area, or a single-frame
 * texture. Within this class, setCenter and setScale are the only writers of the edges, which
 * contains, the edge getters and the focus sizes read. The focus setters do nothing and isFocused
 * returns false.
 */
package app.store;

import app.game.Sprite;

public class Button implements PromoControl {
    /**
     * Left side of button
     */
    public int left;

    /**
     * Top side of button
     */
    public int top;

    /**
     * Right side of button
     */
    public int right;

    /**
     * Bottom side of button
     */
    public int bottom;

    /**
     * centerX of button
     */
    public float centerX;

    /**
     * centerY of button
     */
    public float centerY;

    public int id;
    public Sprite sprite;
    public short type;
    public Sprite[] textures;
    public int frame;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float widthScale = 1f;
    public float heightScale = 1f;
    public int width;
    public int height;
    public String text;
    public boolean visible;


    public Button(int id) {
        this.id = id;
        this.sprite = null;
    }

    public static Button create(int id, String text, int centerX, int centerY, int width, int height) {
        Button button = new Button(id);
        button.width = width;
        button.height = height;
        // width and height are set first because setCenter derives the edges from them.
        button.setCenter(centerX, centerY);
        button.type = 3;
        button.visible = true;
        button.text = text;
        return button;
    }

    /**
     * Builds an invisible hit area: type 0 with visible false, so draw returns at once. Float
     * sizes are truncated, so 99.7 becomes 99.
     */
    public static Button createAt(int id, int centerX, int centerY, float width, float height) {
        Button button = new Button(id);
        button.width = (int) width;
        button.height = (int) height;
        button.setCenter(centerX, centerY);
        button.type = 0;
        button.visible = false;
        return button;
    }

    /**
     * Reuses createAt for the geometry, then turns the hit area into a visible type 1 button whose
     * textures array holds only the given sprite, so frame must stay 0.
     */
    public static Button createWithTexture(int id, int centerX, int centerY, Sprite sprite, float width, float height) {
        Button button = Button.createAt(id, centerX, centerY, width, height);
        button.textures = new Sprite[]{sprite};
        button.frame = 0;
        button.type = 1;
        button.visible = true;
        return button;
    }

    public static Button createFromTexture(int id, int centerX, int centerY, Sprite sprite) {
        return createWithTexture(id, centerX, centerY, sprite, sprite.getWidth(), sprite.getHeight());
    }

    public static Button createAtPosition(int id, float centerX, float centerY, Sprite sprite) {
        return createWithTexture(id, (int) centerX, (int) centerY, sprite, sprite.getWidth(), sprite.getHeight());
    }

    // Focus centre: the button's centre.
    @Override
    public int getFocusY() {
        return (int) getCenterY();
    }

    @Override
    public int getFocusX() {
        return (int) getCenterX();
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch g) {
        if (!visible) return;
        // type 0 draws nothing, type 3 draws text with an outline, any other type draws its texture
        if (type != 0) {
            if (type != 3) {
                // The texture is centred on centerX and centerY using the sprite's own size, not
                // the button's width and height, and is scaled by scaleX.
                Sprite.drawColored(g, textures[frame], (int) centerX - (textures[frame].getWidth() / 2), (int) centerY - (textures[frame].getHeight() / 2), 255, 255, 255, 255, scaleX);
            } else {
                // The text is centred using its measured width and the font baseline as its
                // height; the outline below follows the edges, which setScale may have widened.
                float textWidth = Sprite.font.measureWidthAsFloat(text);
                float textHeight = Sprite.font.getBaseline();
                int left = (int) (centerX - (textWidth / 2));
                int top = (int) (centerY - (textHeight / 2));
                Sprite.drawText(g, text, left, top, 255, 255, 255, 255);
                //Outline
                Sprite.drawLine(g, this.left, this.top, this.right, this.top, 1, 255, 0, 0, 255);
                Sprite.drawLine(g, this.right, this.top, this.right, this.bottom, 1, 255, 0, 0, 255);
                Sprite.drawLine(g, this.left, this.top, this.left, this.bottom, 1, 255, 0, 0, 255);
                Sprite.drawLine(g, this.left, this.bottom, this.right, this.bottom, 1, 255, 0, 0, 255);
            }
        }

    }

    public boolean contains(int x, int y) {
        // The comparisons are strict, so a point on an edge is outside: with left 150, x 150
        // misses and x 151 hits.
        if (x > left && x < right && y > top && y < bottom)
            return true;
        else
            return false;
    }

    /**
     * width / 2 is integer division, so width 101 at x 200 gives left 150 and right 250. Any scale
     * applied through setScale is dropped here, since the edges come from the unscaled size.
     */
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        this.left = (int) (x - (width / 2));
        this.right = (int) (x + (width / 2));
        this.top = (int) (y - (height / 2));
        this.bottom = (int) (y + (height / 2));
    }

    /**
     * Rebuilds the edges around the current centre at width times scale: width 100, centre 200 and
     * scale 1.5 give left 125 and right 275. Only scaleX keeps the value; scaleY is untouched.
     */
    public void setScale(float scale) {
        this.scaleX = scale;
        float x = getCenterX();
        float y = getCenterY();
        this.left = (int) (x - ((this.width * scale) / 2.0f));
        this.right = (int) (x + ((this.width * scale) / 2.0f));
        this.top = (int) (y - ((this.height * scale) / 2.0f));
        this.bottom = (int) (y + ((this.height * scale) / 2.0f));
    }

    @Override
    public float getFocusHeight() {
        // The edge span is already scaled by setScale and is multiplied by scaleX again: a 50-high
        // button after setScale(2) spans 100 and reports 200 with heightScale 1.
        return (getBottom() - getTop()) * heightScale * scaleX;
    }

    @Override
    public void setFocusScale(float scale) {

    }

    @Override
    public float getFocusWidth() {
        return (getRight() - getLeft()) * widthScale * scaleX;
    }

    @Override
    public void setFocused(boolean focused) {

    }

    @Override
    public boolean isFocused() {
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + " ID : " + id;
    }
}
