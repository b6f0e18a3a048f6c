/*
 * Drives the libGDX application. create wires up input, the batches, the GameManager engine and
 * its camera matrices. render runs a loop of fixed 16 ms tick steps, then one drawScene per frame.
 * While the static loading flag is set, tick pauses the engine once and drawScene shows a "Please
 * wait..." screen instead of the game. Touch positions are rescaled from the window to a fixed
 * 640×360 design space, and keys become numeric codes for the engine's keyPressed and keyReleased.
 */
package app.game;

import app.input.ControllerListener;
import app.pelnefen.lifecycle.LifecycleManager;
import app.store.AppInitializer;
import app.store.GameManager;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

/**
 * Main application listener: runs the fixed-step update loop, renders the
 * scene and maps input events to engine action codes.
 */
public class GameMain extends ApplicationAdapter implements InputProcessor
{
    //--------------------------------------------------------------------
    // STATIC FIELDS
    //--------------------------------------------------------------------

    public static GameMain instance;
    /**
     * While this is true and ended is false, tick skips engine updates and drawScene shows the
     * wait screen.
     */
    public static boolean loading;
    /**
     * Makes tick call GameManager.pause only once per loading phase; resetLoadFlags clears it
     * together with loading.
     */
    public static boolean loadingPaused;
    public static boolean ready;
    /**
     * create runs on the libGDX render thread, so this holds that thread's id.
     */
    public static long mainThreadId;

    /**
     * Shared result array of getGravity; every call overwrites it, and callers holding it see the
     * new values.
     */
    public static float[] gravity;
    public static boolean created;

    static
    {
        gravity = new float[3];
    }

    //--------------------------------------------------------------------
    // INSTANCE DATA
    //--------------------------------------------------------------------

    public ScreenHandler overlay;
    /**
     * Platform services passed to the constructor: app label, version strings, ad hiding and
     * render requests.
     */
    public PlatformBridge platform;

    /**
     * Built in create and null before that, which is why resize, pause and resume check it.
     */
    public GameManager engine;
    public ModelBatch scene;

    /**
     * One batch, created in create, draws both the wait screen and the game frame.
     */
    public PolygonSpriteBatch canvas;
    public SkeletonRenderer skeletonRenderer;

    /**
     * Last window size received by resize; used as divisors when rescaling touch positions.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Millisecond timestamp of the last frame that got past render's 16 ms wait.
     */
    public long lastFrameMillis;
    /**
     * Milliseconds of game time not yet used up by tick; drained in 16 ms steps.
     */
    public long accumulator;

    /**
     * lastNanos and deltaNanos measure the full interval between frames. updateStartNanos and
     * renderEndNanos mark the start of the ticks and the end of drawing in one frame.
     */
    public long lastNanos;
    public long updateStartNanos;
    public long renderEndNanos;

    /**
     * elapsedSeconds sums the per-frame busy ratios over the current 60-frame window. avgFrameTime
     * holds the mean of the last finished window.
     */
    public float elapsedSeconds;
    public float avgFrameTime;

    /**
     * These are references to the cameras' combined matrices, not copies, so they follow every
     * camera update without being reassigned.
     */
    public Matrix4 projection;
    public Matrix4 backProjection;

    /**
     * fps is the value shown on screen. fpsSum and fpsCount gather per-frame rates until the
     * one-second window closes.
     */
    public int fps;
    public int fpsSum;
    public int fpsCount;
    public long lastFrameStamp;

