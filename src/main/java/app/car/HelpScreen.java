/*
 * Shows a help image with a back button; taps, or keys 101 to 103 acting as taps at the cursor,
 * set a flag that onUpdate turns into a return to view 302 with the back sound. Pausing stops menu
 * music, and resuming restarts it only if music is enabled.
 */
package app.car;

import app.game.PlatformService;
import app.game.Sprite;
import app.store.AutoAim;
import app.store.GameManager;
import app.store.Screen;
import app.store.Vector3;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class HelpScreen extends Screen {

    public Sprite helpImage;
    public Sprite helpKeysImage;
    public Sprite backImage;
    public Vector3 backButtonPos;

    public HelpScreen() {
        helpImage = new Sprite("images/help_screen.png", true);
        helpKeysImage = new Sprite("images/help_screen_keys.png", true);
        backImage = new Sprite("images/level/back.png", true);
        // Placed at x 0 with y equal to screenHeight minus its height, the same band onPointerDown
        // tests.
        backButtonPos = new Vector3(0, GameManager.screenHeight
                - backImage.getHeight());
        // Needs backImage and backButtonPos set above, since it sizes the focus target from them.
        refreshFocusTargets();
    }

    @Override
    public void onDialogResult(int result, int dialogId) {

    }

    @Override
    public void onPointerDown(int id, int x, int y) {
        // Bounds are strict, so x 0 and the edge row itself miss; e.g. with a 100-pixel-tall image
        // on a 720 screen, y must exceed 620.
        if (x > 0 && x < backImage.getWidth()) {

            if (y > GameManager.screenHeight - backImage.getHeight()) {
                onBack();
            }
        }
    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {

    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {

    }

    @Override
    public void onPaint(PolygonSpriteBatch graphics) {

    }

    @Override
    public void onRender(PolygonSpriteBatch graphics, float delta) {
        Sprite image = null;
        // The keys version is shown only when touchInput is off and no controller is connected.
        if (!GameManager.touchInput && !PlatformService.isControllerConnected()) {
            image = helpKeysImage;
        } else {
            image = helpImage;
        }
        // Centred on screen; e.g. a 600-wide image on a 1280 screen is drawn at x 640 - 300 = 340.
        Sprite.drawAtPixel(
                graphics,
                image,
                GameManager.screenWidth / 2 - image.getWidth()
                        / 2,
                GameManager.screenHeight / 2 - image.getHeight()
                        / 2);
        Sprite.drawAt(graphics, backImage, backButtonPos.x,
                backButtonPos.y);
    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int keyAction) {
        switch (keyAction) {
            // Codes 101 to 103 share one branch; any other key is ignored.
            case 101:
            case 102:
            case 103: {
                // Key press acts as a tap at the cursor position
                onPointerDown(-1000, (int) GameManager.cursor.x,
                        (int) GameManager.cursor.y);
                break;
            }

        }
    }

    @Override
    public void onDispose() {
        helpImage = null;
        backImage = null;
        backButtonPos = null;
    }

    public boolean exitRequested;

    /**
     * Only sets a flag; onUpdate (each frame) does the switch, since switchView disposes this screen.
     */
    @Override
    public void onBack() {
        exitRequested = true;
    }

    /**
     * Stops rather than pauses, clearing menuMusicPlaying so a later playMenuMusic can resume the
     * track.
     */
    @Override
    public void onPause() {
        GameMain.stopMenuMusic();
    }

    @Override
    public void onResume() {
        GameMain.playMenuMusicIfEnabled();
    }

    /**
     * Clears existing aim targets, so the back button becomes the only target and is selected.
     */
    @Override
    public void refreshFocusTargets() {
        AutoAim.clearTargets();
        backButtonPos.setSizeFrom(backImage, true);
        AutoAim.addWaypoint(backButtonPos);
        AutoAim.selectAndCenter(backButtonPos);
    }

    @Override
    public void onUpdate() {
        if (exitRequested) {
            exitRequested = false;
            goToMenu();
        }
    }

    /**
     * Plays the back sound before switchView disposes this screen.
     */
    public final void goToMenu() {
        GameMain.playBackSound();
        GameMain.switchView(302);
    }

}
