/*
 * Runs the main menu, with a skeleton animation that draws the buttons and a hitTester that maps
 * tap points to the skeleton's bounding-box labels. onPointerUp only plays a press animation, and
 * onStep picks the action once that animation's id comes back. Choosing a difficulty sets
 * GameMain.currentLevel and lastMode, switches to STATE_HELP and shows progress. The next onRender
 * then draws the help image and raises transitioning, and the following onUpdate switches view and
 * hides progress. Static fields keep the unlock flags and the last mode across menu instances, and
 * instance points at the most recently constructed menu.
 */
package app.car;

import app.pelnefen.GameObject;
import app.pelnefen.SessionCounter;
import app.game.AnalyticsConfig;
import app.game.AnimationPlayer;
import app.game.BillingManager;
import app.game.GameConfig;
import app.game.Log;
import app.game.PlatformService;
import app.game.ProgressListener;
import app.game.Sprite;
import app.store.AutoAim;
import app.store.ConfettiEffect;
import app.store.GameManager;
import app.store.RoomView;
import app.store.Screen;
import app.store.Vector3;
import app.store.dynamic.DynamicIapManager;
import app.store.dynamic.StoreItem;

/**
 * Main menu screen. Taps only start press animations on the skeleton, and the matching action runs
 * when that animation completes in onStep.
 */
public class MainMenuScreen extends Screen implements ProgressListener {
    public static MainMenuScreen instance;
    /**
     * Stays -1 until a mode is chosen; selectNormalMode, selectHardMode and selectImpossibleMode
     * set 1, 2 and 3, and startGame sets 4.
     */
    public static int lastMode = -1;
    /**
     * Both unlock flags are static and this class only ever sets them to true, from the
     * unlocked-level counts in the constructor, so an unlock carries over to later menu instances.
     */
    public static boolean hardUnlocked;
    public static boolean impossibleUnlocked;
    /**
     * Starts true when SessionCounter.count is above 1; otherwise onUpdate sets it once more than
     * 10000 has passed on PlatformService.now() since startTime, right after logging the unlock
     * levels.
     */
    public static boolean adsChecked;
    /**
     * Reset to 0 by the constructor and set to 4 by each difficulty selector.
     */
    public static int pendingAction;
    public Sprite subscriptionPanel;
    public Sprite buyFullGameBackground;
    public Sprite removeAdsImage;
    public boolean soundToggled;
    public boolean finished;
    public Sprite helpScreen;
    public Sprite helpKeysScreen;
    /**
     * Raised by onRender while in STATE_HELP and cleared by the next onUpdate after it switches
     * view.
     */
    public boolean transitioning;
    public Sprite lockImage;
    public Sprite menuScreenImage;
    public boolean menuVisible;
    public final int STATE_MAIN = 1;
    public final int STATE_PLAY = 2;
    public final int STATE_HELP = 3;
    public final int STATE_LEVEL = 4;
    public int currentState = STATE_MAIN;

    public Vector3 stage;
    public boolean ready;
    public Vector3 removeAdsPosition;
    public Vector3 playPosition;
    public long startTime;
    public float adTextWidth;
    /**
     * This screen is passed as its listener, so a finished press animation reports back through
     * onStep; its animationId also tells isDifficultyPressed which animation is running.
     */
    public final AnimationPlayer skeleton;
    /**
     * Names the bounding box under a point for onPointerUp and feeds AutoAim; onUpdate refreshes
     * its bounds after each skeleton step so hits follow the animation.
     */
    public RoomView hitTester;



