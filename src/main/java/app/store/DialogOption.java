/*
 * Draws one dialog choice as a nine-patch skin sized and placed by a Button, with a label on top,
 * and animates it from draw on every frame. Until selected, each draw steps scaleX and scaleY
 * while they are inside the limits 1 and -1 and raises alpha by 15. Once select runs, alpha drops
 * by 15 per draw and the tenth such draw calls dialog.closeWithResult with index. Focus queries
 * read the bounds, and the focus setters only change the label scale.
 */
package app.store;

/**
 * A toggleable dialog option with a bounds and text
 */
public class DialogOption implements PromoControl {
    public int index;
    public Button bounds;
    public PromoSkeleton label;
    public com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable texture;
    public int alpha;
    public float scaleX = 0f;
    public float scaleY = 0f;
    public boolean selected = false;
    public int frameCount = 0;
    public DialogBox dialog;
    public float labelScale = 1f;
    public com.badlogic.gdx.graphics.Color paint = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.WHITE);

    public DialogOption(int index, String label, Button bounds, com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable texture, DialogBox dialog) {
        this.index = index;
        this.bounds = bounds;
        this.texture = texture;
        this.label = new PromoSkeleton(DialogResources.dialogFont, bounds.width, label, 1, 1, 1.0f, 5, null, null);
        this.dialog = dialog;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch) {
        updateAnimation();
        if (selected) {
            frameCount++;
            alpha -= 15;
        }
        // frameCount counts only after select, so the close comes ten draws later; an option at
        // 255 alpha has faded to 105 by then.
        if (frameCount == 10) {
            frameCount = 0;
            dialog.closeWithResult(index);
        }
        paint.a = alpha / 255f;
        // The origin is half the bounds size, so scaleX and scaleY stretch the skin about the
        // button's centre; the label ignores alpha and stays opaque.
        texture.tint(paint).draw(batch, bounds.getCenterX() - (bounds.width / 2), bounds.getCenterY() - (bounds.height / 2), bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, scaleX, scaleY, 0);
        label.draw(batch, bounds.getCenterX(), bounds.getCenterY(), labelScale, 255, 255, 255, 255);
    }

    // Focus size and centre, as AutoAim reads them.
    @Override
    public float getFocusHeight() {
        return bounds.getBottom() - bounds.getTop();
    }

    @Override
    public float getFocusWidth() {
        return bounds.getRight() - bounds.getLeft();
    }

    @Override
    public int getFocusY() {
        return (int) bounds.getCenterY();
    }

    @Override
    public int getFocusX() {
        return (int) bounds.getCenterX();
    }

    public void select() {
        selected = true;
        // This overshoot lies past the limits checked in updateAnimation, so scaleX and scaleY stay
        // fixed while the option closes.
        scaleX = 1.2f;
        scaleY = -1.2f;
    }

    public final void updateAnimation() {
        if (scaleX < 1f) {
            // The arguments are constant, so scaleX and scaleY grow by the same step on every call.
            scaleX += MathUtil.lerp(0f, 0.95f, 0.09f);
        }
        if (scaleY > -1f) {
            scaleY += MathUtil.lerp(0f, -0.95f, 0.09f);
        }
        // alpha starts at 0, so an unselected option reaches full alpha after 17 draws.
        if (alpha < 255 && !selected) {
            alpha += 15;
        }

    }

    @Override
    public void setFocusScale(float scale) {
        labelScale = scale;
    }

    @Override
    public void setFocused(boolean focused) {
        // Ignores the flag and resets the label to scale 1 whichever way focus moves.
        labelScale = 1;
    }

    @Override
    public boolean isFocused() {
        return false;
    }
}
