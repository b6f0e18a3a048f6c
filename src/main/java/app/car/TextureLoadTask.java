package app.car;

import app.game.Sprite;
import app.game.TextureHolder;

/**
 * Texture setup handed off by SpriteModel.loadTexture. doneFlag[0] is written last, so the waiting
 * caller sees textureData already filled.
 */
public class TextureLoadTask implements Runnable {
    public final SpriteModel model;
    public final Sprite texture;
    public final TextureHolder textureData;
    public final boolean[] doneFlag;

    public TextureLoadTask(SpriteModel model, Sprite texture, TextureHolder textureData, boolean[] doneFlag) {
        this.model = model;
        this.texture = texture;
        this.textureData = textureData;
        this.doneFlag = doneFlag;
    }

    @Override
    public void run() {
        texture.texture.a(c.a.a.f.n.b_2.Repeat, c.a.a.f.n.b_2.Repeat);
        c.a.a.f.a.h_2 pixmap = new c.a.a.f.a.h_2(texture.texture, texture.getWidth(), texture.getHeight());
        c.a.a.f.b.d_2 tex = new c.a.a.f.b.d_2(c.a.a.f.b.a.j_2.a(pixmap));
        textureData.texture = tex;
        doneFlag[0] = true;
    }
}