    public MainMenuScreen() {
        layer = 302;
        AnalyticsConfig.initAnalytics();
        StoreItem.resetRequested = true;

        // Analytics setup and the device-model event are skipped on desktop.
        if (com.badlogic.gdx.Gdx.app.getType() != com.badlogic.gdx.Application.ApplicationType.Desktop) {
            initAnalytics();
            logUserAgent();
        }

        currentState = STATE_MAIN;
        // Images must load before removeAdsPosition below, which is computed from removeAdsImage's
        // size.
        loadMenuImages();

        instance = this;



        // 14 percent of the screen width, for example 112 on an 800-wide screen.
        stage = new Vector3(GameManager.screenWidth * 14 / 100, 0.0F);

        ready = true;

        pendingAction = 0;


        if (!PlatformService.isAvailable()) {
            GameManager.cursorVisible = true;
            GameManager.cursor.x = 20;
            GameManager.cursor.y = 20;
        }

        // Centred horizontally and placed 1.5 image heights from the screen height; on an 800x480
        // screen with a 200x40 image this gives (300, 420).
        removeAdsPosition = new Vector3(GameManager.screenWidth / 2 - removeAdsImage.getWidth() / 2, GameManager.screenHeight - removeAdsImage.getHeight() * 1.5f);

        playPosition = new Vector3(-20, GameManager.screenHeight * 0.4f);



        Progression.refresh();

        AnalyticsConfig.initAnalytics();
        startTime = PlatformService.now();
        adsChecked = adsChecked || SessionCounter.count > 1;

        // Measured once, so onRender can centre the note every frame without measuring again.
        adTextWidth = GameMain.contentFont.measureWidth("*Any purchase will disable ads.");


        // Reaching the configured level count unlocks the mode; with hardUnlockLevel 5,
        // unlockedLevelsNovice 5 unlocks Hard and 4 does not.
        if (GameMain.unlockedLevelsNovice >= GameConfig.hardUnlockLevel) {
            hardUnlocked = true;
        }

        if (GameMain.unlockedLevelsExpert >= GameConfig.impossibleUnlockLevel) {
            impossibleUnlocked = true;
        }
        // Must exist before hitTester, updateMenuSkeleton and refreshFocusTargets, which all read
        // it.
        skeleton = new AnimationPlayer("images/menu/simplified/menu/", "skeleton", 0.5f, this);

        skeleton.skeleton.setPosition(GameManager.screenWidth / 2f, GameManager.screenHeight / 2f);
        hitTester = new RoomView(skeleton.skeleton);

        updateMenuSkeleton();
        refreshFocusTargets();

        app.game.GameMain.instance.openStore();
    }

    public static void initAnalytics() {
        AnalyticsConfig.initAnalytics();
    }

    @Override
    public void onRender(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, float delta) {
        // After exitGame sets finished, nothing is drawn, because onDispose has already nulled
        // removeAdsPosition.
        if (finished) {
            return;
        }
        // The background is drawn first every frame, and the state's overlay goes on top of it.
        Sprite
                .drawAtPixel(batch, menuScreenImage,
                        (GameManager.screenWidth / 2) - menuScreenImage.getWidth() / 2,
                        (GameManager.screenHeight / 2) - menuScreenImage.getHeight() / 2);

        switch (currentState) {
            case STATE_MAIN:
                // The purchase banner and its note are hidden while any difficulty animation
                // plays, and whenever GameMain.trackingDisabled is set.
                if (!isDifficultyPressed() && !GameMain.trackingDisabled) {
                    Sprite.drawAtPixel(batch, buyFullGameBackground, 0,
                            (int) removeAdsPosition.y);
                    Sprite
                            .drawAtPixel(batch, removeAdsImage, (int) removeAdsPosition.x,
                                    (int) removeAdsPosition.y);

                    GameMain.contentFont
                            .drawText("*Any purchase will disable ads.", batch,
                                    GameManager.screenWidth / 2f - adTextWidth / 2,
                                    GameManager.screenHeight * 0.95f);
                }
                break;
            case STATE_HELP:
                // The plain help image is used when touchInput is on or a controller is connected;
                // otherwise the keys variant is used.
                Sprite helpScreenImage =

                        (GameManager.touchInput || PlatformService.isControllerConnected()) ?
                                helpScreen :
                                helpKeysScreen;
                Sprite.drawAtPixel(batch, helpScreenImage,
                        (GameManager.screenWidth / 2) - helpScreenImage.getWidth() / 2,
                        (GameManager.screenHeight / 2) - helpScreenImage.getHeight() / 2);
                // Setting the flag here means the help image is already on screen when the next
                // onUpdate leaves the menu.
                transitioning = true;
                break;
        }

    }


    @Override
    public void onKeyDown(int keycode) {
        switch (keycode) {
            case 110:
                // Key 110 flips soundToggled; while it is set, each onUpdate calls
                // PlatformService.sleep(1000).
                soundToggled = !soundToggled;
                break;
            case 103:
                // Key 103 forwards the cursor position as a pointer-down with id -1000.
                onPointerDown(-1000, (int) GameManager.cursor.x,
                        (int) GameManager.cursor.y);
                break;
        }
    }

