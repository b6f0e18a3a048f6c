/*
 * Runs the car selection and purchase screen. The constructor loads or reuses the first car
 * models, submits a background CarLoader for the rest, loads sprites and positions, and registers
 * focus targets with AutoAim. On each frame onRender draws the 2D background, arrows and name,
 * then switches to 3D to render the selected car through the turntable camera, and onPaint
 * overlays the price, play or try-free button. Pointer input moves selectedIndex between 1 and the
 * last registry index, and either buys through BillingManager or calls startLoading, after which
 * the loadingTimer tick in onRender switches view. onDispose stops loading and frees the models
 * that are not cached.
 */
package app.car;

import app.ads.video.HudOverlay;
import app.audio.CarSoundPlayer;
import app.game.BillingManager;
import app.game.GameConfig;
import app.game.PlatformService;
import app.game.Registry;
import app.game.SceneHolder;
import app.game.Sprite;
import app.game.Storage;
import app.store.AutoAim;
import app.store.Button;
import app.store.FrameTimer;
import app.store.GameManager;
import app.store.Rgba;
import app.store.Screen;
import app.store.Vector3;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class CarPurchaseScreen extends Screen {

    /**
     * advancing drives the auto-slide in onUpdate. Once it turns false, nothing in this class sets
     * it true again.
     */
    public boolean advancing = true;
    public boolean disposed;
    public boolean buttonBounceUp;
    public static float animSpeed;
    public boolean pulseUp;
    public float pulseAmount;
    public static CarTurntable turntable;
    public static Registry<String,Registry<String, String>> carCatalog;
    public Registry carData;
    public SceneHolder renderState; // 3d objects
    public Button backButton;
    public int initialIndex = 1, iconOffsetX, iconOffsetY;
    public float buttonBounce ;
    public CarActor[] carModels;
    public Sprite bgImage;
    public Sprite leftArrowImage;
    public Sprite rightArrowImage;
    public Sprite playImage ;
    public Sprite blankImage;
    public Sprite backImage;
    public Sprite tryFreeImage ;
    public Vector3 leftArrowPos;
    public Vector3 rightArrowPos;
    public Vector3 buyPos;
    public Vector3 backPos;
    /**
     * The constructor caches models up to this index in CarRegistry. onDispose disposes only the
     * models above it.
     */
    public static int freeCarLimit = 8;
    public Vector3 tryFreePos ;
    public String carName;
    public FrameTimer loadingTimer, slideTimer;
    public String carPrice;
    public String currencyCode;
    public int selectedIndex;
    public static boolean lightsOn = true;
    /**
     * This flag is static, so it blocks pointer handling for whichever instance is current. The
     * constructor clears it for each new screen.
     */
    public static boolean inputLocked = false;
    public static CarPurchaseScreen instance ;

       public CarPurchaseScreen() {
        inputLocked = false;
        HudOverlay.load("video1");
        CarPurchaseScreen.instance = this;

        initRenderState();
        // loadingTimer is only started by startLoading, and its tick in onRender ends this screen.
        loadingTimer = new FrameTimer(2);
        slideTimer = new FrameTimer(5);
        carModels = new CarActor[CarRegistry.cars.size()];
        //loading the car models
        selectedIndex = 1;
        initialIndex = selectedIndex;
        // Only indices 1 and 2 are filled on this thread. Index 0 is never loaded or selected by
        // this screen.
        for (int i = initialIndex; i <= 2; i++) {
            // onDispose sets disposed, which ends this loading early.
            if(disposed)return;
            if (CarRegistry.cars.get(i).instance == null) {
                System.out.println(" was Null: " + i);
                // The flag passed is selectedIndex > freeCarLimit, which is false here because
                // selectedIndex is 1.
                this.carModels[i] = new CarActor(i, selectedIndex > freeCarLimit);
            } else {
                System.out.println(" was saved: " + i);
                this.carModels[i] = CarRegistry.cars.get(i).instance;
            }
            // Models at index freeCarLimit or below are cached in the registry and reused by the
            // next screen. onDispose releases only the models above that limit.
            if(i<= freeCarLimit) CarRegistry.cars.get(i).instance = this.carModels[i];

        }
        // The loop has already filled slots 1 and 2 when the CarLoader task receives this screen
        // on GameMain.executor. Other slots may still be null, which is why onRender and
        // onPointerDown check for null.
        initialIndex = 3;
        GameMain.executor.submit( new CarLoader(this));
        // Aims the shared turntable transform from (0, 0.3, -2.8) at the origin. updateScene
        // applies this transform to the camera on every frame.
        MatrixHelper.lookAt(CarTurntable.transform, new float[]{0, 0.3f, -2.8f}, new float[]{0, 0, 0});
        bgImage = new Sprite("/Car_Purchase/BG.png", true);
        leftArrowImage = new Sprite("/Car_Purchase/arrowLeft.png", true);
        rightArrowImage = new Sprite("/Car_Purchase/arrowRight.png", true);
        backImage = new Sprite("/Car_Purchase/back.png", true);
           if(GameMain.useAlternateScreen) {
               blankImage = new Sprite("/Car_Purchase/simplified/blank.png", true);
               playImage = new Sprite("/Car_Purchase/simplified/playButton.png", true);
           }else{
               blankImage = new Sprite("/Car_Purchase/blank.png", true);
               playImage = new Sprite("/Car_Purchase/select.png", true);
           }
        tryFreeImage = new Sprite("/Car_Purchase/tryFree.png", true);
        // Positions are percentages of the screen size. On a 1000x600 screen the left arrow sits
        // at (50, 252) and the right arrow at (900, 252).
        leftArrowPos = new Vector3((GameManager.screenWidth * 5) / 100, (GameManager.screenHeight * 42) / 100);
        rightArrowPos = new Vector3((GameManager.screenWidth * 90) / 100, (GameManager.screenHeight * 42) / 100);
        backPos = new Vector3(GameManager.screenWidth * 5 / 100, (GameManager.screenHeight * 85) / 100);
        buyPos = new Vector3((GameManager.screenWidth * 60) / 100, (GameManager.screenHeight * 85) / 100);
           // The alternate layout centres the play image on 45% of the width. A screen width of
           // 1000 and a play width of 200 give x = 350.
           if(GameMain.useAlternateScreen) buyPos.x = GameManager.screenWidth*0.45f-playImage.getWidth()/2;
        tryFreePos = new Vector3((GameManager.screenWidth * 60) / 100, (GameManager.screenHeight * 25) / 100);
            slideTimer.start();

        // Store prices come from the map the launch refresh (IapCacheRefresher) fills.
        carCatalog = BillingManager.purchaseMap;
           // backButton exists only in the alternate layout. Every use of it, in drawBackButton,
           // refreshFocusTargets and the pointer handlers, checks useAlternateScreen first.
           if(GameMain.useAlternateScreen)  {
               Sprite back = new Sprite("Car_Purchase/simplified/back.png", true);
              Sprite backPressed = new Sprite("Car_Purchase/simplified/backPressed.png", true);
               backButton = Button.createAtPosition(1233, GameManager.screenWidth*0.1f, GameManager.screenHeight*0.1f, back);
               backButton.textures = new Sprite[]{back, backPressed};
               backButton.scaleY = 0;
           }

        // This call must follow everything above, because it sizes the targets from the sprites
        // and, in the alternate layout, uses backButton.
        refreshFocusTargets();
        animSpeed = 0.003f;
    }

    public static void dispatchStartEvent() {
        if (BillingManager.unlockedCar)GameMain.switchView(305); else GameMain.switchView(308);
    }

    public final void drawBuyButton(final PolygonSpriteBatch canvas) {
        Sprite.drawAt(canvas,blankImage, buyPos.x, buyPos.y);
    }

    /**
     * pulseAmount moves by animSpeed per call and reverses once it passes ±0.05, so the scale
     * swings between about 0.95 and 1.05. At 0.003 a half cycle takes about 34 calls; after
     * startLoading sets 0.03 it takes about 4.
     */
    public final void drawPlayPulse(PolygonSpriteBatch canvas) {
            if (pulseUp) pulseAmount += animSpeed; else pulseAmount -= animSpeed;
        if (pulseAmount > 0.05f) {
            pulseUp = false;
        } else if (pulseAmount < -0.05f) {
            pulseUp = true;
        }
        float wantedScale = 1.0f + pulseAmount;


	 if(GameMain.useAlternateScreen){
    	    iconOffsetX= 22;
    	    iconOffsetY= 20;
            // The alternate layout shifts the icon 22 right and 20 up from buyPos. Both layouts
            // scale about the point at half the image size.
            Sprite.drawScaled(canvas,playImage, buyPos.x+iconOffsetX, buyPos.y-iconOffsetY, playImage.getWidth() / 2,playImage.getHeight()/2, 0.0f, wantedScale, wantedScale);
    
    	 } else {
            Sprite.drawScaled(canvas,playImage, buyPos.x, buyPos.y, playImage.getWidth() / 2,playImage.getHeight()/2, 0.0f, wantedScale, wantedScale);
    	 };


    }

    /**
     * The first ready video, trying video1 then video2, is shown, and state is saved in
     * GameMain.pendingState before it plays. If neither is ready, a reload is requested for the
     * first one that has not failed, a message is shown, and state is not stored.
     */
    public final void showRewardedVideo(final int state) {
        GameMain.playClickSound();
    	final String rewardedVideo1="video1";
    	final String rewardedVideo2="video2";
        if (HudOverlay.isReady(rewardedVideo1)){
            GameMain.pendingState=state;
            HudOverlay.showVideo(rewardedVideo1);
        } else if (HudOverlay.isReady(rewardedVideo2)){
            GameMain.pendingState=state;
            HudOverlay.showVideo(rewardedVideo2);
        } else {

             if(!HudOverlay.hasFailed(rewardedVideo1))HudOverlay.load(rewardedVideo1); else if(!HudOverlay.hasFailed(rewardedVideo2))HudOverlay.load(rewardedVideo2) ;
            PlatformService.showMessage("No Video", "Sorry No Video Available try after sometime");
        }
    }

    @Override
    public void refreshFocusTargets() {
        AutoAim.clearTargets();
        leftArrowPos.setSizeFrom(leftArrowImage, true);
        AutoAim.addWaypoint(leftArrowPos);
        rightArrowPos.setSizeFrom(rightArrowImage, true);
        AutoAim.addWaypoint(rightArrowPos);
        AutoAim.selectAndCenter(rightArrowPos);
          if(GameMain.useAlternateScreen){
              AutoAim.addCandidate(backButton);
              buyPos.setSizeFrom(playImage,false);
              buyPos.width = playImage.getWidth()*2;
              buyPos.setOriginX(playImage.getWidth()*0.7f);
              buyPos.setOriginY(playImage.getHeight()*0.2f);
          } else{
              backPos.setSizeFrom(backImage, true);
              AutoAim.addWaypoint(backPos);
              buyPos.setSizeFrom(playImage, true);
          }
        AutoAim.addWaypoint(buyPos);
    }
    @Override
    public void onUpdate(){
        // Auto-slides the selection on each slideTimer tick. For example, 1 ticks to 2 and 2 ticks
        // to 3. If carModels.length is 3, the index wraps to 1 and sliding continues; otherwise
        // the next call sees 3 > 2 and stops advancing for good. An arrow tap past 2 stops it as
        // well.
        if(selectedIndex >2)advancing = false;
        if(advancing && selectedIndex <=2 && slideTimer.tick()){

            selectedIndex++;
            slideTimer.start();
            if(selectedIndex ==carModels.length) {
                selectedIndex=1;
                slideTimer.start();
            }
        }

    }


    /**
     * updateCamera must run first. It resets the camera to identity, so that transform applies the
     * turntable matrix to a clean state instead of adding to the previous frame's result.
     */
    public final void updateScene() {
        updateCamera();
        turntable.camera.transform(CarTurntable.transform.getMatrix());
        turntable.camera.update();
    }

    /**
     * Raises animSpeed tenfold, which speeds up the pulse while loading. With music disabled, a
     * new 0.5 timer replaces the 2 timer.
     */
    public final void startLoading() {
        animSpeed = 0.03f;
        if(!GameMain.musicEnabled){
            loadingTimer = new FrameTimer(0.5f);
            loadingTimer.start();
        }else loadingTimer.start();


    }

    public void updateCamera() {
        turntable.camera.position.set(0.0f, 0.5f, 0.0f);
        turntable.camera.direction.set(0.0f, 0.0f, -1.0f);
        turntable.camera.up.set(0.0f, 10.0f, 0.0f);
        turntable.camera.projection.idt();
        turntable.camera.view.idt();
        turntable.camera.combined.idt();
        turntable.camera.invProjectionView.idt();
    }

    /**
     * Shaders are configured before the holder is created. The holder shares the game's scene, and
     * the static turntable must exist before updateScene reads its camera.
     */
    public void initRenderState() {
        PlatformService.configureShaders();
        renderState = new SceneHolder();
        renderState.scene = app.game.GameMain.instance.scene;

        turntable = new CarTurntable();
    }

    @Override
    public void onRender(PolygonSpriteBatch canvas, final float delta) {
    	try{
            // After startLoading, this tick ends the screen. Difficulty 0 with the game not yet
            // ready starts the unlocked level and logs it as novice; otherwise another view is
            // chosen. The early return skips both canvas.end and canvas.begin, so the batch stays
            // begun.
            if (this.loadingTimer.tick()) {
                this.loadingTimer.stop();
                if( Progression.getDifficulty() == 0  && !GameMain.isReady) {
                    AutoAim.clearTargets();

                    LevelLoader.levelNumber = Progression.unlockedLevel;
                    GameScreen.logLevelStart("novice",
                            LevelLoader.levelNumber);
                    GameMain.switchView(304);
                }else {
                    GameMain.switchView(305);
                }
                return;
            }

            Sprite.drawAt(canvas,bgImage, GameManager.screenWidth / 2 - bgImage.getWidth() / 2, GameManager.screenHeight / 2 - bgImage.getHeight() / 2);

            // Arrows are removed from AutoAim at the ends of the range 1..size-1, so focus cannot
            // land on a hidden arrow.
            if (selectedIndex == 1) {
                AutoAim.removeTarget(leftArrowPos);
            } else {
                AutoAim.addWaypoint(leftArrowPos);
                Sprite.drawAt(canvas,leftArrowImage, leftArrowPos.x, leftArrowPos.y );
            }
            if (selectedIndex == CarRegistry.cars.size() - 1) {
                AutoAim.removeTarget(rightArrowPos);
            } else {
                AutoAim.addWaypoint(rightArrowPos);
                Sprite.drawAt(canvas,rightArrowImage, rightArrowPos.x, rightArrowPos.y);
            }
            GameMain.contentFont.drawText(CarRegistry.cars.get(selectedIndex).name, canvas, GameManager.screenWidth * 42 / 100, GameManager.screenHeight * 20 / 100, 1.5f);
           if(selectedIndex != 1) Sprite.drawAt(canvas,leftArrowImage, leftArrowPos.x, leftArrowPos.y);
           if(selectedIndex !=carModels.length-1)Sprite.drawAt(canvas,rightArrowImage, rightArrowPos.x, rightArrowPos.y);
           drawBackButton(canvas);
            // The 2D batch is ended before the 3D pass and begun again after it, so the caller
            // gets the batch back open.
            canvas.end();
            updateScene();
            renderState.scene.begin(turntable.camera);
            try{
                // 256 is GL_DEPTH_BUFFER_BIT. Only depth is cleared, so the 2D background drawn
                // above stays behind the car.
                Gdx.gl.glClear(256);
                Sprite.clearColor(Rgba.BLACK);
                if(carModels[selectedIndex] != null) {
                    carModels[selectedIndex].render(renderState);
                } else {
                    canvas.begin();
                    try{
                        GameMain.contentFont.drawText("Loading...", canvas,GameManager.screenWidth / 2 - GameMain.contentFont.measureWidth("Loading...")/2,GameManager.screenHeight /2);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    };
                    canvas.end();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            };
		renderState.scene.end();
        } catch(Exception ex){
            ex.printStackTrace();
        }
        canvas.begin();
       
    }

    public final void drawBackButton(PolygonSpriteBatch canvas){
        if(GameMain.useAlternateScreen) backButton.draw(canvas); else Sprite.drawAt(canvas, backImage, backPos.x, backPos.y);
      }


    @Override
    public void onBack() {
    	GameMain.playBackSound();
    	GameMain.switchView(302);
    }

    @Override
    public void onDialogResult(int result, int dialogId) {
    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {
          // Releasing on the back button resets its frame to 0, undoing the pressed frame set in
          // onPointerDown, and then leaves the screen.
          if(inputLocked) return ;
        if(GameMain.useAlternateScreen){
           if(backButton.contains(x,y)) {backButton.frame=0; onBack();}
        }
    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {
    }

    @Override
    public void onPointerDown(int pointer, int x, int y) {
          // Taps are ignored while input is locked or once the loading timer runs, so a car cannot
          // be started twice.
          if(inputLocked )
          return ;
		if(loadingTimer.isRunning())return;
		  // Hit tests span the image size from the top-left position with strict bounds, so a tap
		  // exactly on an edge misses.
		  if(x>rightArrowPos.x && x<rightArrowPos.x+rightArrowImage.getWidth() && y<rightArrowPos.y+rightArrowImage.getHeight() && y>rightArrowPos.y){
            if(selectedIndex != carModels.length - 1) {
                selectedIndex++;
                CarSoundPlayer.setPitchLevel(selectedIndex);
                GameMain.playCarChangeSound();
            }
            refreshFocusTargets();
        }else if(x>leftArrowPos.x && x<leftArrowPos.x+leftArrowImage.getWidth() && y<leftArrowPos.y+leftArrowImage.getHeight() && y>leftArrowPos.y){
            if(selectedIndex != 1 ){
            selectedIndex--;
            CarSoundPlayer.setPitchLevel(selectedIndex);
            GameMain.playCarChangeSound();
             }
        }else if(x>tryFreePos.x && x<tryFreePos.x+tryFreeImage.getWidth() && y<tryFreePos.y+tryFreeImage.getHeight() && y>tryFreePos.y){
            // Try-free needs the menu not ready and both config flags set. Featured cars return at
            // once. Only index 2 and above stop the auto-slide and request a video, with
            // selectedIndex as the pending state.
            if (!GameMain.menuReady && GameConfig.removeAdsEnabled && GameConfig.tryNowEnabled) {
            	if(isLocked(selectedIndex)) return;
            	if(selectedIndex>=2)
                    {
                    slideTimer.stop();
            	    showRewardedVideo(selectedIndex);
            	    }

            }
        }


             // These checks sit outside the arrow chain, so one tap can change selectedIndex and
             // then still be tested against back and buy.
             if(GameMain.useAlternateScreen && backButton.contains(x,y)){
                 backButton.frame=1;
               } else if(!GameMain.useAlternateScreen && x>backPos.x && x<backPos.x+backImage.getWidth() && y<backPos.y+backImage.getHeight() && y>backPos.y){
                    onBack();
                }
            if(carModels[selectedIndex]== null){
            return;
            }
        if(x>buyPos.x && x<buyPos.x+playImage.getWidth() && y<buyPos.y+playImage.getHeight() && y>buyPos.y){
             GameMain.counter= selectedIndex;
             // Featured cars, and cars whose productId is stored as "true", start loading; any
             // other car starts a store purchase. A missing key reads as "false".
             if(isLocked(selectedIndex) || Boolean.parseBoolean(Storage.readWithDefault(CarRegistry.cars.get(selectedIndex).productId, "false"))){
			startLoading();
             }
		else BillingManager.startPurchase(CarRegistry.cars.get(selectedIndex).productId, "");
            CarSoundPlayer.setPitchLevel(selectedIndex);
            GameMain.playCarSelectSound();
            }
    }

           /**
            * Returns the registry's featured flag. Featured cars skip both purchase and try-free,
            * and show the play pulse instead of a price.
            */
           public final boolean isLocked(int  index ){
              return CarRegistry.cars.get(index).featured;
           }


    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

        /**
         * 2D overlay pass (the GUI hook): the try-free bounce, the price, or the pulsing play button.
         */
        @Override
    public void onPaint(PolygonSpriteBatch canvas) {
        // The bounce steps by 0.01 per call between about ±0.05, independent of animSpeed. It is
        // not drawn for index 1 or for featured cars.
        if ((GameConfig.removeAdsEnabled && GameConfig.tryNowEnabled && !GameMain.menuReady) && selectedIndex != 1 ) {
            if (!buttonBounceUp) {
                buttonBounce = buttonBounce - 0.01f;
            } else {
                buttonBounce = buttonBounce + 0.01f;
            }
            if (buttonBounce > 0.05f) {
                buttonBounceUp = false;
            } else if (buttonBounce < -0.05f) {
                buttonBounceUp = true;
            }
            float buttonScale = 1.0f + buttonBounce;

            if(!isLocked(selectedIndex))Sprite.drawScaled(canvas, tryFreeImage, tryFreePos.x, tryFreePos.y, tryFreeImage.getWidth() / 2,
                    tryFreeImage.getHeight() / 2, 0.0f, buttonScale, buttonScale);
        }

        if ( !CarRegistry.cars.get(selectedIndex).featured ) {
            drawBuyButton(canvas);
            // carCatalog is the store price map. Until the store has priced the productId, the
            // price falls back to the registry value with a "$ " prefix.
            if (carCatalog.containsKey(CarRegistry.cars.get(selectedIndex).productId)) {
                carData = carCatalog.getOrDefault(CarRegistry.cars.get(selectedIndex).productId, null);
                if (carData != null) {
                    carName = carData.get("name").toString();
                    carPrice = carData.get("price").toString();
                    currencyCode = carData.get("currency_code").toString();
                   // The text is centred on the blank image using 1.2 times its measured width,
                   // then moved 5 left. A blank width of 200 and a text width of 100 give buyPos.x
                   // + 35.
                   GameMain.headingFont.drawText(currencyCode + carPrice, canvas,(int)buyPos.x + blankImage.getWidth()/2 -(GameMain.contentFont.measureWidth(currencyCode + carPrice)*1.2f)/2.0f -5, (int)buyPos.y + 9, 255, 255, 255, 255, 1.2f);
                }
            }else {
                Sprite.drawTextAt(canvas,"$ " + CarRegistry.cars.get(selectedIndex).price, (int)buyPos.x +45, (int)buyPos.y + 7);
            }
        }else {
           drawPlayPulse(canvas);
        }

    }

    @Override
    public void onDispose() {
        // Models at or below freeCarLimit stay cached in CarRegistry and are left alone. A failure
        // while disposing one model is printed, and the loop goes on to the rest.
        this.disposed = true;
            for(int  i =freeCarLimit+1; i< this.carModels.length; i++){
                if(this.carModels[i] != null){
                    try{
                    this.carModels[i].dispose();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        bgImage = null;
       tryFreeImage  = null;
        blankImage  = null;
         playImage  = null;
         backImage  = null;
         rightArrowImage  = null;
         leftArrowImage  = null;
        bgImage  = null;
        this.carModels = null;
    }

}
