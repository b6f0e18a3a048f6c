package app.store;

import app.game.ObjectList;
import com.badlogic.gdx.utils.Disposable;

public class EffectManager {
	
	public static ObjectList<Disposable> effects;
	
	public static boolean enabled;

	/**
	 * Effects are dropped while disabled. The list is created on first use.
	 */
	public static void addEffect(Disposable effect) {
		if (!enabled) {
			return;
		}
		if (effects == null) {
			effects = new ObjectList<Disposable>();
		}
		
		effects.add(effect);
	}
	
	public static void disable() {
		enabled = false;
		
		effects = null;
	}

	public static void disposeAll() {
		if (effects != null) {
			for (int i = 0; i < effects.size(); i++) {
				try {
					// One failing effect is ignored so the rest are still disposed. The list is cleared
					// afterwards, so each effect is disposed once.
					effects.get(i).dispose();
				} catch (Exception e1) {
				}
			}
			
			effects.clear();
		}
		
	}
}
