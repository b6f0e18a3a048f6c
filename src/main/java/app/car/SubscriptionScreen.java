/*
 * Shows the subscription plans as an animated skeleton, with a 3D car carousel rendered through
 * the game's shared scene. It also buys, restores and expires the four subscription products. The
 * constructor builds the first car actors at once and queues the rest on GameMain.executor.
 * onUpdate then advances the carousel on a FrameTimer once the next slot is filled. onPaint draws
 * the 2D layer, pauses the batch to render the current car, then resumes to draw the price or
 * "Active". The static purchase and expiry methods set one static GameMain flag per plan, grant or
 * save every product id, and store a per-plan key so the expiry message appears once.
 */
package app.car;

import app.game.AnimationPlayer;
import app.game.BillingManager;
import app.game.PlatformService;
import app.game.ProgressListener;
import app.game.SceneHolder;
import app.game.Sprite;
import app.game.Storage;
import app.store.AutoAim;
import app.store.BitmapFont;
import app.store.FrameTimer;
import app.store.GameManager;
import app.store.MathUtil;
import app.store.PromoControl;
import app.store.Rgba;
import app.store.Screen;
import app.store.Vector3;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

/**
 * As the ProgressListener handed to the skeleton's AnimationPlayer, it receives onStep and
 * onEventFired, and both do nothing.
 */
public class SubscriptionScreen extends Screen implements ProgressListener {
    /**
     * Static and replaced on every initRenderer call, so it belongs to the most recently built
     * screen.
     */
    public static CarTurntable turntable;
    public static Sprite menuBackground;
    public static SubscriptionScreen instance;
    /**
     * All four arrays point to one array (set in the constructor), so every plan grants or revokes
     * the same full set of product ids. Before the screen is first opened (the restore at launch)
     * they are null, and the grant and revoke below use the registry's ids.
     */
    public static String[] weeklyIds, quarterlyIds,monthlyIds,annualIds;
    /**
     * Its scene is the game's own scene, so the begin and end calls in onPaint drive that shared
     * scene.
     */
    public SceneHolder renderer;
    /**
     * Sized to the registry, with index i holding registry car i. Slot 0 is never filled.
     */
    public CarActor[] carModels;
    /**
     * The slot drawn in onPaint. It starts at 1 and wraps back to 1 after the last slot.
     */
    public int currentIndex;
    public int nextIndex;
    public Sprite backTexture;
    public Vector3 backPosition;
    public AnimationPlayer skeleton;
    /**
     * One of "weekly", "monthly", "quarterely", "annual" or "back", spelled as the skeleton's box
     * names are. It names both the animation to play and the price text to draw.
     */
    public String selectedPlan;
    public final String assetPath;
    public BitmapFont font;
    /**
     * Read once in the constructor: carPosition from the bone's local x and y, pricePosition from
     * its world position.
     */
    public final Vector3 carPosition, pricePosition;
    public final Bone carSlot,priceSlot;
    public FrameTimer timer;
    /**
     * Becomes true the first time the carousel wraps. Nothing in this class sets it back to false.
     */
    public boolean finished;

    /**
     * True for exactly the four plan ids and false for any other string. A null id throws
     * NullPointerException, as any switch on a null String does.
     */
    public static boolean isSubscriptionProduct(String productId) {
        switch (productId) {
            case "weekly_cp":
            case "annual_cp":
            case "quarterly_cp":
            case "monthly_cp":
                return true;
        }
        return false;
    }

