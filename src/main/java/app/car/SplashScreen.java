/*
 * Shows a logo on white and then a help image before moving to the next view. onUpdate measures
 * time against the construction time, sets logoDone and later switches the view, while onRender
 * picks the image from logoDone. Disposing the screen turns effects on and loads the game sounds.
 */
package app.car;

import app.game.Sprite;
import app.store.EffectManager;
import app.store.GameManager;
import app.store.Screen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class SplashScreen extends Screen {
	public Sprite logoImage;
	public Sprite helpImage;
	public long startTime;
	public boolean logoDone;
	
	public SplashScreen() {
		this.logoImage = new Sprite("/images/company_logo.png", true);
		// The help image variant is fixed by GameMain.menuReady at construction time.
		this.helpImage = GameMain.menuReady ? new Sprite("images/help_screen_keys.png", true) : new Sprite("images/help_screen.png", true);
		// Timing counts from construction.
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public void onDispose() {
		// Once the splash is gone, effects are enabled and sounds are loaded. The logo reference
		// is then dropped.
		EffectManager.enabled = true;
		GameMain.loadSounds();
		this.logoImage = null;
	}

	// the logo shows for two seconds, then the help image until the third second
	@Override
	public void onUpdate() {
		long endTime = System.currentTimeMillis();
		// Elapsed time only advances the screen when onUpdate is called. Above 2000 ms the help
		// image shows, and above 3000 ms the view changes.
		if((endTime - startTime) > 2000L) {
			logoDone = true;
			
			if((endTime - startTime) > 3000L) {
				GameMain.switchView(302);
			}
		}
	}
	
	@Override
	public void onBack() {}
	@Override
	public void refreshFocusTargets() {}

	@Override
	public void onRender(PolygonSpriteBatch canvas, float delta) {
		if(logoDone) {
			// Both images are centred. A 480 wide screen and a 200 wide image give x = 240 - 100 =
			// 140.
			Sprite.drawAt(canvas, this.helpImage, ((GameManager.screenWidth / 2) - (this.helpImage.getWidth() / 2)), ((GameManager.screenHeight / 2) - (this.helpImage.getHeight() / 2)));
		} else {
			// Fills the whole screen with white behind the logo.
			Sprite.drawPixel(canvas, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
			Sprite.drawAt(canvas, this.logoImage, ((GameManager.screenWidth / 2) - (this.logoImage.getWidth() / 2)), ((GameManager.screenHeight / 2) - (this.logoImage.getHeight() / 2)));
		}
	}
	
	@Override
	public void onPaint(PolygonSpriteBatch canvas) {}
	@Override
	public void onPointerDown(int x, int y, int id) {}
	@Override
	public void onPointerUp(int x, int y, int id) {}
	@Override
	public void onDialogResult(int result, int dialogId) {}
	@Override
	public void onPointerDrag(int pointer, int x, int y) {}
	@Override
	public void onPause() {}
	@Override
	public void onResume() {}
	@Override
	public void onKeyDown(int keyCode) {}
	@Override
	public void onKeyUp(int keyCode) {}
}
