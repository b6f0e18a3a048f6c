/*
 * Checks three engine helpers in one game that is started once for the whole class: removing a
 * Storage key, what the string and server response handlers hand their callback, and the name an
 * AnimationPlayer takes. The Storage and AnimationPlayer calls run on the render thread through
 * GameHarness.run, while the response handlers are called directly on the test thread.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Storage, the string request's response handler and the Spine player, in the started game.
public class EngineHelpersTest
{
	/**
	 * One game serves every test here, so the tests share its storage and static state.
	 */
	@BeforeClass
	public static void startGame()
	{
		GameHarness.start();
	}

	@AfterClass
	public static void stopGame()
	{
		GameHarness.stop();
	}

	@Test
	public void aRemovedKeyIsGoneWhileWritesAreCached()
	{
		// Write, remove and read run in one runnable, so no frame can flush cached writes between
		// them; the read must still see the removal.
		GameHarness.run(() -> {
			Storage.write("level", "7");
			Storage.remove("level");
			assertNull(Storage.read("level"));
		});
	}

	@Test
	public void aStringRequestEndsOnAnErrorStatusOrAFailure()
	{
		final List<String> results = new ArrayList<>();
		new StringResponseHandler(results::add).handleHttpResponse(response(200, "old"));
		new StringResponseHandler(results::add).failed(new Exception());
		PlatformService.setLastResponse("old");
		// setLastResponse fills in old just before this failure, yet the server handler is still
		// expected to report null.
		new ServerResponseHandler(results::add).failed(new Exception());
		// Cleared first, so the check below shows that the 404 response sets it again.
		PlatformService.setRequestDone(false);
		new StringResponseHandler(results::add).handleHttpResponse(response(404, "Not Found"));
		assertTrue("done", PlatformService.requestDone);
		// The results, in order: the body of the 200, then null for the failure, null for the
		// server failure and null for the 404.
		assertEquals(Arrays.asList("old", null, null, null), results);
	}

	@Test
	public void anAnimationWithoutANameTakesItsFolderName() throws Exception
	{
		// The folder is named skeleton and gets a copy of an existing skeleton's atlas, json and
		// png, so the player, given no name, should take the folder's name.
		final File folder = new File("target/test-anim/skeleton");
		folder.mkdirs();
		for (final String type : new String[] { ".atlas", ".json", ".png" })
			Files.copy(new File("assets/images/dialogBox/keyBoardSkeleton/skeleton" + type).toPath(), new File(folder, "skeleton" + type).toPath(), StandardCopyOption.REPLACE_EXISTING);
		GameHarness.run(() -> assertEquals("skeleton", new AnimationPlayer("/target/test-anim/skeleton/", null, 1f, null).name));
	}

	private static Net.HttpResponse response(final int status, final String body)
	{
		// The proxy answers getStatus with the status and every other method with the body string,
		// so it suits only calls that expect a String or Object.
		return (Net.HttpResponse) Proxy.newProxyInstance(Net.HttpResponse.class.getClassLoader(), new Class<?>[] { Net.HttpResponse.class },
				(proxy, method, args) -> method.getName().equals("getStatus") ? new HttpStatus(status) : body);
	}
}