    public SubscriptionScreen() {
        layer=333;
        carModels = new CarActor[CarRegistry.cars.size()];
        carModels = new CarActor[CarRegistry.cars.size()];
        // Slots are indexed from 1 so carModels[i] matches registry id i, while GameMain.cars is
        // 0-based. Slot 0 is never filled here. After the loop nextIndex is GameMain.cars.length +
        // 1.
        nextIndex = 1;
        // Requires the registry to hold more entries than GameMain.cars, since slots up to
        // GameMain.cars.length are written. Each registry entry is pointed at GameMain.cars[i-1],
        // even when it already had an instance.
        for (int i = nextIndex; i <= GameMain.cars.length; i++) {
            if (CarRegistry.cars.get(i).instance==null)
                GameMain.cars[i-1] = new CarActor(i, false);
            CarRegistry.cars.get(i).instance=GameMain.cars[i-1];
            carModels[i] = GameMain.cars[i-1];
            nextIndex++;
        }
        currentIndex = 1;
        // The remaining slots are filled on the executor, so carModels entries can still be null while
        // the screen runs. Drawing and the carousel check for that.
        for (int i = nextIndex; i < CarRegistry.cars.size(); i++) {
            GameMain.executor.submit(new SlotFiller(this,i));
        }
        instance = this;
        // The product ids come from the registry's map keys, turned into strings in the order
        // keys() returns them.
        Object[] list = CarRegistry.carsByProductId.keys();
        weeklyIds = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            weeklyIds[i] = String.valueOf(list[i]);
        }
        monthlyIds =quarterlyIds=annualIds=weeklyIds;

        // Must run before the first onPaint, which relies on turntable and renderer.
        initRenderer();
        menuBackground = new Sprite("images/menu/subscriptionBG.png", true);
        backTexture = new Sprite("images/level/back.png", true);
         assetPath = "images/subscriptionScreen/";
             skeleton=new AnimationPlayer(assetPath,"skeleton",0.3f,this);
             skeleton.skeleton.setPosition(GameManager.screenWidth/2,GameManager.screenHeight/2);
       // The skeleton is updated four times before the bones are read below.
       for(int i=0;i<4;i++)
           skeleton.update();
        backPosition=new Vector3(0,GameManager.screenHeight-backTexture.getHeight());
        selectedPlan="weekly";
        // Starts the weekly animation with false. onUpdate later replays the current plan with
        // true.
        skeleton.play(selectedPlan,false);

        carSlot = skeleton.skeleton.findBone("main_Car");
            priceSlot=skeleton.skeleton.findBone("price");
        carPosition = new Vector3(carSlot.getX(), carSlot.getY());
            pricePosition=new Vector3(priceSlot.getWorldX(),priceSlot.getWorldY());
            // Drives the car carousel in onUpdate. A slot advances only when this timer ticks.
            timer=new FrameTimer(5);

          // Fills CarTurntable.transform from these two points. setupCamera applies that transform
          // to the camera on every paint.
          MatrixHelper.lookAt(CarTurntable.transform, new float[]{0.0f, 0.3f, -2.8f}, new float[]{0.0f, 0.0f, 0.0f});
            timer.start();
        try {
            font = new BitmapFont("images/fonts/fontHeading");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last because it scans the skeleton and sizes backPosition, which both must exist.
        refreshFocusTargets();
    }

