package app.store;

import app.game.Sprite;

public class SpriteState {
    public Sprite sprite;
    public float offsetX;
    public float offsetY;
    /**
     * Created eagerly at class load. Its fields start as null and zero. Marks a tab in BitmapFont.
     */
    public static SpriteState tabMark = new SpriteState();

}
