/*
 * A Screen whose every callback is empty, so while it is the active screen nothing is drawn,
 * updated or handled. Its only state is the static fullScreenAdShown flag, which other code sets
 * and reads.
 */
package app.car;

import app.store.Screen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * It has no instance fields, so constructing it loads nothing and onDispose has nothing to
 * release.
 */
public class NullScreen extends Screen {
    /** Set when a full-screen (rewarded) ad reports its reward. */
    public static boolean fullScreenAdShown;

    @Override
    public void onDispose() {

    }

    @Override
    public void onDialogResult(int result, int dialogId) {

    }

    @Override
    public void onPointerDown(int pointer, int x, int y) {

    }

    @Override
    public void onPointerUp( int pointer,int x, int y) {

    }

    @Override
    public void onPointerDrag( int pointer,int x, int y) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void refreshFocusTargets() {

    }

    @Override
    public void onRender(PolygonSpriteBatch batch, float delta) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPaint(PolygonSpriteBatch batch) {

    }

    @Override
    public void onUpdate() {

    }
}