    /**
     * Plans map to GameMain flags as weekly to adLoaded, annual to adRewarded, quarterly to
     * adClosed and monthly to adFailed. Each flag is cleared before consumePurchases, so the
     * expiring plan's own flag cannot stop clearPurchaseFlag from removing the key. The stored key
     * is reset right after the message, so the message shows once per activation. Unknown ids do
     * nothing.
     */
    public static void checkExpired(String productId) {
        switch (productId) {

            case "weekly_cp":
                GameMain.adLoaded=false;
                if (Storage.readWithDefault("weekly_ja3_shown", "false").equals("true")) {
                    PlatformService.showMessage("Subscription Expired", "Your Weekly Subscription is expired.");
                    Storage.write("weekly_ja3_shown", "false");
                }
                SubscriptionScreen.consumePurchases(SubscriptionScreen.weeklyIds);
                break;
            case "annual_cp":
                GameMain.adRewarded=false;
                if (Storage.readWithDefault("annual_ja3_shown", "false").equals("true")) {
                    PlatformService.showMessage("Subscription Expired", "Your Annual Subscription is expired.");
                    Storage.write("annual_ja3_shown", "false");
                }
                SubscriptionScreen.consumePurchases(SubscriptionScreen.annualIds);

                break;
            case "quarterly_cp":
                GameMain.adClosed=false;
                if (Storage.readWithDefault("quarter_ja3_shown", "false").equals("true")) {
                    PlatformService.showMessage("Subscription Expired", "Your Quarterly Subscription is expired.");
                    Storage.write("quarter_ja3_shown", "false");
                }
                SubscriptionScreen.consumePurchases(SubscriptionScreen.quarterlyIds);

                break;
            case "monthly_cp":
                GameMain.adFailed=false;
                if (Storage.readWithDefault("monthly_ja3_shown", "false").equals("true")) {
                    PlatformService.showMessage("Subscription Expired", "Your Monthly Subscription is expired.");
                    Storage.write("monthly_ja3_shown", "false");
                }
                SubscriptionScreen.consumePurchases(SubscriptionScreen.monthlyIds);

                break;
        }
    }

    public static void clearPurchaseFlag(){
        // The key is kept while any plan is still active: if monthly expires while annual is
        // active, adRewarded is true and "gamePurchase" stays.
        if (!GameMain.adClosed && !GameMain.adLoaded && !GameMain.adFailed && !GameMain.adRewarded)
        Storage.remove("gamePurchase");
    }

    public final void purchasePlan(int i)
    {
        // 1 to 4 start weekly, monthly, quarterly and annual. Any other value starts nothing, but
        // focus targets are refreshed in every case.
        switch(i)
        {

            case 1:
                BillingManager.startPurchase("weekly_cp","");
                break;
            case 2:
                BillingManager.startPurchase("monthly_cp","");
            break; case 3:
                BillingManager.startPurchase("quarterly_cp","");
            break; case 4:
                BillingManager.startPurchase("annual_cp","");
            break;
        }
        refreshFocusTargets();
    }


    @Override
    public void onDispose() {

        // Only slots from CarPurchaseScreen.freeCarLimit + 2 onward are disposed. Slots still null
        // because their filler has not run are skipped, and a failing dispose is ignored so the
        // rest still run.
        for(int i= CarPurchaseScreen.freeCarLimit+2;i< carModels.length;i++)
        {
            if(carModels[i]!=null)
                try{carModels[i].dispose();}catch (Exception e){}
        }
    }

    @Override
    public void onBack() {
        // Back is ignored while this screen has any children.
        if (children.size() > 0)
            return;
        GameMain.switchView(302);
    }

    @Override
    public void refreshFocusTargets() {

            AutoAim.clearTargets();

        // Focus targets are rebuilt from the skeleton's boxes plus the back button. Unlike the
        // credits screen, none is selected here.
        AutoAim.pendingTargets.clear();
        AutoAim.scanSkeleton(skeleton.skeleton,true);
        backPosition.setSizeFrom(backTexture,true);
        AutoAim.addWaypoint(backPosition);

    }

