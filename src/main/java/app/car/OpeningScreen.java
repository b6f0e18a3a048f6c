/*
 * Main menu screen with two states, the main menu and the difficulty picker, both drawn from one
 * skeleton animation whose named boxes, such as playButtonBox, are looked up for pointer hits and
 * focus. Input takes two steps: onPointerDrag finds the label under the pointer and plays its
 * press animation, and that animation's steps come back through onStep, which performs the action.
 * Choosing a mode sets GameMain.currentLevel and levelPending, and the next onUpdate switches to
 * view 308. Purchase, subscription and special-deal buttons are drawn and hit-tested only in the
 * main state, under config and purchase flags. refreshFocusTargets rebuilds the AutoAim candidates
 * after each state change.
 */
package app.car;

import app.store.Screen;
import app.game.ProgressListener;
import app.game.AnimationPlayer;
import app.game.Sprite;
import app.game.PlatformService;
import app.game.GameConfig;
import app.game.AnalyticsConfig;
import app.game.BillingManager;
import app.game.Log;
import app.store.RoomView;
import app.store.Vector3;
import app.store.Button;
import app.store.GameManager;
import app.store.AutoAim;
import app.store.EffectManager;
import app.store.dynamic.StoreItem;
import app.store.dynamic.DynamicIapManager;
import app.pelnefen.tracking.DeviceInfo;
import app.pelnefen.ads.AdsSettings;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class OpeningScreen extends Screen implements ProgressListener {
    /**
     * Set by the mode selectors and cleared by the next onUpdate, so the view switch runs from
     * onUpdate, not from within onStep.
     */
    public boolean levelPending;
    /**
     * Final with a constant initializer, so it can serve as a case label in onBack and refreshFocusTargets.
     * Removing final breaks compilation.
     */
    public final int mainState = 1;
    public Sprite menuScreenImage;
    public RoomView menuButtons;
    public AnimationPlayer menuSkeleton;
    public Button buyFullGameButton;
    public Sprite buyFullGameBgImage;
    public Vector3 subscriptionPos;
    public Sprite subscriptionImage;
    public Button subscriptionButton;
    public Vector3 buyFullGamePos;
    public Sprite buyFullGameImage;
    public Sprite removeAdsImage;
    public Button removeAdsButton;
    /**
     * Points at the most recently constructed screen, because the constructor assigns it.
     */
    public static OpeningScreen instance;
    public Vector3 specialDealsPos;
    public Sprite specialDealsImage;
    public Button specialDealsButton;
    public final int difficultyState = 2;
    /**
     * Holds mainState or difficultyState. onRender, onPointerDrag, onBack, getOwnerId and
     * refreshFocusTargets branch on it, and showMainMenu and openDifficultyMenu set it.
     */
    public int state;

    public boolean showsPacks() {
        return false;
    }

    public OpeningScreen() {
        layer = 2020;
        instance = this;
        // On every platform except desktop, loads the remote level count, reports the device
        // model, and loads and logs the remote config.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            loadFullGameLevel();
            sendDeviceInfo();
            AnalyticsConfig.loadRemoveAds();
            logDebugInfo();
        }
        state = mainState;
        StoreItem.resetRequested = true;
        // Without the platform service, a visible cursor starts at (20, 20).
        if (!PlatformService.isAvailable()) {
            GameManager.cursorVisible = true;
            GameManager.cursor.x = 20f;
            GameManager.cursor.y = 20f;
        }
        // After the full-game purchase, both flags are set. These are the flags openDifficultyMenu
        // reads to drop the hard and impossible locks, and that the ads variant of tryHardMode and
        // tryMasterMode checks.
        if (GameMain.isIAPDone) {
            GameMain.isPaused = true;
            GameMain.isLoading = true;
        }
        // Order matters: initButtons uses the positions and images from initImages, and
        // showMainMenu plays on menuSkeleton, which initImages creates.
        initImages();
        initButtons();
        showMainMenu();
        refreshFocusTargets();
    }

    public static void loadFullGameLevel() {
        // Falls back to "10" when the remote value is absent. A non-numeric remote value makes
        // parseInt throw NumberFormatException.
        GameMain.levelCounter = Integer.parseInt(AnalyticsConfig.getRemoteValue("fullGameLevel", String.valueOf(10)));
    }

    @Override
    public void onRender(PolygonSpriteBatch g, float elapsedTime) {

        // Draw order sets the layering: background first, then the purchase and subscription
        // panels, then the skeleton and the box overlays on top.
        Sprite.drawAtPixel(g, menuScreenImage, GameManager.screenWidth / 2 - menuScreenImage.getWidth() / 2, GameManager.screenHeight / 2 - menuScreenImage.getHeight() / 2);
        if (state == mainState) {
            // At most one purchase panel shows. The ads variant shows remove-ads while tracking is
            // on and the menu is not ready; otherwise the non-ads variant shows buy-full-game
            // until the purchase is done.
            if (GameConfig.removeAdsEnabled && !GameMain.trackingDisabled && !GameMain.menuReady) {
                Sprite.drawAtPixel(g, buyFullGameBgImage, 0, (int) buyFullGamePos.y);
                removeAdsButton.draw(g);
                String message = "*Any purchase will disable ads.";
                GameMain.contentFont.drawText(message, g, GameManager.screenWidth / 2 - GameMain.contentFont.measureWidth(message) / (float) 2, GameManager.screenHeight * 0.95f);
            } else if (!GameConfig.removeAdsEnabled && !GameMain.isIAPDone) {
                Sprite.drawAtPixel(g, buyFullGameBgImage, 0, (int) buyFullGamePos.y);
                buyFullGameButton.draw(g);
            }
            // Drawn with its center as the origin, no rotation and scale 1.
            Sprite.drawScaled(g, subscriptionImage, subscriptionPos.x, subscriptionPos.y, subscriptionImage.getWidth() / (float) 2, subscriptionImage.getHeight() / 2, 0.0f, 1.0f, 1.0f);
            if (DynamicIapManager.busy) {
                specialDealsButton.draw(g);
            }

        }
        AnimationPlayer.drawSkeleton(g, menuSkeleton.skeleton);

        menuButtons.onDraw(g, Vector3.ZERO);


    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {
        // Only the press animation plays here; the action waits for that animation's step in
        // onStep. At difficulty 0 the play box uses play_idle1, matching the idle1 loop that
        // showMainMenu sets.
        String id = menuButtons.labelAt(x, y);
        if (id.equals("playButtonBox")) {
            if (Progression.getDifficulty() == 0) {
                menuSkeleton.play("play_idle1", false);
            } else {
                menuSkeleton.play("play", false);
            }
        } else if (id.equals("normalBox")) {
            menuSkeleton.play("normalPressed", false);
        } else if (id.equals("hardBox")) {
            menuSkeleton.play("hardPressed", false);
        } else if (id.equals("impossibleBox")) {
            menuSkeleton.play("impossiblePressed", false);
        } else if (id.equals("soundBox")) {
            menuSkeleton.play("soundPressed", false);
        } else if (id.equals("helpBox")) {
            menuSkeleton.play("help", false);
        }
        if(state == mainState){
            // In the ads variant, a hit starts the buy_remove_ads purchase unless ads are already
            // removed. In the other variant, before the purchase, a hit only plays the click
            // sound.
            if (buyFullGameButton.contains(x, y)) {
                if (GameConfig.removeAdsEnabled) {
                    if (!BillingManager.isAdsRemoved()) {
                        GameMain.playClickSound();
                        BillingManager.startPurchase("buy_remove_ads", "");
                    }
                } else if (!GameMain.isIAPDone) {
                    GameMain.playClickSound();
                }
            } else if (subscriptionButton.contains(x, y)) {
                GameMain.switchView(333);
            } else if (DynamicIapManager.busy && specialDealsButton.contains(x, y)) {
                GameMain.switchView(2021);
            }
        }
    }

    @Override
    public int getOwnerId() {
        // Returns -1 while child views are open or a store item is shown. In the main state with
        // no children it returns 0; the difficulty state defers to Screen.
        if (children != null && children.size() > 0) {
            return -1;
        }

        if (StoreItem.visible) {
            return -1;
        }

        if (state != mainState) {
            return super.getOwnerId();
        }

        return (children.size() == 0) ? 0 : super.getOwnerId();
    }

    @Override
    public void onBack() {
        // Back does nothing while a child view is open. Otherwise the main state asks to quit and
        // the difficulty state returns to the main menu.
        if (children.size() > 0) {
            return;
        }
        switch (state) {
            case mainState:
                PlatformService.showConfirm("Exit", "Do you want to quit?");
                break;
            case difficultyState:
                showMainMenu();
                break;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void refreshFocusTargets() {
        // Targets are cleared and rebuilt for the current state, which is why showMainMenu and
        // openDifficultyMenu call this after changing state.
        AutoAim.clearTargets();
        switch (state) {
            case mainState:
                AutoAim.scanRoom(menuButtons, true);
                AutoAim.addBoxTarget(menuSkeleton.skeleton.getAttachment("playButtonBox", "playButtonBox"));
                AutoAim.addCandidate(subscriptionButton);
                if(!GameMain.isIAPDone) {
                    AutoAim.addCandidate(buyFullGameButton);
                }
                if (DynamicIapManager.busy)
                    showSpecialDeals();
                break;
            case difficultyState:
                AutoAim.scanRoom(menuButtons, true);
                AutoAim.addBoxTarget(menuSkeleton.skeleton.getAttachment("normalBox", "normalBox"));
                break;
        }
    }

    @Override
    public void onUpdate() {
        // A pending level is handled once, and that frame skips the skeleton and bounds update.
        if (levelPending) {
            levelPending = false;
            GameMain.switchView(308);
            return;
        }
        menuSkeleton.update();
        menuButtons.updateBounds();
    }

    public void showSpecialDeals() {
        AutoAim.addCandidate(specialDealsButton);
    }

    public final void dispose() {
        // Clears effects and disposes cars before releasing the menu music and exiting.
        // onDialogResult calls this for dialog 401 with result 0.
        EffectManager.effects = null;
        CarRegistry.disposeAll();
        onDispose();

        GameMain.releaseMenuMusic();
        PlatformService.exit();
    }

    public final void initImages() {

        menuSkeleton = new AnimationPlayer("images/menu/simplified/menu/", "skeleton", 0.5f, this);
        // Centers the skeleton on screen. RoomView reads its boxes from that skeleton.
        menuSkeleton.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        menuButtons = new RoomView(menuSkeleton.skeleton);
        subscriptionImage = new Sprite("images/menu/simplified/subscriptionPanel.png", true);
        menuScreenImage = new Sprite("images/menu/menu_screen.png", true);
        buyFullGameImage = new Sprite("images/menu/buyFullGame.png", true);
        buyFullGameBgImage = new Sprite("images/menu/buyFullGameBG.png", true);
        removeAdsImage = new Sprite("images/menu/removeAds.png", true);
        specialDealsImage = new Sprite("images/menu/specialDeals.png", true);
        // The subscription panel sits 10 px from the left at 1% of screen height. Buy-full-game is
        // centered horizontally at screenHeight minus 1.5 image heights, so 720 and 100 give 570.
        // Special deals sits flush right.
        subscriptionPos = new Vector3(10f, GameManager.screenHeight * 0.01f);
        buyFullGamePos = new Vector3(GameManager.screenWidth / 2 - buyFullGameImage.getWidth() / 2, GameManager.screenHeight - buyFullGameImage.getHeight() * 1.5f);
        specialDealsPos = new Vector3(GameManager.screenWidth - specialDealsImage.getWidth(), GameManager.screenHeight * 0.01f);

    }

    public final void initButtons() {
        // Each button gets an id and a center point, which is its panel position plus half its
        // image size.
        buyFullGameButton = Button.createAtPosition(0, buyFullGamePos.x + buyFullGameImage.getWidth() / 2, buyFullGamePos.y + buyFullGameImage.getHeight() / 2, buyFullGameImage);
        removeAdsButton = Button.createAtPosition(1, buyFullGamePos.x + removeAdsImage.getWidth() / 2, buyFullGamePos.y + removeAdsImage.getHeight() / 2, removeAdsImage);
        subscriptionButton = Button.createAtPosition(2, subscriptionPos.x + subscriptionImage.getWidth() / 2, subscriptionPos.y + subscriptionImage.getHeight() / 2, subscriptionImage);
        specialDealsButton = Button.createAtPosition(3, specialDealsPos.x + specialDealsImage.getWidth() / 2, specialDealsPos.y + specialDealsImage.getHeight() / 2, new Sprite("images/menu/specialDeals.png", true));
    }

    public final void sendDeviceInfo() {
        // Reports the device model as a userAgent analytics event.
        app.game.Registry<Object, Object> eventParams = new app.game.Registry<>();
        eventParams.put("deviceModel", DeviceInfo.getModel());
        AnalyticsConfig.logEvent("userAgent", eventParams);
    }

    /**
     * The ads variant gates hard mode on GameMain.isLoading and reports the novice unlock level.
     * The paid variant gates on the purchase and otherwise offers dialog 2001. Level 2 takes
     * effect through levelPending in onUpdate.
     */
    public final void tryHardMode() {
        boolean canLoad = GameConfig.removeAdsEnabled;
        if (canLoad) {
            if (canLoad) {
                if (GameMain.isLoading) {
                    GameMain.currentLevel = 2;
                    levelPending = true;
                    AutoAim.clearTargets();
                } else {
                    GameMain.playWrongLevelSound();
                    PlatformService.showMessage("Locked", "Please Complete Level " + GameConfig.noviceUnlockLevel + " in Normal Mode to unlock Expert Mode !");
                }
            }
        } else {
            if (GameMain.isIAPDone) {
                GameMain.currentLevel = 2;
                levelPending = true;
                AutoAim.clearTargets();
            } else {
                PlatformService.showChoiceDialog(2001, "Buy Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ");
            }
        }
    }

    /**
     * Same gating as tryHardMode, with level 3, on GameMain.isPaused (the flag that removes the
     * impossible lock). The ads variant reports the expert unlock level instead.
     */
    public final void tryMasterMode() {
        boolean canLoad = GameConfig.removeAdsEnabled;
        if (canLoad) {
            if (canLoad) {
                if (GameMain.isPaused) {
                    GameMain.currentLevel = 3;
                    levelPending = true;
                    AutoAim.clearTargets();
                } else {
                    GameMain.playWrongLevelSound();
                    PlatformService.showMessage("Locked", "Please Complete Level " + GameConfig.expertUnlockLevel + " in Expert Mode to unlock Master Mode !");
                }
            }
        } else {
            if (GameMain.isIAPDone) {
                GameMain.currentLevel = 3;
                levelPending = true;
                AutoAim.clearTargets();
            } else {
                PlatformService.showChoiceDialog(2001, "Buy Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ");
            }
        }
    }

    public final void selectNormalMode() {
        // Normal mode has no gating: level 1 is set and the switch waits for onUpdate.
        GameMain.currentLevel = 1;
        levelPending = true;
        AutoAim.clearTargets();
    }

    public final void openDifficultyMenu() {
        state = difficultyState;
        // Both locks are attached first and then removed by flag, so reopening the picker reflects
        // the current flags. isPaused clears the impossible lock and isLoading clears the hard
        // lock.
        menuSkeleton.play("selectDifficulty", true);
        menuSkeleton.skeleton.setAttachment("hardLock", "lock");
        menuSkeleton.skeleton.setAttachment("impossibleLock", "lock");
        if (GameMain.isPaused) {
            menuSkeleton.skeleton.setAttachment("impossibleLock", null);
        }
        if (GameMain.isLoading) {
            menuSkeleton.skeleton.setAttachment("hardLock", null);
        }
        refreshFocusTargets();
    }

    public final void showMainMenu() {
        state = mainState;
        // Difficulty 0 loops idle1 with the sound toggle hidden. Difficulty 1 and above loops
        // idle2 with the toggle showing the music setting. A negative value keeps the current
        // animation.
        if (Progression.getDifficulty() == 0) {
            menuSkeleton.play("idle1", true);
            menuSkeleton.skeleton.setAttachment("sound", null);
        } else if (Progression.getDifficulty() >= 1) {
            menuSkeleton.play("idle2", true);
            if (GameMain.musicEnabled) {
                menuSkeleton.skeleton.setAttachment("sound", "soundOn");
            } else {
                menuSkeleton.skeleton.setAttachment("sound", "soundOff");
            }
        }
        refreshFocusTargets();
    }

    public final void logDebugInfo() {
        // Loads the remote config into GameConfig and logs it, copies the ads interval to
        // AdsSettings, and disables tracking in the non-ads variant.
        AnalyticsConfig.loadRemoveAds();
        AnalyticsConfig.loadAdsInterval();
        AnalyticsConfig.loadTryNow();
        AnalyticsConfig.loadUnlockLevels();
        AnalyticsConfig.loadMaxAcceleration();
        Log.info("++++++++++++++++++++++//////////////////////////////////////++++++++++++++++++++++");
        Log.info("ADS Variant : " + GameConfig.removeAdsEnabled);
        Log.info("ADS Interval : " + GameConfig.adsInterval);
        Log.info("UNLOCK_MODE_EXPERT >>>>: " + GameConfig.noviceUnlockLevel);
        Log.info("UNLOCK_MODE_EXPERT>>>>>> : " + GameConfig.expertUnlockLevel);
        AdsSettings.adsInterval = GameConfig.adsInterval;
        if (!GameConfig.removeAdsEnabled) {
            GameMain.trackingDisabled = true;
        }
    }

    public void onDialogResult(int result, int dialogId) {
        // Only the exact pair result = 0, dialogId = 401 acts. It detaches the current store item's scene
        // before dispose.
        if (dialogId == 401  && result == 0) {
            if (StoreItem.current != null && StoreItem.current.scene != null) {
                StoreItem.current.scene = null;
            }
            dispose();
            return;
        }
    }

    @Override
    public void onStep(int step) {
        // Steps arrive as hashes and are matched against hashString of the animation names. From
        // the play animation, difficulty above 1 opens the picker, while 0 or 1 starts normal mode
        // directly.
        if (step == PlatformService.hashString("play") || step == PlatformService.hashString("play_idle1")) {
            if (Progression.getDifficulty() > 1) {
                openDifficultyMenu();
            } else if (Progression.getDifficulty() >= 0) {
                selectNormalMode();
            }
        } else if (step == PlatformService.hashString("hardPressed")) {
            tryHardMode();
            // After a difficulty press the picker animation loops again, even when the mode stays
            // locked.
            menuSkeleton.play("selectDifficulty", true);
        } else if (step == PlatformService.hashString("normalPressed")) {
            selectNormalMode();
            menuSkeleton.play("selectDifficulty", true);
        } else if (step == PlatformService.hashString("impossiblePressed")) {
            tryMasterMode();
            menuSkeleton.play("selectDifficulty", true);
        } else if (step == PlatformService.hashString("help")) {
            // Opens view 306 and resets this screen to the main menu.
            GameMain.switchView(306);
            showMainMenu();
        } else if (step == PlatformService.hashString("soundPressed")) {
            // Toggles the music setting, starts or stops the menu music, and refreshes the sound
            // attachment through showMainMenu.
            GameMain.musicEnabled = !GameMain.musicEnabled;
            if (GameMain.musicEnabled) {
                GameMain.playMenuMusic();
            } else {
                GameMain.stopMenuMusic();
            }
            showMainMenu();
        }
    }


    @Override
    public void onEventFired(int intValue, float floatValue, String stringValue) {

    }

    @Override
    public void onDispose() {
    }

    @Override
    public void onPaint(PolygonSpriteBatch g) {
    }

    @Override
    public void onPointerDown(int pointer, int x, int y) {

    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {

    }

    @Override
    public void onKeyUp(int key) {

    }

    @Override
    public void onKeyDown(int key) {

    }

}
