/*
 * Acts as the game's static hub: startGame registers one instance as remote-config and ad
 * listener, schedules three reminder notifications, opens the splash screen and starts a loader
 * thread, while loadSettings and loadSounds fill the static progress and audio fields that screens
 * read. Screen changes go through switchView, which disposes the current screen and either shows a
 * cached interstitial or calls applyView to build the next screen and swap menu and gameplay
 * music. Remote values arrive through printHashMap, which copies tuning values into static fields
 * and may reorder cars. Ad callbacks post work to GameThread or start a new thread.
 */
package app.car;

import app.pelnefen.AppConfig;
import app.pelnefen.ads.AdListener;
import app.pelnefen.ads.AdManager;
import app.pelnefen.lib.remote.config.CleverTapService;
import app.pelnefen.lib.remote.config.ConfigFetcher;
import app.pelnefen.services.EventType;
import app.pelnefen.services.notification.LocalNotifier;
import app.game.BillingManager;
import app.game.GameConfig;
import app.game.Log;
import app.game.PlatformService;
import app.game.Storage;
import app.game.ObjectList;
import app.audio.CarSoundPlayer;
import app.audio.SoundPlayer;
import app.store.BitmapFont;
import app.store.EffectManager;
import app.store.GameManager;
import app.store.Screen;
import app.core.GameThread;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameMain implements AdListener, ConfigFetcher.Listener {

    /**
     * Per-tier unlocked level counts, read by loadSettings with a default of 1; hasUnlockedLevels
     * looks only at the novice count.
     */
    public static int unlockedLevelsNovice;
    public static int unlockedLevelsExpert;
    public static int unlockedLevelsMaster;

    /**
     * Per-tier unlocked car counts, default 6 in loadSettings, forced to 20 by unlockAllCheat.
     */
    public static int unlockedCarsNovice;
    public static int unlockedCarsExpert;
    public static int unlockedCarsMaster;

    /**
     * Overwritten from the remote maxAccelerationPlayer key in printHashMap; stays 1 if that
     * callback never runs or an earlier key there fails to parse.
     */
    public static float maxAcceleration = 1;
    /**
     * Set in loadSounds from CarSoundPlayer.maxSoundCount and copied to lastVolume.
     */
    public static int defaultVolume;
    public static Thread loaderThread;
    public static SoundPlayer menuMusic;
    public static SoundPlayer gameplayMusic;
    public static CarSoundPlayer clickSound;
    public static CarSoundPlayer carChangeSound;
    public static CarSoundPlayer carSelectSound;
    public static CarSoundPlayer levelStartSound;
    public static CarSoundPlayer wrongLevelSound;
    public static CarSoundPlayer backSound;
    /**
     * These two flags stop playMenuMusic and playGameplayMusic from resuming a track twice; the
     * release methods clear them so the next play builds a new player.
     */
    public static boolean menuMusicPlaying = false;
    public static boolean gameplayMusicPlaying = false;
    public static boolean musicEnabled = true;
    public static int lastVolume;
    public static String userName = null;
    public static boolean isIAPDone = false;
    public static int levelCounter = 0;
    public static boolean notificationsEnabled = true;
    public static int adReturnAction;
    /**
     * When true, switchView and switchViewNoAnimation skip every ad branch and go straight to
     * applyView.
     */
    public static boolean trackingDisabled;
    /**
     * Assigned in the same statement as trackingDisabled in startGame, from
     * BillingManager.isAdsRemoved.
     */
    public static boolean adsEnabled = false;
    public static boolean isReady;
    public static boolean menuReady = false;
    public static int pendingState = -1;
    public static boolean firstLaunch = false;
    public static Boolean adLoaded = false;
    public static Boolean adFailed = false;
    public static Boolean adClosed = false;
    public static Boolean adRewarded = false;
    public static int notificationId = 10010;
    public static boolean useAlternateScreen = false;

    public static String weeklySubscriptionId = "Weekly_Subscription";
    public static String monthlySubscriptionId = "Monthly_Subscription";
    public static String quarterlySubscriptionId = "Quarterly_Subscription";
    public static String annualSubscriptionId = "Annually_Subscription";
    public static String lockDateKey = "LOCKDATE";

    /**
     * In this class, held only while onFullScreenEvent starts the UnlockCarTask thread.
     */
    public final Object lock = new Object();

    /**
     * When true, loadSettings replaces stored progress with 99/51/51 levels and 20 cars per tier;
     * the level figures match getLevelCountForTier.
     */
    public static boolean unlockAllCheat = false;


    /**
     * Ids for the one-, two- and three-day reminders; startGame cancels them before rescheduling
     * unless buildType is 1.
     */
    public static int notificationIdDay1 = 10010;

    public static int notificationIdDay2 = 10011;

    public static int notificationIdDay3 = 10012;
    public static CarActor[] cars;
    /**
     * Fixed pool of four worker threads created when the class loads; startGame submits SlotBinder
     * tasks to it.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(4);
    public static int currentLevel;
    public static boolean isPaused;
    public static boolean showSplash = true;
    public static boolean isLoading = false;
    /**
     * Set once loadCarSequence parses a non-empty remote sequence, after which every call returns
     * at once.
     */
    public static boolean carSequenceLoaded;
    public static BitmapFont headingFont;
    public static BitmapFont contentFont;

    // Replaces the car order with the remote "carSequence" list when it covers every car.
    public static void loadCarSequence() {
    if (carSequenceLoaded) {
        return;
    }
    ObjectList<CarRegistry.CarData> ordered = new ObjectList<>();
    // Any exception from the lookup or splitting is printed and swallowed; ordered then holds what
    // was collected before it, and the size check below still decides.
    try {
        String sequence = CleverTapService.getString("carSequence");
        if (sequence != null && !sequence.equals("")) {
            // Ids are split on commas and trimmed, so "a, b" looks up "b".
            String[] parts = sequence.split(",");
            for (int i = 0; i < parts.length; i++) {
                // Unknown ids add no entry, so the count check below then keeps the old order.
                CarRegistry.CarData car = CarRegistry.carsByDynamicId.get(parts[i].trim());
                if (car != null) ordered.add(car);

            }
            // Marked loaded even when some ids were unknown and the order ends up unchanged, so no
            // later call retries.
            carSequenceLoaded = true;
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Replacement needs exactly as many resolved entries as registered cars; e.g. 20 cars with one
    // unknown id gives 19 entries, so the old order stays. An id listed twice counts twice toward
    // the total.
    if (ordered.size() == CarRegistry.cars.size()) {
        // Anything still holding the old list reference sees it empty afterwards.
        CarRegistry.cars.clear();
        CarRegistry.cars = ordered;
    }
}

    /**
     * Order matters: CarRegistry.load runs before this instance is registered for config
     * callbacks, so a callback that reaches loadCarSequence finds the registry filled, and the
     * splash screen is set before the loader thread starts.
     */
    public static void startGame() {
        // One instance serves as both config and ad listener; its lock field is what
        // onFullScreenEvent synchronizes on.
        GameMain game = new GameMain();
        CarRegistry.load();
        CleverTapService.addListener(game);
        AdManager.setListener(game);
        cars = new CarActor[0];
        for (int j = 1; j <= cars.length; j++) {
            executor.submit(new SlotBinder(j));
        }
        String[] messages = {
                "There is a Supercar in the park !",
                "lets park this supercar !"};
        // Outside buildType 1 old reminders are cancelled first; in buildType 1 they are scheduled
        // again without cancelling.
        if (AppConfig.buildType != 1) {
            LocalNotifier.cancel(notificationIdDay1);
            LocalNotifier.cancel(notificationIdDay2);
            LocalNotifier.cancel(notificationIdDay3);
        }
        // Reminders one, two and three days ahead
        String message = messages[new Random().nextInt(messages.length)];
        // 24 * 60 * 60 * 1000 = 86,400,000 ms is one day; the three-day value, 259,200,000, still
        // fits in an int.
        LocalNotifier.schedule(notificationIdDay1, 24 * 60 * 60 * 1000, "Car Parking",
                message);
        // Each reminder draws its text independently, so two reminders can carry the same message.
        message = messages[new Random().nextInt(messages.length)];
        LocalNotifier.schedule(notificationIdDay2, 48 * 60 * 60 * 1000, "Car Parking",
                message);
        message = messages[new Random().nextInt(messages.length)];
        LocalNotifier.schedule(notificationIdDay3, 72 * 60 * 60 * 1000, "Car Parking",
                message);
        BillingManager.initPurchaseMap();
        GameManager.currentScreen = new SplashScreen();
        startLoaderThread();
        AdManager.cacheAd("start");
        AdManager.cacheAd("video1");
        headingFont = new BitmapFont("images/fonts/fontHeading");
        contentFont = new BitmapFont("images/fonts/fontContent");
        // Both flags take the ads-removed purchase state, so a buyer gets no interstitials from
        // switchView.
        adsEnabled = trackingDisabled = BillingManager.isAdsRemoved();
        // Defaults to true when nothing was stored; this method only reads the key.
        firstLaunch = Boolean.parseBoolean(Storage.readWithDefault(
                "firstLaunch", "true"));
    }

    /**
     * Stops, releases and nulls the player so playGameplayMusic builds a fresh one; the playing
     * flag is cleared even when no player existed.
     */
    public static void releaseGameplayMusic() {
        if (gameplayMusic != null) {
            gameplayMusic.stop();
            gameplayMusic.release();
        }
        gameplayMusic = null;
        gameplayMusicPlaying = false;
    }

    /**
     * Same as releaseGameplayMusic for the menu track; applyView calls it when entering gameplay
     * (304).
     */
    public static void releaseMenuMusic() {
        if (menuMusic != null) {
            menuMusic.stop();
            menuMusic.release();
        }
        menuMusic = null;
        menuMusicPlaying = false;
    }

    /**
     * Unlike releaseMenuMusic, keeps the player so playMenuMusic can resume it; the flag is
     * cleared only when a player exists.
     */
    public static void stopMenuMusic() {
        if (menuMusic != null) {
            menuMusicPlaying = false;
            menuMusic.stop();
        }
    }

    public static boolean isAdShowing = false;

    /**
     * Disposes the current screen and opens screenIndex, showing a cached ad first on some
     * transitions. When an ad is shown, applyView is not called here and GameManager.currentScreen
     * stays null. A current screen must exist, since its teardown (onDispose) is called on it.
     */
    public static void switchView(int screenIndex) {
        Screen currentScreen = GameManager.currentScreen;
        GameManager.currentScreen = null;
        EffectManager.disposeAll();
        currentScreen.onDispose();
        // Recorded before any ad decision, so getCurrentView reports the target even while an ad
        // shows and no screen exists yet.
        currentViewId = screenIndex;
        // Leaving gameplay for 302 or 2020 prefers the start ad, then middle; in the ad branches
        // start is requested again for the next exit.
        if (currentScreen instanceof GameScreen && screenIndex == 302) {
            if (!trackingDisabled && AdManager.isAdCached("start")) {
                AdManager.showAd("start");
                AdManager.cacheAd("start");
            } else if (!trackingDisabled && AdManager.isAdCached("middle")) {
                AdManager.showAd("middle");
                AdManager.cacheAd("start");
            } else {
                // With no ad ready the view opens now, and start is requested so a later exit may
                // show one.
                if (!trackingDisabled)
                    AdManager.cacheAd("start");
                applyView(screenIndex);
            }
        } else if (currentScreen instanceof GameScreen
                && screenIndex == 2020) {
            if (!trackingDisabled && AdManager.isAdCached("start")) {
                AdManager.showAd("start");
                AdManager.cacheAd("start");
            } else if (!trackingDisabled && AdManager.isAdCached("middle")) {
                AdManager.showAd("middle");
                AdManager.cacheAd("start");
            } else {
                if (!trackingDisabled)
                    AdManager.cacheAd("start");
                applyView(screenIndex);
            }
        } else {
            // Entering gameplay (304) from any screen: showing start queues middle and end,
            // showing middle re-caches middle, otherwise middle is requested only when neither
            // start nor middle is loading and middle is not cached.
            if (screenIndex == 304) {
                if (!trackingDisabled && AdManager.isAdCached("start")) {
                    AdManager.showAd("start");
                    AdManager.cacheAd("middle");
                    AdManager.cacheAd("end");
                } else if (!trackingDisabled && AdManager.isAdCached("middle")) {
                    AdManager.showAd("middle");
                    AdManager.cacheAd("middle");
                } else if (!trackingDisabled && !AdManager.isAdLoading("start")
                        && !AdManager.isAdLoading("middle") && !AdManager.isAdCached("middle")) {
                    AdManager.cacheAd("middle");
                    applyView(screenIndex);
                } else {
                    // Reached when ads are off or an ad load is already in progress.
                    applyView(screenIndex);
                }
            } else {
                applyView(screenIndex);
            }
        }
    }

    /**
     * Builds the screen for screenIndex and swaps music: 2020, 305 and 302 release gameplay music
     * and start menu music, 304 does the reverse. An index with no case sets selectedIndex but
     * leaves currentScreen as it was, null after switchView.
     */
    public static void applyView(int screenIndex) {
        Log.info("Changing view to " + screenIndex);
        GameManager.selectedIndex = screenIndex;
        switch (screenIndex) {
            case 2020:
                GameManager.currentScreen = new OpeningScreen();
                releaseGameplayMusic();
                playMenuMusic();
                break;
            case 333:
                GameManager.currentScreen = new SubscriptionScreen();
                break;
            case 334:
                GameManager.currentScreen = new CreditsScreen();
                break;
            case 306:
                GameManager.currentScreen = new HelpScreen();
                break;
            case 305:
                GameManager.currentScreen = new LevelSelectScreen();
                releaseGameplayMusic();
                playMenuMusic();
                break;
            // 308 is what choosing a mode and the car screen's own restart ask for: the car screen.
            case 308:
            case 303:
                GameManager.currentScreen = new CarPurchaseScreen();
                break;
            case 301: {
                GameManager.currentScreen = new SplashScreen();
                break;
            }
            // 302 opens MainMenuScreen unless useAlternateScreen is set.
            case 302: {
                if (!useAlternateScreen)
                    GameManager.currentScreen = new MainMenuScreen();
                else
                    GameManager.currentScreen = new OpeningScreen();
                releaseGameplayMusic();
                playMenuMusic();
                break;
            }
            case 304: {
                // Menu music is released before gameplay music starts, so the menu track is
                // stopped first.
                releaseMenuMusic();
                playGameplayMusic();
                GameManager.currentScreen = new GameScreen();
                break;
            }
        }
    }

    public static int currentViewId = -1;

    /**
     * Same decision tree as switchView, except that nothing is re-cached when leaving gameplay,
     * and entering 304 never shows a cached middle ad; it opens the view instead.
     */
    public static void switchViewNoAnimation(int screenIndex) {
        Screen currentScreen = GameManager.currentScreen;
        GameManager.currentScreen = null;
        EffectManager.disposeAll();
        currentScreen.onDispose();
        currentViewId = screenIndex;
        if (currentScreen instanceof GameScreen && screenIndex == 302) {
            if (!trackingDisabled && AdManager.isAdCached("start")) {
                AdManager.showAd("start");
            } else if (!trackingDisabled && AdManager.isAdCached("middle")) {
                AdManager.showAd("middle");
            } else {
                applyView(screenIndex);
            }
        } else if (currentScreen instanceof GameScreen
                && screenIndex == 2020) {
            if (!trackingDisabled && AdManager.isAdCached("start")) {
                AdManager.showAd("start");
            } else if (!trackingDisabled && AdManager.isAdCached("middle")) {
                AdManager.showAd("middle");
            } else {
                applyView(screenIndex);
            }
        } else {
            if (screenIndex == 304) {
                if (!trackingDisabled && AdManager.isAdCached("start")) {
                    AdManager.showAd("start");
                    AdManager.cacheAd("middle");
                    AdManager.cacheAd("end");
                } else if (!trackingDisabled && !AdManager.isAdLoading("start")
                        && !AdManager.isAdLoading("middle") && !AdManager.isAdCached("middle")) {
                    AdManager.cacheAd("middle");
                    applyView(screenIndex);
                } else {
                    applyView(screenIndex);
                }
            } else {
                applyView(screenIndex);
            }
        }
    }

    public static int getCurrentView() {
        return currentViewId;
    }

    /**
     * Starts a new IapCacheRefresher thread only when none exists or the last one has finished, so
     * a call while one is running does nothing.
     */
    public static void startLoaderThread() {
        if (loaderThread == null || !loaderThread.isAlive()) {
            loaderThread = new Thread(new IapCacheRefresher());
            loaderThread.start();
        }
    }

    public static int counter;
    public static boolean isRunning = true;

    /**
     * True once more than three novice levels are unlocked, e.g. 4; the stored default of 1 gives
     * false.
     */
    public static boolean hasUnlockedLevels() {
        return unlockedLevelsNovice > 3;
    }

    /**
     * The click sound is created only when PlatformService.isSupported; otherwise playClickSound
     * finds null and stays silent.
     */
    public static void loadSounds() {
        defaultVolume = CarSoundPlayer.maxSoundCount();
        lastVolume = defaultVolume;
        if (PlatformService.isSupported()) {
            clickSound = new CarSoundPlayer(100, "/audio/click.ogg", 1);
        }
        menuMusic = new SoundPlayer(100, "/audio/menu.ogg", -1);
        carChangeSound = new CarSoundPlayer(100, "/audio/carChange.ogg", 1);
        carSelectSound = new CarSoundPlayer(100, "/audio/carSelect.ogg", 1);
        levelStartSound = new CarSoundPlayer(100, "/audio/levelStart.ogg", 1);
        wrongLevelSound = new CarSoundPlayer(100, "/audio/wrongLevel.ogg", 1);
        backSound = new CarSoundPlayer(100, "/audio/back.ogg", 1);
    }

    /**
     * Reuses the existing player or builds one, then marks it playing; repeated calls do nothing
     * until stopMenuMusic or releaseMenuMusic clears the flag.
     */
    public static void playMenuMusic() {
        if (!menuMusicPlaying) {
            if (menuMusic != null) {
                menuMusic.resumeIfPlaying();
            } else {
                menuMusic = new SoundPlayer(100, "/audio/menu.ogg", -1);
                menuMusic.resumeIfPlaying();
            }
            menuMusicPlaying = true;
        }
    }

    /**
     * Same pattern as playMenuMusic; releaseGameplayMusic is what lets it build a new player.
     */
    public static void playGameplayMusic() {
        if (!gameplayMusicPlaying) {
            if (gameplayMusic != null) {
                gameplayMusic.resumeIfPlaying();
            } else {
                gameplayMusic = new SoundPlayer(50, "/audio/gameplay/gameplayMusic.ogg", -1);
                gameplayMusic.resumeIfPlaying();
            }
            gameplayMusicPlaying = true;
        }
    }

    /**
     * Pausing leaves gameplayMusicPlaying set, so playGameplayMusic will not resume the track;
     * resumeGameplayMusic does.
     */
    public static void pauseGameplayMusic() {

        if (gameplayMusic != null) {

            gameplayMusic.pause();
        }
    }

    /**
     * As with gameplay music, menuMusicPlaying stays set; resumeMenuMusic or
     * playMenuMusicIfEnabled bring the track back.
     */
    public static void pauseMenuMusic() {

        if (menuMusic != null) {

            menuMusic.pause();
        }
    }

    /**
     * Each sound helper is a no-op until loadSounds has built its player.
     */
    public static void playBackSound() {
        if (backSound != null)
            backSound.playAtLevel();
    }

    public static void playCarChangeSound() {
        if (carChangeSound != null)
            carChangeSound.playAtLevel();
    }

    public static void playCarSelectSound() {
        if (carSelectSound != null)
            carSelectSound.playAtLevel();
    }

    /**
     * Unlike playMenuMusic, checks musicEnabled, ignores menuMusicPlaying and never creates a
     * player.
     */
    public static void playMenuMusicIfEnabled() {
        if (musicEnabled && menuMusic != null) {
            menuMusic.resumeIfPlaying();
        }
    }

    public static void playClickSound() {
        if (clickSound != null)
            clickSound.playAtLevel();
    }

    public static void playWrongLevelSound() {
        if (wrongLevelSound != null)
            wrongLevelSound.playAtLevel();
    }

    /**
     * Reads progress from storage; a stored value that is not a number makes Integer.parseInt
     * throw NumberFormatException out of this method.
     */
    public static void loadSettings() {
        String isIAPDoneBool = Storage.readWithDefault("isIAPDone", "false");
        isIAPDone = Boolean.parseBoolean(isIAPDoneBool);
        userName = Storage.readWithDefault("userName", "Player");
        unlockedLevelsNovice = Integer.parseInt(Storage.readWithDefault(
                "unlockedLevelsForNovice", "1"));
        unlockedLevelsExpert = Integer.parseInt(Storage.readWithDefault(
                "unlockedLevelsForExpert", "1"));
        unlockedLevelsMaster = Integer.parseInt(Storage.readWithDefault(
                "unlockedLevelsForMaster", "1"));

        unlockedCarsNovice = Integer.parseInt(Storage.readWithDefault(
                "unlockedCarsForNovice", "6"));
        unlockedCarsExpert = Integer.parseInt(Storage.readWithDefault(
                "unlockedCarsForExpert", "6"));
        unlockedCarsMaster = Integer.parseInt(Storage.readWithDefault(
                "unlockedCarsForMaster", "6"));
        // Applied after the reads, so the cheat changes only the in-memory values and nothing is
        // written back here.
        if (unlockAllCheat) {
            unlockedLevelsNovice = 99;
            unlockedLevelsExpert = 51;
            unlockedLevelsMaster = 51;

            unlockedCarsNovice = 20;
            unlockedCarsExpert = 20;
            unlockedCarsMaster = 20;
        }
    }

    /**
     * Calls play directly, regardless of gameplayMusicPlaying, and does nothing when music is
     * disabled.
     */
    public static void resumeGameplayMusic() {
        if (musicEnabled && gameplayMusic != null) {
            gameplayMusic.play();
        }
    }

    public static void resumeMenuMusic() {
        if (musicEnabled && menuMusic != null) {
            menuMusic.play();
        }
    }

    /**
     * Tiers 2 and 3 have 99 - 48 = 51 levels, matching the 51 cases of LevelSettings; every other
     * tier, including 1, has 99.
     */
    public static int getLevelCountForTier(int tier) {
        switch (tier) {
            case 2:
            case 3:
                return 99 - 48;

            default:
                return 99;
        }
    }

    public static void reset() {

    }

    @Override
    public void onAdDownloadEvent(String event) {
        logMessage("On Ad Download Event");
    }

    @Override
    public void onAdDownloadFail(String event) {
        logMessage("On Ad Download Fail Event");
    }

    @Override
    public void onInsufficientFund() {

    }

    @Override
    public void buySuccess() {

    }

    @Override
    public void buyFail() {

    }

    /**
     * Posts ReturnTask to GameThread so the follow-up runs there rather than on the calling
     * thread.
     */
    @Override
    public void onReturnFromAd() {

        GameThread.instance.post(new ReturnTask(this));

    }

    public void logMessage(String message) {
        Log.info("<CAR_PARKING> " + message);
    }

    @Override
    public void onReturnFromAdTimeout() {
        logMessage("On Return From Ad TimeOut");
    }

    /**
     * The lock is held only while the UnlockCarTask thread is started, not while it runs.
     */
    @Override
    public void onFullScreenEvent() {
        NullScreen.fullScreenAdShown = true;
        synchronized (lock) {
            new Thread(new UnlockCarTask(this)).start();
        }
    }

    @Override
    public void onAdClosedEvent(EventType type) {
    }

    @Override
    public void onLoadCompleteEvent() {
    }

    /**
     * Handles remote config: logs every key, then parses tuning values in order. A missing or
     * malformed key throws and skips every later assignment, including Progression.loadLimits and
     * loadCarSequence.
     */
    @Override
    public void printHashMap() {
        try {
            String[] keys = CleverTapService.getKeys();
            for (String key : keys) {
                System.out.println("Key " + key + "-" + CleverTapService.getString(key));
            }
            PlayerCar.maxMovement = Float.parseFloat(CleverTapService.getString("maxMovement"));
            GameConfig.hardUnlockLevel = Integer.parseInt(CleverTapService.getString("unlockLevelForHard"));
            GameConfig.impossibleUnlockLevel = Integer.parseInt(CleverTapService.getString("unlockLevelForImpossible"));
            maxAcceleration = Float.parseFloat(CleverTapService.getString("maxAccelerationPlayer"));
            // tryNow is the only key here read with a default, GameConfig.tryNowDefault, so its
            // absence alone does not end the chain.
            GameConfig.tryNowEnabled = Boolean.parseBoolean(CleverTapService.getOrDefault("tryNow", Boolean.toString(GameConfig.tryNowDefault)));
            Progression.loadLimits();
            // Last step, so any earlier parse failure leaves the car order unchanged.
            loadCarSequence();
        } catch (Exception e) {
            System.out.println("Failed To print Key-value pairs");
        }

    }

}