    /**
     * Named values equal to some of the engine codes used by the key handlers, e.g. 114 for arrow
     * up and 151 for S. The handlers pass the literal numbers.
     */
    public final int actionCode101 = 101;
    public final int actionCode102 = 102;
    public final int actionCode103 = 103;
    public final int actionCode104 = 104;
    public final int actionCode105 = 105;
    public final int actionCode106 = 106;
    public final int actionCode107 = 107;
    public final int actionCode108 = 108;
    public final int actionCode109 = 109;
    public final int actionCode110 = 110;
    public final int actionCode111 = 111;
    public final int actionCode112 = 112;
    public final int actionCode113 = 113;
    public final int actionCode114 = 114;
    public final int actionCode115 = 115;
    public final int actionCode116 = 116;
    public final int actionCode117 = 117;
    public final int actionCode151 = 151;
    public final int actionCode152 = 152;
    public final int actionCode153 = 153;
    public final int actionCode154 = 154;
    public final int actionCode155 = 155;
    public final int actionCode16 = 16;
    public final int actionCode6 = 6;
    public final int actionCode10 = 10;

    /**
     * showFps decides whether drawFps draws anything.
     */
    public boolean showFps;
    public boolean showDebug;
    public Random random;

    public boolean ended;
    public boolean exiting;
    public boolean flag;
    public boolean paused;

    public long deltaNanos;
    public int frameCounter;
    public int pendingKey;
    public long fpsWindowStart;
    public Runnable[] pendingTasks;
    // Product ids of controllers that are driven like a keyboard (ControllerListener); none known.
    public ArrayList<Integer> knownDevices = new ArrayList<Integer>();

    //--------------------------------------------------------------------
    // CONSTRUCTION & LIFECYCLE
    //--------------------------------------------------------------------

    public GameMain(final PlatformBridge bridge)
    {
        this.showFps = false;
        this.showDebug = false;
        this.random = new Random();
        this.ended = false;
        this.exiting = false;
        this.flag = false;
        this.paused = false;
        this.deltaNanos = 1L;
        this.frameCounter = 0;
        this.pendingKey = -1;
        this.fpsWindowStart = 0L;
        this.pendingTasks = null;

        // The last instance constructed wins. ErrorReporter and other classes reach the
        // application through this static field.
        instance = this;
        platform = bridge;
    }

    public static void resetLoadFlags()
    {
        // Clearing loadingPaused as well means the next loading phase pauses the engine again.
        loading = false;
        loadingPaused = false;
    }

    public void accumulateTime(final double delta)
    {
        // render calls this once per frame with the frame's busy ratio, and after 60 calls the
        // mean is stored. Example: sixty frames each busy for 8 ms of a 16 ms interval add up to
        // 30, giving an avgFrameTime of 0.5.
        elapsedSeconds = (float)(elapsedSeconds + delta);
        ++frameCounter;
        if (frameCounter == 60)
        {
            avgFrameTime = elapsedSeconds / 60.0f;
            elapsedSeconds = 0.0f;
            frameCounter = 0;
        }
    }

    //--------------------------------------------------------------------
    // RENDERING HOOKS
    //--------------------------------------------------------------------

    @Override
    public void resize(final int width, final int height)
    {
        // Both views get the new size only once create has built the engine; the size itself is
        // always recorded for touch scaling.
        if (engine != null)
        {
            GameManager.cameraRig.frontView.update(width, height, true);
            GameManager.cameraRig.backView.update(width, height, true);
        }
        viewWidth = width;
        viewHeight = height;
    }

