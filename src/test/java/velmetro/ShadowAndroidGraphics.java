package velmetro;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL. Before it builds its GL view, libGDX asks EGL whether the device offers
 * an OpenGL ES 2.0 configuration; on the test device the answer is yes. No GL context is ever made,
 * so the game view gets no surface and the game itself (with its licence check) is never created.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