    @Override
    public void onUpdate() {
        // Until AutoAim has a current target, neither the skeleton nor the carousel advances.
        if (AutoAim.currentTarget==null )
            return;
       skeleton.update();
        if(selectedPlan.equals("back")){
            Bone slot=skeleton.skeleton.findBone("price");
          // While back is selected, the skeleton's price bone is moved to (1000, 1000) on each
          // update. pricePosition, read in the constructor, does not follow it.
          slot.setPosition(1000.0f,1000.0f);
        }
        // When a skeleton box has focus and the menu is ready, the current plan's animation is
        // replayed only if the focused box is that plan's box. Otherwise any of the four plans is
        // replayed as it stands. With "back" selected, nothing is replayed.
        if((AutoAim.currentTarget instanceof PromoControl.SpineTarget && GameMain.menuReady)) {
            if (((PromoControl.SpineTarget) AutoAim.currentTarget).box.getName().equals("weeklyBox") && selectedPlan.equals("weekly")) {
                selectedPlan = "weekly";
                skeleton.play(selectedPlan, true);
            } else if (((PromoControl.SpineTarget) AutoAim.currentTarget).box.getName().equals("monthlyBox") && selectedPlan.equals("monthly")) {
                selectedPlan = "monthly";
                skeleton.play(selectedPlan, true);
            } else if (((PromoControl.SpineTarget) AutoAim.currentTarget).box.getName().equals("quarterelyBox") && selectedPlan.equals("quarterely")) {
                selectedPlan = "quarterely";
                skeleton.play(selectedPlan, true);
            }
            else if (((PromoControl.SpineTarget) AutoAim.currentTarget).box.getName().equals("annualBox") && selectedPlan.equals("annual")) {
                selectedPlan = "annual";
                skeleton.play(selectedPlan, true);
            }
        }
        else {
            if (selectedPlan.equals("weekly")) {
                selectedPlan= "weekly";
                skeleton.play(selectedPlan, true);
            }
                else if (selectedPlan.equals("monthly")) {
                selectedPlan= "monthly";
                skeleton.play(selectedPlan, true);
            }
            else if (selectedPlan.equals("quarterely")) {
                selectedPlan= "quarterely";
                skeleton.play(selectedPlan, true);
            }
            else if (selectedPlan.equals("annual")) {
                    selectedPlan= "annual";
                skeleton.play(selectedPlan, true);
            }

        }
        // Advances only when the next slot has already been filled by the background loader, so
        // cars join the carousel as they arrive; after the last car it wraps to the first.
        if (carModels[currentIndex] != null) {
             // Checking currentIndex + 1 against the length first keeps the last slot from reading
             // past the array. Each advance restarts the timer, so every car stays for one full
             // period.
             if (currentIndex+1 == carModels.length || carModels[currentIndex+1] != null) {
              if (timer.tick()) {
                       currentIndex++;
                          timer.start();
                // With carModels.length 5, an advance from slot 4 makes currentIndex 5, which
                // equals the length, so it wraps to 1.
                if (currentIndex == carModels.length) {
                               finished = true;
                          currentIndex = 1;
                                timer.start();
              }
           }
    }

        }
    }

    @Override
    public void onStep(int event) {


    }

    /**
     * Light values are set before the turntable transform is applied to the camera.
     */
    public void setupCamera() {
        // The reset returns position, direction and up to fixed values before the transform is
        // applied. Without it, each paint would apply the turntable transform again on top of the
        // previous frame's result.
        resetCamera();
        turntable.camera.transform(CarTurntable.transform.getMatrix());
        turntable.camera.update();
    }

    public void resetCamera() {
        turntable.camera.position.set(-0.35f, 0.5f, 0.0f);
        turntable.camera.direction.set(0.0f, 0.0f, -1.0f);
        turntable.camera.up.set(0.0f, 10.0f, 0.0f);
         turntable.camera.projection.idt();
        turntable.camera.view.idt();
        turntable.camera.combined.idt();
        turntable.camera.invProjectionView.idt();

    }

    /**
     * Shaders are configured before the SceneHolder is built. The renderer shares the game's scene.
     */
    public void initRenderer() {
        PlatformService.configureShaders();
        renderer = new SceneHolder();
        renderer.scene = app.game.GameMain.instance.scene;
        // Each call builds a new turntable and overwrites the static one.
        turntable = new CarTurntable();
    }


    public static void onPurchaseComplete(String productId) {
        // Purchases made through this overload always show the messages.
        onPurchaseComplete(productId, true);
    }