    @Override
    public int getOwnerId() {
        // Returns -1 while any child is attached, 0 in STATE_MAIN or STATE_PLAY with no children,
        // and the superclass value in the other states.
        if (children != null) {
            if (children.size() > 0) {
                return -1;
            }
        }
        if (currentState == STATE_MAIN || currentState == STATE_PLAY) {
            if (this.children.size() == 0) {
                return 0;
            } else {
                return super.getOwnerId();
            }
        } else {
            return super.getOwnerId();
        }
    }

    @Override
    public boolean showsPacks() {

        // Packs are shown in every state except STATE_HELP.
        if (currentState == STATE_HELP) {
            return false;
        }
        return true;

    }

    @Override
    public void onBack() {
        // Back is ignored while a child is attached.
        if (children.size() > 0) {
            return;
        }
        // The null and empty checks short-circuit before DynamicIapManager.instance is used. With
        // no dynamic store items pending, Back depends on the state and does nothing in STATE_HELP
        // or STATE_LEVEL; otherwise every item gets a touch at (0, 0).
        if ((DynamicIapManager.items == null) || (DynamicIapManager.items.size() == 0) || (DynamicIapManager.instance.allDone())) {
            switch (currentState) {
                case STATE_MAIN:
                    // The reply arrives in onDialogResult, where the first button exits.
                    PlatformService.showConfirm("Exit", "Do you want to quit?");
                    break;
                case STATE_PLAY:
                    startGame();
                    break;
            }

        } else {
            for (int i = 0; i < DynamicIapManager.items.size(); i++) {
                DynamicIapManager.items.get(i).onTouch(0, 0);
            }
        }
    }

    @Override
    public void onPause() {
        GameMain.pauseMenuMusic();

    }

    @Override
    public void onResume() {
        GameMain.resumeMenuMusic();
    }

    @Override
    public void refreshFocusTargets() {
        // The skeleton's bounding boxes are the focus targets for keys; a hidden box is off screen.
        AutoAim.clearTargets();
        AutoAim.scanRoom(hitTester, false);
    }

    @Override
    public void onUpdate() {
        // Every per-frame step stops once exitGame has run.
        if (finished) {
            return;
        }
        if (soundToggled) {
            PlatformService.sleep(1000);
        }
        // A pending transition ends the frame early, so the skeleton is not advanced on that
        // frame.
        if (transitioning) {
            GameMain.switchView(308);
            app.game.GameMain.instance.platform.hideProgress();
            transitioning = false;
            return;
        }
        // Bounds are refreshed after the skeleton advances, so hit tests match the current pose.
        skeleton.update();
        hitTester.updateBounds();

        if (!adsChecked && (PlatformService.now() - startTime > 10000)) {
            logUnlockState();
            adsChecked = true;
        }
    }




    @Override
    public void onEventFired(int eventId, float value, String source) {

    }

    @Override
    public void onDispose() {
        stage = null;
        removeAdsPosition = null;
    }

    public final void exitGame() {
        // Must precede onDispose so the draw and update guards are up before fields are nulled.
        finished = true;
        onDispose();
        ConfettiEffect.destroy();
        GameMain.releaseMenuMusic();
        PlatformService.exit();

    }

    /**
     * Reached from Back in STATE_PLAY; it changes neither currentState nor the view.
     */
    public final void startGame() {
        GameMain.playClickSound();
        lastMode = 4;
        menuVisible = false;
    }


    public final boolean isDifficultyPressed() {
        // animationId is compared against name hashes; true for any of the four difficulty
        // animations.
        return (skeleton.animationId == PlatformService.hashString("selectDifficulty") || skeleton.animationId == PlatformService.hashString("normalPressed") || skeleton.animationId == PlatformService.hashString("hardPressed") || skeleton.animationId == PlatformService.hashString("impossiblePressed"));
    }


