package app.store;

import app.game.GameMain;
import app.game.IteratorCursor;
import app.game.Log;
import app.game.ObjectList;

/**
 * Shows a dialog with a title, a message and a centred row of option buttons. The constructor
 * sizes the box from the message width, builds both labels, derives the height from fixed paddings
 * and lays out one DialogOption per title. The first onPaint swaps the AutoAim targets for the
 * options, saving the previous ones, while onUpdate fades the box in and runs the optional close
 * timer. Every way out ends in closeWithResult, which pops the screen, restores the saved targets
 * and passes the result and layer to the engine.
 */
public class DialogBox extends Screen {

    public com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable mainTexture;
    public com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable buttonTexture;
    public com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable selectedTexture;
    public DialogOption[] options;
    public com.badlogic.gdx.graphics.Color paint;
    public PromoSkeleton titleLabel;
    public PromoSkeleton messageLabel;
    public FrameTimer closeTimer;

    public int width;
    public int height;
    public float openProgress = 0f;
    public float fadeAlpha = 0f;
    /**
     * Both limits are computed once, when DialogBox is first initialized, from the screen width at
     * that moment: 360 and 648 for a 720-wide screen.
     */
    public static final int MIN_WIDTH = (int) (GameManager.screenWidth * 0.5f);
    public static final int MAX_WIDTH = (int) (GameManager.screenWidth * 0.9f);
    public ObjectList<PromoControl> savedTargets = new ObjectList<>();
    public boolean initialized = false;


