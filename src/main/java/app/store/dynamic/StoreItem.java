/*
 * Shows one dynamic purchase pack on screen. It loads the pack's Spine skeleton, font and buy
 * button, draws and animates them, turns touches into a purchase or a minimize, and applies the
 * billing result. The constructor queues ShowItemTask, which builds the UI and moves the pack to
 * SHOWING. From then on the pack state chooses the behaviour: SHOWING draws the full animation; a
 * tap on its boxes starts a purchase and any other tap minimizes it. MINIMIZED draws only the buy
 * button, and tapping it restores the pack. PURCHASED makes the manager remove the item.
 */
package app.store.dynamic;

import app.pelnefen.AppState;
import app.pelnefen.analytics.Analytics;
import app.pelnefen.billing.Billing;
import app.pelnefen.billing.Purchase;
import app.pelnefen.promo.dynamic.DynamicIapController;
import app.pelnefen.promo.dynamic.pack.DynamicPack;
import app.pelnefen.util.Storage;
import app.car.MainMenuScreen;
import app.game.AnimationPlayer;
import app.game.BillingManager;
import app.game.Log;
import app.game.ProgressListener;
import app.game.Registry;
import app.game.Sprite;
import app.store.AutoAim;
import app.store.BitmapFont;
import app.store.Button;
import app.store.EffectManager;
import app.store.GameManager;
import app.store.MathUtil;
import app.store.RoomView;
import app.store.Vector3;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class StoreItem implements ProgressListener {
    public Button buyButton;
    public DynamicPack data;
    public boolean highlighted;
    /**
     * Scale the item eases toward; set to 0 when minimized and back to the pack's scale when
     * restored.
     */
    public float targetScale;
    public float titleScale;
    public float priceScale;
    public float scale;
    public Bone titleLabel;
    public Bone priceLabel;
    public RoomView clickArea;
    /**
     * Static, so every item's writes through this.visible share one value; the last item painted
     * decides it.
     */
    public static boolean visible = false;
    public int resultCode;
    public Purchase purchaseResult;
    /**
     * Set to true when a pack is restored from its button or painted in a state that draws
     * nothing.
     */
    public static boolean resetRequested = true;
    public app.store.BitmapFont font;
    public AnimationPlayer scene;
    public String timerText;
    public String priceText;
    /**
     * True when the pack has 1000 or more chances and the text is a time; paint then skips drawing
     * the timer.
     */
    public boolean urgent;
    /**
     * Most recently constructed item, whether or not the manager added it to its list.
     */
    public static StoreItem current;
    public boolean autoImpression;

    /**
     * The UI build is queued for the render thread, so scene, bones, font and button stay null
     * until it runs.
     */
    public StoreItem(DynamicPack pack) {
        current = this;
        this.visible = false;
        this.data = pack;
        Gdx.app.postRunnable(new ShowItemTask(this, pack));
    }

    public static void initialize(StoreItem item) {
        item.buildUi();
    }

    public static Purchase getResult(StoreItem item) {
        return item.purchaseResult;
    }

    public static int getResultCode(StoreItem item) {
        return item.resultCode;
    }

    /**
     * Shrinks toward zero and switches to MINIMIZED; focus targets are refreshed so paint can swap
     * the skeleton's boxes for the buy button.
     */
    public final void minimize() {
        this.targetScale = 0.0F;
        this.data.state = DynamicPack.State.MINIMIZED;
        GameManager.currentScreen.refreshFocusTargets();
    }

    public static Purchase setResult(StoreItem item, Purchase result) {
        item.purchaseResult = result;
        return result;
    }

    public boolean isPurchased() {
        return this.data.state == DynamicPack.State.PURCHASED;
    }

    /**
     * Effects are turned off while loading and back on at the end; only the font and button steps
     * catch their own failures, so an error loading the atlas or skeleton leaves effects off and
     * propagates to the caller.
     */
    public final void buildUi() {
        EffectManager.enabled = false;
        Vector3 pos = new Vector3();
        Vector3 buttonPos = new Vector3();
        pos.x = this.data.posX;
        pos.y = this.data.posY;
        buttonPos.x = this.data.buttonX;
        buttonPos.y = this.data.buttonY;
        this.targetScale = this.data.scale;
        this.priceScale = 0.5F;
        this.titleScale = 0.5F;
        TextureAtlas atlas = new TextureAtlas(new FileHandle(this.data.atlasPath));
        SkeletonData skeletonData;

        if(this.data.skeletonBinary != null && this.data.skeletonBinary.exists()) {
            SkeletonJson json = new SkeletonJson(atlas);
            // The skeleton is loaded at 0.35 of its authored size.
            json.setScale(0.35F);
            skeletonData = json.readSkeletonData(new FileHandle(this.data.skeletonBinary));
        } else {
            SkeletonBinary binary = new SkeletonBinary(atlas);
            binary.setScale(0.35F);
            skeletonData = binary.readSkeletonData(new FileHandle(this.data.skeletonJsonPath));
        }

        this.scene = new AnimationPlayer(this, atlas, skeletonData);
        this.scene.skeleton.setPosition(pos.x, pos.y);
        this.scene.play(this.data.animationName, true);
        // The title and price texts are drawn at these two bones in paint.
        this.titleLabel = this.scene.skeleton.findBone(this.data.titleBoneName);
        this.priceLabel = this.scene.skeleton.findBone(this.data.priceBoneName);
        this.clickArea = new RoomView(this.scene.skeleton);

        // strip any prefix before the first digit; keep the whole text if it has no digit
        int priceStart = 0;
        while(true) {
            if(priceStart >= this.data.price.length()) {
                priceStart = 0;
                break;
            }
            if(Character.isDigit(this.data.price.charAt(priceStart))) {
                break;
            }
            ++priceStart;
        }

        // For example "US$4.99" becomes "4.99", while "Free" has no digit and stays whole.
        this.data.price = this.data.price.substring(priceStart);
        // A single-space currency becomes USD, so a price of "4.99" gives the price text
        // "USD:4.99".
        if(this.data.currency.equals(" ")) {
            this.data.currency = "USD";
        }

        this.priceText = this.data.currency.trim() + ":" + this.data.price.trim();
        this.timerText = this.formatTime(this.data.timeLeft);

        try {
            // If the font cannot load, font stays null; paint then throws and its catch hides the
            // item.
            this.font = new BitmapFont("images/fonts/storeFont1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Sprite buttonSprite = new Sprite();
            buttonSprite.texture = new Texture(new FileHandle(this.data.buttonImagePath));
            // The drawable covers the whole texture and is flipped vertically.
            buttonSprite.drawable = new com.badlogic.gdx.graphics.g2d.Sprite(buttonSprite.texture, 0, 0, buttonSprite.texture.getWidth(), buttonSprite.texture.getHeight());
            buttonSprite.drawable.flip(false, true);
            this.buyButton = Button.createFromTexture(1, (int)buttonPos.x, (int)buttonPos.y, buttonSprite);
            this.buyButton.setScale(this.data.buttonScale);
            // The button is scaled first, then centred on the pack's button position.
            this.buyButton.setCenter(buttonPos.x, buttonPos.y);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EffectManager.enabled = true;
    }

    public static int setResultCode(StoreItem item, int resultCode) {
        item.resultCode = resultCode;
        return resultCode;
    }

    public static void dispatchResult(StoreItem item, Purchase result, int code) {
        item.handleResult(result, code);
    }

    public boolean isMinimized() {
        return this.data.state == DynamicPack.State.MINIMIZED;
    }

    /**
     * Nothing is drawn without a current screen. Any exception while drawing is printed and leaves
     * the item hidden and unhighlighted.
     */
    public void paint(PolygonSpriteBatch surface) {
        if(GameManager.currentScreen != null) {
            try {
                if(this.data.state == DynamicPack.State.SHOWING) {
                    this.visible = true;
                    if(!this.highlighted) {
                        this.highlighted = true;
                    }

                    AnimationPlayer.drawSkeleton(surface, this.scene.skeleton);
                    // Text is centred on its anchor by subtracting half its scaled width and half
                    // the scaled baseline. Bone world positions already include the skeleton's.
                    this.font.drawText(this.priceText, surface, this.titleLabel.getWorldX() - this.titleScale * this.font.measureWidthAsFloat(this.priceText) / 2.0F,
                            this.titleLabel.getWorldY() - this.titleScale * this.font.getBaseline() / 2.0F, 255, 255, 255, 255, this.titleScale);
                    // The timer text is rebuilt each frame from the pack's timeLeft; formatTime
                    // also updates urgent, which decides whether the timer is drawn.
                    this.timerText = this.formatTime(this.data.timeLeft);
                    if(!this.urgent) {
                        this.font.drawText(this.timerText, surface, this.priceLabel.getWorldX() - this.priceScale * this.font.measureWidthAsFloat(this.timerText) / 2.0F,
                                this.priceLabel.getWorldY() - this.priceScale * this.font.getBaseline() / 2.0F, 255, 255, 255, 255, this.priceScale);
                    }
                } else if(this.data.state == DynamicPack.State.MINIMIZED && this.data.isActive()) {
                    // An active minimized pack draws only its buy button; the pack's own boxes leave
                    // the focus targets.
                    AutoAim.removeSkeletonTargets(this.scene.skeleton);
                    this.visible = false;
                    if(this.highlighted) {
                        this.highlighted = false;
                    }

                    // The button is added as a focus target only once, and it is selected when
                    // added.
                    this.buyButton.draw(surface);
                    if(!AutoAim.targets.contains(this.buyButton)) {
                        AutoAim.addTargetAndSelect(this.buyButton, true);
                    }
                } else {
                    // Any other state, such as SHOWN, PURCHASED or an inactive minimized pack,
                    // draws nothing.
                    resetRequested = true;
                    this.visible = false;
                    if(this.highlighted) {
                        this.highlighted = false;
                    }
                }
            } catch (Exception e) {
                this.visible = false;
                if(this.highlighted) {
                    this.highlighted = false;
                }

                System.out.println("IAP paint exception " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Only a SHOWING item moves: the skeleton sits at the slot's x and y, with its root bone
     * scaled by slot z, and the click bounds follow it. scale eases 10% of the way to targetScale
     * per call, so starting at 0 with a target of 0.5 it goes 0.05, then 0.095.
     */
    public void update(Vector3 slot) {
        if(this.data.state == DynamicPack.State.SHOWING) {
            this.scale = MathUtil.lerp(this.scale, this.targetScale, 0.1F);
            this.scene.skeleton.getRootBone().setScale(slot.z);
            this.scene.skeleton.setPosition(slot.x, slot.y);
            this.scene.update();
            clickArea.updateBounds();
        }
    }

    /**
     * Checks are made in order. A hit on the skeleton's boxes while SHOWING starts a purchase. A
     * hit on the buy button while MINIMIZED restores the full pack. Any other touch while SHOWING
     * with a nonzero targetScale minimizes it. Returns false when none of these apply.
     */
    public boolean onTouch(int x, int y) {
        if(this.clickArea != null && this.clickArea.hasBoxAt(x, y) && this.data.state == DynamicPack.State.SHOWING) {
            // Leaving SHOWING stops drawing and box hits until handleResult sets the state again.
            this.data.changeState(DynamicPack.State.SHOWN);
            this.startPurchase(this.data.packId, "");
            return true;
        } else {
            if(this.buyButton != null && this.buyButton.contains(x, y) && this.data.state == DynamicPack.State.MINIMIZED) {
                resetRequested = true;
                this.scale = 0.0F;
                this.targetScale = this.data.scale;
                this.data.state = DynamicPack.State.SHOWING;
                this.visible = true;
                if(!this.highlighted) {
                    this.highlighted = true;
                }

                return true;
            } else if(this.targetScale != 0.0F && this.data.state == DynamicPack.State.SHOWING) {
                this.data.changeState(DynamicPack.State.SHOWN);
                this.minimize();

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Below 5 chances the text counts chances instead of time: 3 chances gives "Chances left : 2"
     * and 1 gives "Last Chance". Otherwise timeLeft, in milliseconds, is split into days, hours,
     * minutes and seconds, and the largest nonzero unit is shown with the next one down. For
     * example 90061000 ms is 25 h 1 m 1 s, shown as "1D:1H", and 125000 ms shows "2m:5s".
     */
    public final String formatTime(long timeLeft) {
        if(this.data.chances < 5) {
            StringBuilder builder = new StringBuilder();
            int chancesLeft = this.data.chances - 1;
            if(chancesLeft == 0) {
                this.urgent = false;
                return "Last Chance";
            } else {
                builder.append("Chances left : ").append(chancesLeft);
                return builder.toString();
            }
        } else if(this.data.chances < 1000) {
            this.urgent = false;
        } else {
            this.urgent = true;
        }

        int seconds = (int)(timeLeft / 1000L);
        int hours = seconds / 3600;
        seconds -= hours * 3600;
        int minutes = seconds / 60;
        seconds -= minutes * 60;
        int days = hours / 24;

        // only the hours left over after the whole days are shown
        while(hours >= 24) {
            hours -= 24;
        }

        String result;
        if(days == 0) {
            if(hours == 0) {
                if(minutes == 0) {
                    // Zero or negative time left gives "Last Chance" and clears urgent.
                    if(seconds <= 0) {
                        this.urgent = false;
                        result = "Last Chance";
                    } else {
                        result = seconds + "s";
                    }
                } else {
                    result = minutes + "m:" + seconds + "s";
                }
            } else {
                result = hours + "h:" + minutes + "m";
            }
        } else {
            result = days + "D:" + hours + "H";
        }

        return result;
    }

    /**
     * Billing runs on a new thread so the caller returns at once; if the thread cannot start, the
     * error is only printed and the pack stays SHOWN.
     */
    public final void startPurchase(String item, String reference) {
        try {
            (new Thread(new PurchaseTask(this, item, reference))).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 101 consumes, records, grants and then persists "Dynamic_" plus the pack id, so
     * onPackReceived skips this pack afterwards. Code 103 consumes and grants without persisting,
     * then refreshes the main menu if one exists. Any other code (cancelled, failed) shows the
     * pack again.
     */
    public final void handleResult(Purchase result, int code) {
        switch(code) {
            case 101:
                Billing.consume(result);
                // Only this code reports the purchase through onPurchaseSuccess before granting
                // the reward.
                BillingManager.onPurchaseSuccess(this.data.packId, result, true);
                BillingManager.grantItem(this.data.reward);
                Storage.save("Dynamic_" + this.data.packId, "true");
                this.data.state = DynamicPack.State.PURCHASED;
                break;
            case 103:
                Billing.consume(result);
                BillingManager.grantItem(this.data.reward);
                this.data.state = DynamicPack.State.PURCHASED;
                MainMenuScreen menu = MainMenuScreen.instance;
                if(menu != null) {
                    menu.updateMenuSkeleton();
                }
                break;
            default:
                // Returning to SHOWING makes paint draw the pack and onTouch accept taps on it
                // again.
                this.data.state = DynamicPack.State.SHOWING;
        }

    }

    /**
     * Every event carries the same five fields. They are logged key by key, then the event is sent
     * under a name chosen by type, e.g. IMPRESSION is sent as pack_impression.
     */
    public void sendEvent(EventType type) {
        Registry<Object, Object> event = new Registry<Object, Object>();
        event.put("pack", this.data.packId);
        // The controller's current spot number is turned into a label by spotName.
        event.put("spot", spotName(DynamicIapController.currentSpot));
        event.put("removeAds", Boolean.valueOf(BillingManager.isAdsRemoved()));
        event.put("launchCount", Integer.valueOf(AppState.launchCount));
        event.put("isAutoImpression", Boolean.valueOf(this.autoImpression));
        Object[] keys = event.keys();

        for(int index = 0; index < keys.length; ++index) {
            Log.info("<<DYNAMIC_IAP>> Key " + keys[index] + " Value " + event.get(keys[index]));
        }

        switch(type) {
            case CLICK:
                Log.info("<<DYNAMIC_IAP>> CLICK");
                Analytics.logEvent("pack_click", event, false);
                break;
            case PURCHASE:
                Log.info("<<DYNAMIC_IAP>> PURCHASE");
                Analytics.logEvent("pack_purchase", event, false);
                break;
            case ALREADY_PURCHASED:
                Log.info("<<DYNAMIC_IAP>> ALREADY_PURCHASED");
                Analytics.logEvent("pack_alreadyPurchased", event, false);
                break;
            case PURCHASE_CANCELLED:
                Log.info("<<DYNAMIC_IAP>> PURCHASE_CANCELLED");
                Analytics.logEvent("pack_purchaseCancelled", event, false);
                break;
            case DISMISS:
                Log.info("<<DYNAMIC_IAP>> DISMISS");
                Analytics.logEvent("pack_dismiss", event, false);
                break;
            case IMPRESSION:
                Log.info("<<DYNAMIC_IAP>> IMPRESSION");
                Analytics.logEvent("pack_impression", event, false);
        }

    }

    /**
     * Values 0 to 9 map to fixed labels, and any other value gives an empty string.
     */
    public static String spotName(int spot) {
        switch(spot) {
            case 0:
                return "menu";
            case 1:
                return "level_select";
            default:
                return "";
            case 2:
                return "character_select";
            case 3:
                return "level_loading";
            case 4:
                return "level_pause";
            case 5:
                return "level_complete";
            case 6:
                return "level_over";
            case 7:
                return "help";
            case 8:
                return "credits";
            case 9:
                return "shop";
        }
    }

    /**
     * Animation progress callbacks required by ProgressListener; both are left empty.
     */
    @Override
    public void onStep(int playCount) {

    }

    @Override
    public void onEventFired(int intValue, float floatValue, String stringValue) {

    }

    /**
     * Each value is sent by sendEvent under its own analytics event name.
     */
    public enum EventType {
        IMPRESSION,
        CLICK,
        PURCHASE,
        ALREADY_PURCHASED,
        PURCHASE_CANCELLED,
        DISMISS;

        private EventType() {
        }
    }
}
