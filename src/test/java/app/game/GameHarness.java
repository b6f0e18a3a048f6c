package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the game (new app.game.GameMain(bridge)) in libGDX's HeadlessApplication for tests.
 * The bridge answers like a desktop with no pad and starts no licence check. Internal files are
 * read from the classpath (assets/ is on it): libGDX falls back to the classpath for an internal
 * file that is not in the working directory. The headless backend has no GL, so Gdx.gl is a
 * do-nothing GL20 whose shaders compile. Preferences start empty on every start().
 */
public class GameHarness
{
	private static final String PREFS = ".prefs/program-test/";
	private static HeadlessApplication headless;
	private static volatile Throwable loopFailure;
	private static Thread loopThread;

	public static GameMain start()
	{
		stop();
		deleteAll(new File(System.getProperty("user.home"), PREFS));
		loopFailure = null;
		Gdx.gl = Gdx.gl20 = quietGl();
		final HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = PREFS;
		final GameMain game = new GameMain(new TestBridge());
		headless = new HeadlessApplication(game, config)
		{
			{
				loopThread = mainLoopThread;
			}

			@Override
			protected void mainLoop()
			{
				try
				{
					super.mainLoop();
				}
				catch (Throwable t)
				{
					loopFailure = t;
					t.printStackTrace();
				}
			}
		};
		// Runnables run after create(); the desktop backend sizes the window right after it.
		run(() -> game.resize(game.getDesignWidth(), game.getDesignHeight()));
		return GameMain.instance;
	}

	/** Runs r on the render thread and waits for it, rethrowing what it throws. */
	public static void run(final Runnable r)
	{
		if (Thread.currentThread() == loopThread)
		{
			r.run();
			return;
		}
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		headless.postRunnable(() -> {
			try
			{
				r.run();
			}
			catch (Throwable t)
			{
				failure[0] = t;
			}
			finally
			{
				done.countDown();
			}
		});
		try
		{
			while (!done.await(50, TimeUnit.MILLISECONDS))
			{
				if (!loopThread.isAlive())
				{
					throw new AssertionError("the render loop has ended", loopFailure);
				}
			}
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		if (failure[0] instanceof RuntimeException)
			throw (RuntimeException) failure[0];
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new RuntimeException(failure[0]);
	}

	/** Checks cond on the render thread once a frame until it holds or millis have passed. */
	public static boolean waitFor(final BooleanSupplier cond, final long millis)
	{
		final long end = System.currentTimeMillis() + millis;
		final boolean[] result = new boolean[1];
		do
		{
			run(() -> result[0] = cond.getAsBoolean());
			if (result[0])
				return true;
		}
		while (System.currentTimeMillis() < end);
		return false;
	}

	public static void stop()
	{
		if (headless == null)
			return;
		headless.exit();
		headless = null;
		try
		{
			loopThread.join(10000);
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		// Loaders left waiting on the ended render loop would hold the workers of the next start.
		app.car.GameMain.executor.shutdownNow();
		app.car.GameMain.executor = java.util.concurrent.Executors.newFixedThreadPool(4);
	}

	private static void deleteAll(final File file)
	{
		final File[] children = file.listFiles();
		if (children != null)
			for (final File child : children)
				deleteAll(child);
		file.delete();
	}

	// GL20 that does nothing: names are 1, shaders compile and link, 16 texture units.
	private static GL20 quietGl()
	{
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			final String name = method.getName();
			if (name.startsWith("glGet") && args != null && args.length > 1 && args[args.length - 1] instanceof IntBuffer && args[args.length - 2] instanceof Integer)
			{
				final int pname = (Integer) args[args.length - 2];
				final boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS || pname == GL20.GL_VALIDATE_STATUS;
				((IntBuffer) args[args.length - 1]).put(0, status ? 1 : pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 0);
			}
			final Class<?> type = method.getReturnType();
			if (type == int.class)
				return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : name.equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : 0;
			if (type == boolean.class)
				return false;
			if (type == String.class)
				return "";
			return type == float.class ? 0f : null;
		});
	}

	// A desktop with no pad: the app label and version, no spinner, no store page, no licence check.
	private static class TestBridge implements PlatformBridge
	{
		public void openStorePage() {}
		public void setView(Object result) {}
		public void showProgress(String message, boolean ready) {}
		public boolean isDpadRemote(int flag) { return false; }
		public void hideProgress() {}
		public String getDeviceModel() { return "desktop"; }
		public String getVersionCode() { return "1"; }
		public String getAppLabel() { return "Program"; }
		public boolean isControllerConnected() { return false; }
		public String getVersionName() { return "1.0"; }
		public void requestRender() {}
		public void hideAd() {}
	}
}
