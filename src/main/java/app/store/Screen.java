package app.store;

import app.car.GameMain;
import app.game.ObjectList;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Abstract scene - defines all lifecycle methods
 *
 */
public abstract class Screen {
  public ObjectList<Screen> children = new ObjectList<Screen>();
  public int layer; 
	/**
	 * View to switch back to on the next update, or -999 when unused
	 */
	public int savedState = -999;
	
	public ObjectList<Screen> getChildren() {
		return children;
	}
	public abstract void onDispose();
	
	public abstract void refreshFocusTargets();

  public abstract void onRender(PolygonSpriteBatch renderer,float dt);
	
  public abstract void onPaint(PolygonSpriteBatch renderer);
  
	/**
	 * children acts as a stack. The last pushed screen receives input and paints on top.
	 */
	public void push(Screen screen){
		children.add(screen);
	}
	public void pop(Screen screen){
		children.remove(screen);
	}
  
	public abstract void onKeyUp(int key);
	public abstract void onKeyDown(int key);
	
  public abstract void onPointerDown(int type, int x, int y);
  public abstract void onPointerDrag(int type, int x, int y);
  public abstract void onPointerUp(int type, int x, int y);
  public abstract void onDialogResult(int result, int dialogId);
	
	/**
	 * Pause screen
	 */
	public abstract void onPause();
	
	/**
	 * Resume screen
	 */
	public abstract void onResume();

	public abstract void onUpdate();
	
	/**
	 * GameManager calls this every update. A saved view is switched to once and cleared; otherwise
	 * onUpdate runs.
	 */
	public void restoreOrUpdate() {
		if (savedState != -999) {
			GameMain.switchViewNoAnimation(savedState);
			savedState = -999;
			return;
		}
		onUpdate();
	}
	
	public abstract void onBack();

	/**
	 * Get the menu owner id - return -1 if no owner
	 * @return
	 */
	public int getOwnerId() {
		return -1;
	}
	
	/**
	 * Should return true if dynamic packs may show on this screen.
	 * @return
	 */
	public boolean showsPacks() {
		return false;
	}
}