    /**
     * With showMessage a generic message is shown for any id; a plan restored at launch passes
     * false and shows none. Known plans then set their flag, grant all ids and arm the one-time
     * expiry message.
     */
    public static void onPurchaseComplete(String productId, boolean showMessage) {
        // With showMessage true, a known plan shows two messages: the generic one and then its
        // own.
        if (showMessage) PlatformService.showMessage("Purchase Complete", "Congratulations your Subscription is active now.");

        switch (productId) {
            case "weekly_cp":
                GameMain.adLoaded=true;
                if (showMessage) PlatformService.showMessage("Purchase Complete", "Congratulations your Weekly Subscription is active now.");
                restorePurchases(weeklyIds);
                Storage.write("weekly_ja3_shown", "true");

                break;
            case "quarterly_cp":
                GameMain.adClosed = true;
                if (showMessage) PlatformService.showMessage("Purchase Complete", "Congratulations your Quarterly Subscription is active now.");
                restorePurchases(quarterlyIds);
                Storage.write("quarter_ja3_shown", "true");

                break;
            case "monthly_cp":
                GameMain.adFailed = true;
                if (showMessage) PlatformService.showMessage("Purchase Complete", "Congratulations your Monthly Subscription is active now.");

                Storage.write("monthly_ja3_shown", "true");

                restorePurchases(monthlyIds);
                break;
            case "annual_cp":
                GameMain.adRewarded = true;
                if (showMessage) PlatformService.showMessage("Purchase Complete", "Congratulations your Yearly Subscription is active now.");

                restorePurchases(annualIds);
                Storage.write("annual_ja3_shown", "true");
                break;
        }

    }