    public final void loadMenuImages() {

        menuScreenImage = new Sprite("images/menu/menu_screen.png", true);
        helpScreen = new Sprite("images/help_screen.png", true);
        helpKeysScreen = new Sprite("images/help_screen_keys.png", true);
        buyFullGameBackground = new Sprite
                ("images/menu/buyFullGameBG.png", true);
        removeAdsImage = new Sprite("images/menu/removeAds.png", true);
        lockImage = new Sprite("images/menu/lock.png", true);
        subscriptionPanel = new Sprite("images/menu/subscriptionPanel.png", true);
    }

    /**
     * Sends a single userAgent event carrying the device model.
     */
    public final void logUserAgent() {
        app.game.Registry<Object, Object> bundle = new app.game.Registry<>();
        bundle.put("deviceModel", GameObject.Device.getModel());
        AnalyticsConfig.logEvent("userAgent", bundle);
    }

    public final void updateMenuSkeleton() {


        // Difficulty 0 loops idle1 and removes the sound button; 1 or more loops idle2 and shows
        // soundOn or soundOff from GameMain.musicEnabled. onStep calls this again after help and
        // after the sound toggle, so the attachment follows the new music setting.
        if (Progression.getDifficulty() == 0) {
            skeleton.play("idle1", true);
        } else if (Progression.getDifficulty() >= 1) {
            skeleton.play("idle2", true);
        }

        if (Progression.getDifficulty() == 0) {
            skeleton.skeleton.setAttachment("sound", null);
        } else if (GameMain.musicEnabled) {
            skeleton.skeleton.setAttachment("sound", "soundOn");
        } else {
            skeleton.skeleton.setAttachment("sound", "soundOff");
        }
    }

    public final void selectHardMode() {
        // When the mode is locked, nothing changes except a wrong-level sound and a message naming
        // GameConfig.hardUnlockLevel.
        if (hardUnlocked) {
            GameMain.currentLevel = 2;
            menuVisible = false;
            lastMode = 2;
            currentState = this.STATE_HELP;
            pendingAction = 4;
            app.game.GameMain.instance.platform.showProgress(null, false);
        } else {
            GameMain.playWrongLevelSound();
            PlatformService.showMessage("Locked", "Please Complete Level "
                    + GameConfig.hardUnlockLevel + " in Normal Mode to unlock Hard Mode !");
        }
    }

    public final void selectImpossibleMode() {
        // Same path as selectHardMode, with the level count taken from
        // GameConfig.impossibleUnlockLevel.
        if (impossibleUnlocked) {
            GameMain.currentLevel = 3;
            lastMode = 3;
            menuVisible = false;
            currentState = this.STATE_HELP;
            pendingAction = 4;
            app.game.GameMain.instance.platform.showProgress(null, false);
        } else {
            GameMain.playWrongLevelSound();
            PlatformService.showMessage("Locked", "Please Complete Level "
                    + GameConfig.impossibleUnlockLevel + " in Hard Mode to unlock Impossible Mode !");
        }

    }

    /**
     * Normal has no unlock check, so this always leaves the menu.
     */
    public final void selectNormalMode() {
        GameMain.currentLevel = 1;
        menuVisible = false;
        lastMode = 1;
        currentState = this.STATE_HELP;
        pendingAction = 4;
        app.game.GameMain.instance.platform.showProgress(null, false);
    }

    public final void showDifficultyButtons() {
        skeleton.play("selectDifficulty", true);
        // Both locks are attached first and then removed for the unlocked modes, so every call
        // reflects the current flags rather than an earlier display.
        skeleton.skeleton.setAttachment("hardLock", "lock");
        skeleton.skeleton.setAttachment("impossibleLock", "lock");
        if (impossibleUnlocked)
            skeleton.skeleton.setAttachment("impossibleLock", null);
        if (hardUnlocked)
            skeleton.skeleton.setAttachment("hardLock", null);
    }

    public final void logUnlockState() {
        Log.info("UNLOCK_MODE_EXPERT >>>>: " + GameConfig.hardUnlockLevel);
        Log.info("UNLOCK_MODE_EXPERT>>>>>> : " + GameConfig.impossibleUnlockLevel);
    }

