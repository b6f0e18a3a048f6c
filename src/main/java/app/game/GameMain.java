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
    public static boolean loading;
    public static boolean paused2;
    public static boolean ready;
    public static long mainThreadId;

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
    public PlatformBridge platform;

    public GameManager engine;
    public ModelBatch scene;

    public PolygonSpriteBatch canvas;
    public SkeletonRenderer skeletonRenderer;

    public int viewWidth;
    public int viewHeight;

    public long lastFrameMillis;
    public long accumulator;

    public long lastNanos;
    public long updateStartNanos;
    public long renderEndNanos;

    public float elapsedSeconds;
    public float avgFrameTime;

    public Matrix4 projection;
    public Matrix4 viewMatrix;

    public int fps;
    public int frameTimeSum;
    public int frameTimeCount;
    public long lastFrameStamp;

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

        instance = this;
        platform = bridge;
    }

    public static void resetLoadFlags()
    {
        loading = false;
        paused2 = false;
    }

    public void accumulateTime(final double delta)
    {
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
        if (engine != null)
        {
            GameManager.font.frontView.update(width, height, true);
            GameManager.font.backView.update(width, height, true);
        }
        viewWidth = width;
        viewHeight = height;
    }

    public final void drawScene()
    {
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
            try
            {
                engine.paint(canvas, 0.0f);
                engine.paintGui(canvas);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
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
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        canvas = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(false);

        AppInitializer.initAll();

        engine = new GameManager();

        LifecycleManager.onCreate();

        projection = GameManager.font.frontCamera.combined;
        viewMatrix = GameManager.font.backCamera.combined;

        engine.shutdown();
    }

    //--------------------------------------------------------------------
    // GAME LOOP
    //--------------------------------------------------------------------

    public final void tick()
    {
        if (GameMain.loading && !ended)
        {
            if (!GameMain.paused2)
            {
                GameManager.pause();
                GameMain.paused2 = true;
            }
            return;
        }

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
        LifecycleManager.onExit();
        Gdx.app.exit();
    }

    //--------------------------------------------------------------------
    // INPUT ACCESSORS
    //--------------------------------------------------------------------

    public float[] getGravity()
    {
        gravity[0] = Gdx.input.getAccelerometerX() / 10.0f;
        gravity[1] = Gdx.input.getAccelerometerY() / 10.0f;
        gravity[2] = Gdx.input.getAccelerometerZ() / 10.0f;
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
        return Storage.readWithDefault("rateApp", "---").equals("---");
    }

    public void openStore()
    {
        platform.hideAd();
    }

    //--------------------------------------------------------------------
    // LIFECYCLE OVERRIDES
    //--------------------------------------------------------------------

    @Override
    public void pause()
    {
        paused = true;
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
        final long frameTime = delta > 80L ? 16L : delta;
        accumulator += frameTime;
        updateStartNanos = System.nanoTime();

        while (accumulator >= 16L)
        {
            tick();
            accumulator -= 16L;
            if (accumulator <= 4L)
            {
                accumulator = 0L;
            }
        }
        drawScene();
        renderEndNanos = System.nanoTime();
        accumulateTime((renderEndNanos - updateStartNanos) / (float)deltaNanos);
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
            frameTimeSum = (int)(frameTimeSum + 1000.0f / (now - lastFrameStamp));
            ++frameTimeCount;
            lastFrameStamp = now;
            if (now - fpsWindowStart > 1000L)
            {
                fps = frameTimeSum / frameTimeCount;
                frameTimeSum = 0;
                frameTimeCount = 0;
                fpsWindowStart = now;
            }
            Sprite.drawText(g, "fps: " + fps, 0.0f, 0.0f, 255, 0, 0, 255);
            Sprite.drawText(g, "rc: " + g.renderCalls, 0.0f, Sprite.getFontSize(), 255, 0, 0, 255);
        }
    }

    //--------------------------------------------------------------------
    // INPUT HANDLERS
    //--------------------------------------------------------------------

    public final void clearVolumeFlag(final int keycode)
    {
        if (keycode != 4 && keycode != 24 && keycode != 25)
        {
            GameManager.vsync = false;
        }
    }

    @Override
    public boolean keyDown(final int keycode)
    {
        clearVolumeFlag(keycode);
        if (GameManager.debugMode && GameManager.currentScreen.children.size() > 0)
        {
            for (int i = GameManager.currentScreen.children.size() - 1; i >= 0; --i)
            {
                GameManager.currentScreen.children.get(i).onKeyUp(keycode);
            }
        }
        switch (keycode)
        {
            case 4:
                // Android's back key reaches the screens through the device's key mapper.
                ControllerListener.getInstance();
                ControllerListener.handler.onKeyDown(keycode);
                break;
            case 19:
                engine.keyPressed(114);
                break;
            case 20:
                engine.keyPressed(115);
                break;
            case 21:
                engine.keyPressed(116);
                break;
            case 22:
                engine.keyPressed(117);
                break;
            case 32:
                engine.keyPressed(152);
                break;
            case 51:
                engine.keyPressed(153);
                break;
            case 47:
                engine.keyPressed(151);
                break;
            case 29:
                engine.keyPressed(150);
                break;
            case 50:
                engine.keyPressed(50);
                break;
            case 23:
            case 66:
                engine.keyPressed(122);
                break;
            case 59:
                engine.keyPressed(125);
                break;
            case 60:
                engine.keyPressed(126);
                break;
            case 67:
                engine.keyPressed(124);
                break;
            case 111: // Keys.ESCAPE
                engine.keyPressed(123);
                break;
            case 82:
                engine.keyPressed(158);
                break;
            case 31:
                engine.keyPressed(158);
                break;
            case 38:
                engine.keyPressed(154);
                break;
            case 39:
                engine.keyPressed(155);
                break;
            case 40:
                engine.keyPressed(156);
                break;
            case 7:
                engine.keyPressed(113);
                break;
            case 8:
                engine.keyPressed(104);
                break;
            case 9:
                engine.keyPressed(105);
                break;
            case 10:
                engine.keyPressed(106);
                break;
            case 11:
                engine.keyPressed(107);
                break;
            case 12:
                engine.keyPressed(108);
                break;
            case 13:
                engine.keyPressed(109);
                break;
            case 14:
                engine.keyPressed(110);
                break;
            case 15:
                engine.keyPressed(111);
                break;
            case 16:
                engine.keyPressed(112);
                break;
        }
        return true;
    }

    @Override
    public boolean keyUp(final int keycode)
    {
        switch (keycode)
        {
            case 19:
                engine.keyReleased(114);
                break;
            case 20:
                engine.keyReleased(115);
                break;
            case 21:
                engine.keyReleased(116);
                break;
            case 22:
                engine.keyReleased(117);
                break;
            case 32:
                engine.keyReleased(152);
                break;
            case 51:
                engine.keyReleased(153);
                break;
            case 47:
                engine.keyReleased(151);
                break;
            case 29:
                engine.keyReleased(150);
                break;
            case 50:
                engine.keyReleased(50);
                break;
            case 23:
            case 66:
                engine.keyReleased(122);
                break;
            case 59:
                engine.keyReleased(125);
                break;
            case 60:
                engine.keyReleased(126);
                break;
            case 67:
                engine.keyReleased(124);
                break;
            case 111: // Keys.ESCAPE
                engine.keyReleased(123);
                break;
            case 82:
                engine.keyReleased(158);
                break;
            case 31:
                engine.keyReleased(158);
                break;
            case 38:
                engine.keyReleased(154);
                break;
            case 39:
                engine.keyReleased(155);
                break;
            case 40:
                engine.keyReleased(156);
                break;
            case 7:
                engine.keyReleased(113);
                break;
            case 8:
                engine.keyReleased(104);
                break;
            case 9:
                engine.keyReleased(105);
                break;
            case 10:
                engine.keyReleased(106);
                break;
            case 11:
                engine.keyReleased(107);
                break;
            case 12:
                engine.keyReleased(108);
                break;
            case 13:
                engine.keyReleased(109);
                break;
            case 14:
                engine.keyReleased(110);
                break;
            case 15:
                engine.keyReleased(111);
                break;
            case 16:
                engine.keyReleased(112);
                break;
        }
        return true;
    }

    @Override
    public boolean keyTyped(final char ch)
    {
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
        GameManager.vsync = true;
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
        return 360;
    }

    public int getDesignWidth()
    {
        return 640;
    }
}