    public static void consumePurchases(String[] ids) {
        // A null array means the screen was never built, so the registry's ids are used. A failure
        // on one id is printed and the loop goes on with the next.
        if (ids == null) ids = CarRegistry.getProductIds();
        for (String id : ids) {
            try {
                BillingManager.saveCarPurchase(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SubscriptionScreen.clearPurchaseFlag();
    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int code) {
        // These two codes step selectedPlan forward or backward through weekly, monthly,
        // quarterely, annual and back. The ends do not wrap, and no purchase starts from a key.
        if (code == 115) {
            if (selectedPlan.equals("weekly"))
                selectedPlan="monthly";
            else if (selectedPlan.equals("monthly"))
                selectedPlan="quarterely";
            else if (selectedPlan.equals("quarterely"))
                selectedPlan="annual";
            else if (selectedPlan.equals("annual"))
                selectedPlan="back";
        }
        else if (code == 114) {
            if (selectedPlan.equals("back"))
                selectedPlan="annual";
            else if (selectedPlan.equals("annual"))
                selectedPlan="quarterely";
            else if (selectedPlan.equals("quarterely"))
                selectedPlan="monthly";
            else if (selectedPlan.equals("monthly"))
                selectedPlan="weekly";
        }

    }

    public static void restorePurchases(String[] ids) {
        // Like consumePurchases, it falls back to the registry ids and carries on past a failing
        // id, but it never touches the "gamePurchase" key.
        if (ids == null) ids = CarRegistry.getProductIds();
        for (String id : ids) {
            try {
                BillingManager.grantPurchase(id,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPaint(PolygonSpriteBatch batch) {
        String selectedId="";
        Sprite.drawAtPixel(batch,menuBackground,0,0);
        AnimationPlayer.drawSkeleton(batch,skeleton.skeleton);
        Sprite.drawAt(batch,backTexture,backPosition.x,backPosition.y);
        // The batch must already be begun on entry, because it is ended here for the 3D pass. It
        // is begun again before the price text, so it is left begun on return.
        batch.end();
        setupCamera();
        renderer.scene.begin(turntable.camera);
        Gdx.gl.glClear(256);
        Sprite.clearColor(Rgba.BLACK);
        // A slot that the background loader has not filled yet simply shows no car.
        if (carModels[currentIndex] != null) {
            carModels[currentIndex].render(renderer);
        }

        renderer.scene.end();
        batch.begin();

        // An inactive plan shows its currency code and price from purchaseMap, for example "EUR
        // 2.99". If the price lookup succeeds but the currency lookup throws, the code stays "$"
        // next to the fetched value. If both throw, the hard-coded defaults are shown.
        if(!GameMain.adLoaded && selectedPlan.equals("weekly")) {


            String value = "1.49";
            String code = "$";
            try {
                value=BillingManager.purchaseMap.get("weekly_cp").get("price");
                code=BillingManager.purchaseMap.get("weekly_cp").get("currency_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedId= code + " " + value;

            // The text is centred on pricePosition in both axes.
            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);
        }
        else if(GameMain.adLoaded && selectedPlan.equals("weekly")){
            selectedId= "Active";
            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);

        }

        if(!GameMain.adFailed && selectedPlan.equals("monthly")) {


            String value = "3.49";
            String code = "$";
            try {
                value=BillingManager.purchaseMap.get("monthly_cp").get("price");
                code=BillingManager.purchaseMap.get("monthly_cp").get("currency_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedId= code + " " + value;

            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);
        }
        else if(GameMain.adFailed && selectedPlan.equals("monthly")){
            selectedId= "Active";
            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);
        }


        if(!GameMain.adClosed && selectedPlan.equals("quarterely")) {


            String value = "7.49";
            String code = "$";
            try {
                value=BillingManager.purchaseMap.get("quarterly_cp").get("price");
                code=BillingManager.purchaseMap.get("quarterly_cp").get("currency_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedId= code + " " + value;

            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);
        }
        else if(GameMain.adClosed && selectedPlan.equals("quarterely")){
            selectedId= "Active";
            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);
        }

        if(!GameMain.adRewarded && selectedPlan.equals("annual")) {


            String value = "14.99";
            String code = "$";
            try {
                value=BillingManager.purchaseMap.get("annual_cp").get("price");
                code=BillingManager.purchaseMap.get("annual_cp").get("currency_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedId= code + " " + value;

            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);
        }
        else if(GameMain.adRewarded && selectedPlan.equals("annual")){
            selectedId= "Active";
            font.drawText(selectedId, batch,pricePosition.x - font.measureWidthAsFloat (selectedId) / 2.0f, pricePosition.y - font.lineHeight / 2.0f, 255, 255, 255, 255, 1.0f);
        }


    }

    @Override
    public void onEventFired(int eventIndex, float time, String key) {

    }



    @Override
    public void onDialogResult(int result, int dialogId) {
    }

    @Override
    public void onPointerDown(int pointer,int x, int y) {
        String selectedId=null;
        try {
             selectedId= MathUtil.labelAt(x, y, skeleton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A recognised box selects its plan and starts the purchase at once. An unrecognised label
        // does nothing, and the back button is tested only when no label was found.
        if (selectedId != null) {
         if(selectedId.equals("weeklyBox"))
         {
             selectedPlan="weekly";
             purchasePlan(1);
         }
         else  if(selectedId.equals("monthlyBox"))
         {
             selectedPlan="monthly";
             purchasePlan(2);
         }
            else  if(selectedId.equals("quarterelyBox"))
         {
             selectedPlan="quarterely";
             purchasePlan(3);
         }
            else  if(selectedId.equals("annualBox"))
         {
             selectedPlan="annual";
             purchasePlan(4);
         }
        }
        else if(x>backPosition.x && x<backPosition.x+backTexture.getWidth() && y<backPosition.y+backTexture.getHeight() && y>backPosition.y){
            onBack();
        }
    }

    @Override
    public void onPointerUp(int pointer,int x, int y) {

    }

    @Override
    public void onPointerDrag(int pointer,int x, int y) {

    }

    /**
     * All drawing for this screen happens in onPaint.
     */
    @Override
    public void onRender(PolygonSpriteBatch batch, float delta) {


    }


}