    @Override
    public void onPointerUp(int id, int x, int y) {
        // A label other than the six below plays nothing.
        String label = hitTester.labelAt(x, y);
        if (label.equals("playButtonBox")) {
            if (Progression.getDifficulty() == 0) {
                // The play animation's name depends on progress; both names route the same way in
                // onStep.
                skeleton.play("play_idle1", false);
            } else {
                skeleton.play("play", false);
            }
        } else if (label.equals("normalBox")) {
            skeleton.play("normalPressed", false);
        } else if (label.equals("hardBox")) {
            skeleton.play("hardPressed", false);
        } else if (label.equals("impossibleBox")) {
            skeleton.play("impossiblePressed", false);
        } else if (label.equals("soundBox")) {
            skeleton.play("soundPressed", false);
        } else if (label.equals("helpBox")) {
            skeleton.play("help", false);
        }


        // This check is separate from the skeleton labels and uses strict bounds, and it only
        // applies in STATE_MAIN before ads are removed. With the box at (300, 420) and a 200x40
        // image, x = 300 misses and x = 301 hits.
        if (x > removeAdsPosition.x
                && x < removeAdsPosition.x + removeAdsImage.getWidth()
                && y > removeAdsPosition.y
                && y < removeAdsPosition.y + removeAdsImage.getHeight()
                && currentState == STATE_MAIN
                && !BillingManager.isAdsRemoved()) {
            GameMain.playClickSound();
            BillingManager.startPurchase("buy_remove_ads", "");
        }

    }

    @Override
    public void onPaint(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch) {
        // In STATE_HELP the skeleton is not painted, leaving only the help image from onRender.
        if (currentState == STATE_HELP) {
            return;
        }
        AnimationPlayer.drawSkeleton(batch, skeleton.skeleton);
        hitTester.onDraw(batch, Vector3.ZERO);
    }

    @Override
    public void onDialogResult(int buttonIndex, int dialogId) {
        // first button of the exit confirmation dialog
        if (dialogId == 401 && buttonIndex == 0) {
            // The current store item's scene is dropped before the menu is torn down.
            StoreItem current = StoreItem.current;
            if (current != null && current.scene != null) {
                current.scene = null;
            }
            exitGame();
        }
    }

    @Override
    public void onStep(int animationId) {
        // A completed play animation leads to the difficulty buttons when
        // Progression.getDifficulty() is above 1, and straight to Normal at 0 or 1. For example,
        // difficulty 1 selects Normal without showing any buttons; a negative difficulty does
        // nothing.
        if (animationId != PlatformService.hashString("play") && animationId != PlatformService.hashString("play_idle1")
                && animationId != PlatformService.hashString("multiplayer")) {
            // After any difficulty press, selectDifficulty loops again, so the buttons stay up
            // even when the mode turned out to be locked.
            if (animationId == PlatformService.hashString("hardPressed")) {
                selectHardMode();
                skeleton.play("selectDifficulty", true);
            } else if (animationId == PlatformService.hashString("hardPressed")) {
                selectHardMode();
                skeleton.play("selectDifficulty", true);
            } else if (animationId == PlatformService.hashString("normalPressed")) {
                selectNormalMode();
                skeleton.play("selectDifficulty", true);
            } else if (animationId == PlatformService.hashString("impossiblePressed")) {
                selectImpossibleMode();
                skeleton.play("selectDifficulty", true);
            } else if (animationId == PlatformService.hashString("help")) {
                // The idle animation for the current progress is restored after switching view.
                GameMain.switchView(306);
                updateMenuSkeleton();
            } else if (animationId == PlatformService.hashString("soundPressed")) {
                // Music is flipped only once soundPressed completes, and updateMenuSkeleton then
                // swaps the soundOn or soundOff attachment.
                GameMain.musicEnabled = !GameMain.musicEnabled;
                if (GameMain.musicEnabled) {
                    GameMain.playMenuMusic();
                } else {
                    GameMain.stopMenuMusic();
                }
                updateMenuSkeleton();
            }
        } else if (Progression.getDifficulty() > 1) {
            showDifficultyButtons();
        } else if (Progression.getDifficulty() > 0) {
            selectNormalMode();
        } else if (Progression.getDifficulty() == 0) {
            selectNormalMode();
        }
    }

    @Override
    public void onKeyUp(int keycode) {

    }

    @Override
    public void onPointerDown(int id, int x, int y) {

    }

    @Override
    public void onPointerDrag(int id, int x, int y) {

    }






}
