/*
 * Builds a diffuse Material for a sprite's texture, with repeat wrapping and a region covering its
 * full width and height, stores it in textureData.material, then sets doneFlag[0]. The flag comes
 * last because SpriteModel.loadTexture returns the holder as soon as it sees the flag.
 */
package app.car;

import app.game.Sprite;
import app.game.TextureHolder;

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
        texture.texture.setWrap(com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat, com.badlogic.gdx.graphics.Texture.TextureWrap.Repeat);
        com.badlogic.gdx.graphics.g2d.TextureRegion region = new com.badlogic.gdx.graphics.g2d.TextureRegion(texture.texture, texture.getWidth(), texture.getHeight());
        textureData.material = new com.badlogic.gdx.graphics.g3d.Material(com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute.createDiffuse(region));
        doneFlag[0] = true;
    }
}