    public final void drawScene()
    {
        // The wait screen is a black rectangle over the 640×360 design area with "Please wait..."
        // centred by its measured width and the font size. No projection is set here, so the one
        // set by the last game frame stays in effect.
        if (GameMain.loading && !ended)
        {
            canvas.begin();

            Sprite.drawPixel(canvas, 0.0f, 0.0f, getDesignWidth(), getDesignHeight(), 0, 0, 0, 255);
            Sprite.drawText(canvas,
                "Please wait...",
                getDesignWidth() / 2 - Sprite.getStringWidth("Please wait...") / 2,
                getDesignHeight() / 2 - Sprite.getFontSize() / 2,
                255, 255, 255, 255);

            canvas.end();
        }
        else
        {
            canvas.begin();
            canvas.setProjectionMatrix(projection);
            // Exceptions from painting are printed and swallowed so that canvas.end still runs. A
            // batch left inside begin would throw IllegalStateException at the next begin.
            try
            {
                engine.paint(canvas, 0.0f);
                engine.paintGui(canvas);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Drawn in the same batch after the GUI, so the counters appear on top.
            drawFps(canvas);
            canvas.end();
        }
    }

    @Override
    public void create()
    {
        GameMain.mainThreadId = Thread.currentThread().getId();
        Gdx.input.setInputProcessor(this);
        GameMain.created = true;
        Gdx.input.setInputProcessor(this);
        // BACK is caught so that libGDX does not hand it to the system's default back handling,
        // and it reaches keyDown instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        canvas = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonRenderer();
        // Skeletons are drawn with straight alpha, not premultiplied alpha.
        skeletonRenderer.setPremultipliedAlpha(false);

        // The camera matrices are read only after AppInitializer.initAll and the GameManager
        // constructor have run, and engine.init comes last.
        AppInitializer.initAll();

        engine = new GameManager();

        LifecycleManager.onCreate();

        projection = GameManager.cameraRig.frontCamera.combined;
        backProjection = GameManager.cameraRig.backCamera.combined;

        engine.init();
    }

    //--------------------------------------------------------------------
    // GAME LOOP
    //--------------------------------------------------------------------

    public final void tick()
    {
        // While loading, no engine update runs. The engine is paused once per loading phase,
        // guarded by loadingPaused.
        if (GameMain.loading && !ended)
        {
            if (!GameMain.loadingPaused)
            {
                GameManager.pause();
                GameMain.loadingPaused = true;
            }
            return;
        }

        // Once ended is set, ticks stop updating the engine while render keeps drawing frames.
        if (!ended)
        {
            engine.update();
        }

        if (overlay != null)
        {
            overlay.onUpdate();
            throw null;
        }
    }

    public void releaseResources()
    {
        // The lifecycle shutdown runs before the libGDX exit request.
        LifecycleManager.onExit();
        Gdx.app.exit();
    }

    //--------------------------------------------------------------------
    // INPUT ACCESSORS
    //--------------------------------------------------------------------

    public float[] getGravity()
    {
        // Accelerometer readings are in m/s², so dividing by 10 gives about 1 for gravity along
        // one axis; a device lying flat reads roughly (0, 0, 0.98).
        gravity[0] = Gdx.input.getAccelerometerX() / 10.0f;
        gravity[1] = Gdx.input.getAccelerometerY() / 10.0f;
        gravity[2] = Gdx.input.getAccelerometerZ() / 10.0f;
        // At 270° rotation X and Y are negated. Any other rotation returns the scaled values
        // unchanged.
        if (Gdx.input.getRotation() == 270)
        {
            final float[] array = gravity;
            array[0] = -array[0];
            array[1] = -array[1];
        }
        return gravity;
    }

    public String getGameName()
    {
        return platform.getAppLabel();
    }

    public String getVersion()
    {
        return platform.getVersionCode();
    }

    public String getVersionName()
    {
        return platform.getVersionName();
    }

    public boolean shouldRateApp()
    {
        // True until "rateApp" is stored with a value other than the "---" default.
        return Storage.readWithDefault("rateApp", "---").equals("---");
    }

    public void openStore()
    {
        // This only asks the platform to hide the ad.
        platform.hideAd();
    }

    //--------------------------------------------------------------------
    // LIFECYCLE OVERRIDES
    //--------------------------------------------------------------------

    @Override
    public void pause()
    {
        paused = true;
        // This check covers the time before create has built the engine.
        if (engine != null)
        {
            GameManager.pause();
        }
    }

    @Override
    public void resume()
    {
        paused = false;
        if (engine != null)
        {
            engine.resume();
        }
    }

    @Override
    public void render()
    {
        // Requests another frame, then measures the nanosecond interval since the previous render
        // for the busy ratio computed below.
        platform.requestRender();
        deltaNanos = System.nanoTime() - lastNanos;
        lastNanos  = System.nanoTime();
        long now = System.currentTimeMillis();
        long delta = now - lastFrameMillis;

        // Wait until at least 16 ms have passed since the previous frame.
        while (delta < 16L)
        {
            now = System.currentTimeMillis();
            delta = now - lastFrameMillis;
        }

        lastFrameMillis = now;
        // A gap over 80 ms counts as a single 16 ms step, so the game does not try to catch up.
        // This includes the first frame, where lastFrameMillis is 0.
        final long frameTime = delta > 80L ? 16L : delta;
        accumulator += frameTime;
        updateStartNanos = System.nanoTime();

        // Fixed 16 ms steps; a remainder of 4 ms or less is dropped. Example: with the accumulator
        // at 0 and delta 35, ticks run at 35 and at 19, leaving 3, which is zeroed. With delta 20,
        // one tick runs and the leftover 4 is dropped.
        while (accumulator >= 16L)
        {
            tick();
            accumulator -= 16L;
            if (accumulator <= 4L)
            {
                accumulator = 0L;
            }
        }
        // At least one tick has run by now, because the wait makes frameTime 16 or more.
        drawScene();
        renderEndNanos = System.nanoTime();
        // Busy ratio: the time from the first tick to the end of drawing, divided by the full
        // frame interval.
        accumulateTime((renderEndNanos - updateStartNanos) / (float)deltaNanos);
        // Storage writes made during the frame are flushed once, after drawing.
        if (Storage.dirty)
        {
            Storage.flush();
        }
    }

    //--------------------------------------------------------------------
    // DEBUG RENDERING
    //--------------------------------------------------------------------

    public final void drawFps(final PolygonSpriteBatch g)
    {
        if (showFps)
        {
            final long now = System.currentTimeMillis();
            // Adds this frame's instantaneous rate to the sum. Frames 16 ms apart add (int)(sum +
            // 62.5), that is 62 each.
            fpsSum = (int)(fpsSum + 1000.0f / (now - lastFrameStamp));
            ++fpsCount;
            lastFrameStamp = now;
            // Once more than one second has passed in the window, the mean rate becomes the shown
            // fps and the sums start again.
            if (now - fpsWindowStart > 1000L)
            {
                fps = fpsSum / fpsCount;
                fpsSum = 0;
                fpsCount = 0;
                fpsWindowStart = now;
            }
            Sprite.drawText(g, "fps: " + fps, 0.0f, 0.0f, 255, 0, 0, 255);
            // The second line, one font height lower, shows the batch's render calls so far in
            // this frame.
            Sprite.drawText(g, "rc: " + g.renderCalls, 0.0f, Sprite.getFontSize(), 255, 0, 0, 255);
        }
    }

    //--------------------------------------------------------------------
    // INPUT HANDLERS
    //--------------------------------------------------------------------

    public final void clearTouchFlag(final int keycode)
    {
        // Any key except BACK and the volume keys takes the engine out of touch mode; touchDown
        // puts it back.
        if (keycode != Input.Keys.BACK && keycode != Input.Keys.VOLUME_UP && keycode != Input.Keys.VOLUME_DOWN)
        {
            GameManager.touchInput = false;
        }
    }

    @Override
    public boolean keyDown(final int keycode)
    {
        clearTouchFlag(keycode);
        // In debug mode the raw libGDX keycode is first offered to the current screen's children,
        // from last to first, through onKeyUp, before the normal mapping below.
        if (GameManager.debugMode && GameManager.currentScreen.children.size() > 0)
        {
            for (int i = GameManager.currentScreen.children.size() - 1; i >= 0; --i)
            {
                GameManager.currentScreen.children.get(i).onKeyUp(keycode);
            }
        }
        // Keys map to engine codes as follows. The arrows go to 114 to 117, NUM_1 to NUM_9 to 104
        // to 112, and NUM_0 to 113. ENTER and DPAD_CENTER share 122, and MENU and C share 158.
        // Unlisted keys do nothing but are still reported as handled by returning true.
        switch (keycode)
        {
            case Input.Keys.BACK:
                // Android's back key reaches the screens through the device's key mapper.
                ControllerListener.getInstance();
                ControllerListener.handler.onKeyDown(keycode);
                break;
            case Input.Keys.UP:
                engine.keyPressed(114);
                break;
            case Input.Keys.DOWN:
                engine.keyPressed(115);
                break;
            case Input.Keys.LEFT:
                engine.keyPressed(116);
                break;
            case Input.Keys.RIGHT:
                engine.keyPressed(117);
                break;
            case Input.Keys.D:
                engine.keyPressed(152);
                break;
            case Input.Keys.W:
                engine.keyPressed(153);
                break;
            case Input.Keys.S:
                engine.keyPressed(151);
                break;
            case Input.Keys.A:
                engine.keyPressed(150);
                break;
            case Input.Keys.V:
                engine.keyPressed(50);
                break;
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.ENTER:
                engine.keyPressed(122);
                break;
            case Input.Keys.SHIFT_LEFT:
                engine.keyPressed(125);
                break;
            case Input.Keys.SHIFT_RIGHT:
                engine.keyPressed(126);
                break;
            case Input.Keys.DEL:
                engine.keyPressed(124);
                break;
            case Input.Keys.ESCAPE:
                engine.keyPressed(123);
                break;
            case Input.Keys.MENU:
                engine.keyPressed(158);
                break;
            case Input.Keys.C:
                engine.keyPressed(158);
                break;
            case Input.Keys.J:
                engine.keyPressed(154);
                break;
            case Input.Keys.K:
                engine.keyPressed(155);
                break;
            case Input.Keys.L:
                engine.keyPressed(156);
                break;
            case Input.Keys.NUM_0:
                engine.keyPressed(113);
                break;
            case Input.Keys.NUM_1:
                engine.keyPressed(104);
                break;
            case Input.Keys.NUM_2:
                engine.keyPressed(105);
                break;
            case Input.Keys.NUM_3:
                engine.keyPressed(106);
                break;
            case Input.Keys.NUM_4:
                engine.keyPressed(107);
                break;
            case Input.Keys.NUM_5:
                engine.keyPressed(108);
                break;
            case Input.Keys.NUM_6:
                engine.keyPressed(109);
                break;
            case Input.Keys.NUM_7:
                engine.keyPressed(110);
                break;
            case Input.Keys.NUM_8:
                engine.keyPressed(111);
                break;
            case Input.Keys.NUM_9:
                engine.keyPressed(112);
                break;
        }
        return true;
    }

    @Override
    public boolean keyUp(final int keycode)
    {
        // Mirrors keyDown's mapping through keyReleased. BACK sends no release, and the debug
        // forwarding is not repeated.
        switch (keycode)
        {
            case Input.Keys.UP:
                engine.keyReleased(114);
                break;
            case Input.Keys.DOWN:
                engine.keyReleased(115);
                break;
            case Input.Keys.LEFT:
                engine.keyReleased(116);
                break;
            case Input.Keys.RIGHT:
                engine.keyReleased(117);
                break;
            case Input.Keys.D:
                engine.keyReleased(152);
                break;
            case Input.Keys.W:
                engine.keyReleased(153);
                break;
            case Input.Keys.S:
                engine.keyReleased(151);
                break;
            case Input.Keys.A:
                engine.keyReleased(150);
                break;
            case Input.Keys.V:
                engine.keyReleased(50);
                break;
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.ENTER:
                engine.keyReleased(122);
                break;
            case Input.Keys.SHIFT_LEFT:
                engine.keyReleased(125);
                break;
            case Input.Keys.SHIFT_RIGHT:
                engine.keyReleased(126);
                break;
            case Input.Keys.DEL:
                engine.keyReleased(124);
                break;
            case Input.Keys.ESCAPE:
                engine.keyReleased(123);
                break;
            case Input.Keys.MENU:
                engine.keyReleased(158);
                break;
            case Input.Keys.C:
                engine.keyReleased(158);
                break;
            case Input.Keys.J:
                engine.keyReleased(154);
                break;
            case Input.Keys.K:
                engine.keyReleased(155);
                break;
            case Input.Keys.L:
                engine.keyReleased(156);
                break;
            case Input.Keys.NUM_0:
                engine.keyReleased(113);
                break;
            case Input.Keys.NUM_1:
                engine.keyReleased(104);
                break;
            case Input.Keys.NUM_2:
                engine.keyReleased(105);
                break;
            case Input.Keys.NUM_3:
                engine.keyReleased(106);
                break;
            case Input.Keys.NUM_4:
                engine.keyReleased(107);
                break;
            case Input.Keys.NUM_5:
                engine.keyReleased(108);
                break;
            case Input.Keys.NUM_6:
                engine.keyReleased(109);
                break;
            case Input.Keys.NUM_7:
                engine.keyReleased(110);
                break;
            case Input.Keys.NUM_8:
                engine.keyReleased(111);
                break;
            case Input.Keys.NUM_9:
                engine.keyReleased(112);
                break;
        }
        return true;
    }

    @Override
    public boolean keyTyped(final char ch)
    {
        // Returning false leaves typed characters, scrolling and mouse moves unhandled.
        return false;
    }

    @Override
    public boolean scrolled(final float amountX, final float amountY)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(final int x, final int y)
    {
        return false;
    }

    @Override
    public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button)
    {
        // Window pixels are scaled to the 640×360 design space; in a 1280×720 window, (640, 360)
        // becomes (320, 180). The int product is formed before the float division.
        final int designX = (int)((float)(screenX * getDesignWidth()) / viewWidth);
        final int designY = (int)((float)(screenY * getDesignHeight()) / viewHeight);
        engine.pointerReleased(pointer, designX, designY);
        if (overlay != null)
        {
            overlay.onTouchUp(pointer, designX, designY);
            throw null;
        }
        return true;
    }