    public DialogBox(int layer, String title, String message, String[] optionTitles, boolean[] selections) {
        Log.info("DialogBoxView");
        this.layer = layer;
        paint = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.WHITE);
        mainTexture = DialogResources.boxSkin;
        buttonTexture = DialogResources.buttonSkin;
        selectedTexture = DialogResources.greenButtonSkin;
        width = (int) MathUtil.clamp(MIN_WIDTH, MAX_WIDTH, DialogResources.dialogFont.measureWidth(message));
        titleLabel = new PromoSkeleton(DialogResources.dialogFont, width, title, 1, 1, 1.3f, 5, null, null);
        messageLabel = new PromoSkeleton(DialogResources.dialogFont, (int) (width * 0.7f), message, 1, 1, 1.0f, 5, null, null);
        // Top padding 40, title, gap 50, message, gap 40, option row 50, bottom padding 40: a
        // 30-high title and a 60-high message give 310.
        height = 40 + titleLabel.height + 50 + messageLabel.height + 40 + 50 + 40;
        // Must run last, since createOptionBounds reads height and both label heights.
        createOptions(optionTitles, selections);
    }

    public final void createOptions(String[] titles, boolean[] selections) {
        options = new DialogOption[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // With selections null every option gets the plain skin; otherwise selections needs an
            // entry for each title, and true picks the green skin.
            com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable tTexture = selections == null ? buttonTexture : (selections[i] ? selectedTexture : buttonTexture);
            options[i] = new DialogOption(i, titles[i], createOptionBounds(titles, i), tTexture, this);
        }
    }


    @Override
    public void onRender(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, float deltaInSeconds) {

    }

    @Override
    public void onKeyDown(int keycode) {

    }

    @Override
    public void onKeyUp(int keycode) {

    }

    @Override
    public void onPointerDown(int id, int x, int y) {
        // Input is ignored until the fade-in finishes; from 0 at 15 per update, fadeAlpha reaches
        // 255 after 17 updates.
        if (fadeAlpha < 255) return;
        for (DialogOption option : options) {
            if (option.bounds.contains(x, y)) {
                option.select();
            }
        }
    }

    @Override
    public void onPointerUp(int id, int x, int y) {

    }

    @Override
    public void onDialogResult(int result, int dialogId) {

    }

    @Override
    public void onPointerDrag(int id, int x, int y) {

    }

    public void closeWithResult(int result) {
        GameManager.currentScreen.pop(this);
        restoreState();
        GameMain.instance.engine.onSelection(result, layer);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDispose() {

    }

    @Override
    public void onBack() {
        // An option titled no or ok, in any case, serves as the back action: selecting it lets its
        // own animation close the dialog with its index, and restoreState runs here and again in
        // closeWithResult. Without one the dialog closes at once with -999.
        for (DialogOption option : options) {
            if (option.bounds.text.toLowerCase().equals("no") || option.bounds.text.toLowerCase().equals("ok")) {
                option.select();
                restoreState();
                return;
            }
        }
        closeWithResult(-999);
    }

    @Override
    public void refreshFocusTargets() {
        // Copies the current targets into savedTargets and remembers the current target before the
        // list is replaced by the options; only the first option is selected and centred.
        IteratorCursor<PromoControl> cursor = AutoAim.targets.iterator();
        while (cursor.next()) {
            savedTargets.add(cursor.current());
        }
        AutoAim.previousTarget = AutoAim.currentTarget;
        AutoAim.clearTargets();
        for (int i = 0; i < options.length; i++) {
            AutoAim.addTargetAndSelect(options[i], false);
            if (i == 0) {
                AutoAim.selectAndCenter(options[i]);
            }
        }
    }

    @Override
    public void onUpdate() {
        if (openProgress < 1f) {
            openProgress += MathUtil.lerp(0f, 0.95f, 0.09f);
        }
        if (fadeAlpha < 255) {
            fadeAlpha += 15;
        }
        // Only a dialog with a closeTimer counts down; when tick reports completion the timer is
        // stopped and the dialog closes with -999.
        if (closeTimer != null && closeTimer.tick()) {
            closeTimer.stop();
            autoClose();
        }

    }

    public final void autoClose() {
        closeWithResult(-999);
    }

    public void show() {
        if (!isOnTop()) {
            GameManager.currentScreen.push(this);
        }
    }

    public boolean isOnTop() {
        Screen tScreen = GameManager.currentScreen;
        // With no current screen this reports true, so show pushes nothing; otherwise any child
        // screen with the same layer counts as this dialog already being shown.
        if (tScreen == null) return true;
        ObjectList<Screen> tChildren = tScreen.getChildren();
        for (int i = 0; i < tChildren.size(); i++) {
            if (tChildren.get(i).layer == layer) {
                return true;
            }
        }
        return false;
    }

    public final void restoreState() {
        // When AutoAim is refreshing it rebuilds its own targets and the saved list is not used.
        // Otherwise the saved targets return, any named boundingBoxResume or boundingBoxPlay is
        // selected, and previousTarget is selected last.
        if (AutoAim.refreshing) {
            AutoAim.refreshTargets();
        } else {
            AutoAim.clearTargets();
            IteratorCursor<PromoControl> cursor = savedTargets.iterator();
            while (cursor.next()) {
                AutoAim.targets.add(cursor.current());
            }
            cursor = AutoAim.targets.iterator();
            while (cursor.next()) {
                if (cursor.current().toString().equals("boundingBoxResume")) {
                    AutoAim.selectAndCenter(cursor.current());
                }
                if (cursor.current().toString().equals("boundingBoxPlay")) {
                    AutoAim.selectAndCenter(cursor.current());
                }
            }
            AutoAim.selectAndCenter(AutoAim.previousTarget);
        }
    }

    public final Button createOptionBounds(String[] options, int optionIndex) {
        // The row is n times 100 wide plus 30 between buttons, centred on the screen, and the
        // added 50 moves to a button's centre: an 800-wide screen with 3 options gives centres
        // 270, 400 and 530.
        int tX = GameManager.screenWidth / 2 - ((options.length * 100 + ((options.length - 1) * 30)) / 2) + (optionIndex * 100) + (optionIndex * 30) + 50;
        int tY = (GameManager.screenHeight / 2) - (height / 2) + 40 + titleLabel.height + 50 + messageLabel.height + 40 + 25;
        return Button.create(optionIndex, options[optionIndex], tX, tY, 100, 50);
    }

    @Override
    public void onPaint(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch) {
        if (!initialized) {
            initialized = true;
            refreshFocusTargets();
        }
        paint.a = fadeAlpha / 255f;
        int tX = GameManager.screenWidth / 2 - width / 2;
        int tY = GameManager.screenHeight / 2 - height / 2;
        mainTexture.tint(paint).draw(batch, tX, tY, width, height);
        titleLabel.draw(batch, GameManager.screenWidth / 2, tY + 40 + (titleLabel.height / 2), 1.0f, 255, 201, 14, (int) fadeAlpha);
        messageLabel.draw(batch, GameManager.screenWidth / 2, tY + 40 + titleLabel.height + 50 + (messageLabel.height / 2), 1f, 255, 255, 255, (int) fadeAlpha);
        for (DialogOption option : options) {
            option.draw(batch);
        }
        if (closeTimer != null) {
            // Remaining time is truncated, so a 10-second timer at 3.6 seconds elapsed shows 6.
            // The text sits 38% of the box height from the screen centre, which is still inside
            // the box.
            DialogResources.dialogFont.drawText("Close in: " + (int) (closeTimer.getDurationSeconds() - closeTimer.getElapsedSeconds()) + " seconds", batch,
                    GameManager.screenWidth * 0.5f - DialogResources.dialogFont.measureWidth("Close in: " + (int) (closeTimer.getDurationSeconds() - closeTimer.getElapsedSeconds()) + " seconds") / 2, GameManager.screenHeight * 0.5f + height * 0.38f);
        }
    }
}