    @Override
    public boolean touchDragged(final int screenX, final int screenY, final int pointer)
    {
        final int designX = (int)((float)(screenX * getDesignWidth()) / viewWidth);
        final int designY = (int)((float)(screenY * getDesignHeight()) / viewHeight);
        // Drags reach the engine with the same scaling as in touchUp.
        engine.pointerDragged(pointer, designX, designY);
        if (overlay != null)
        {
            overlay.onTouchUp(pointer, designX, designY);
            throw null;
        }
        return true;
    }

    @Override
    public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button)
    {
        // A touch puts the engine back in touch mode; clearTouchFlag reverses this on a key press.
        GameManager.touchInput = true;
        final int designX = (int)((float)(screenX * getDesignWidth()) / viewWidth);
        final int designY = (int)((float)(screenY * getDesignHeight()) / viewHeight);
        engine.pointerPressed(pointer, designX, designY);
        if (overlay != null)
        {
            overlay.onTouchDown(pointer);
            throw null;
        }
        return true;
    }

    // The input mappers (app.input) hand their key codes to the key handlers under these names.
    public boolean pressAction(final int keycode)
    {
        return keyDown(keycode);
    }

    public boolean handleActionDown(final int keycode)
    {
        return keyDown(keycode);
    }

    public boolean releaseAction(final int keycode)
    {
        return keyUp(keycode);
    }

    public boolean handleActionUp(final int keycode)
    {
        return keyUp(keycode);
    }

    //--------------------------------------------------------------------
    // MISC GETTERS
    //--------------------------------------------------------------------

    public int getDesignHeight()
    {
        // The design resolution is fixed at 640×360 whatever the window size; touch scaling and
        // the wait screen both use it.
        return 360;
    }

    public int getDesignWidth()
    {
        return 640;
    }
}
