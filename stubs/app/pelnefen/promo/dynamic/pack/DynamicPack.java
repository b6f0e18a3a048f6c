// Stand-in for the promotion service's special-offer pack (what its server sends: ids, art paths,
// layout, price, time left). The stand-in never makes one; a test may.
package app.pelnefen.promo.dynamic.pack;

import java.io.File;

public class DynamicPack
{
	public enum State { SHOWING, SHOWN, MINIMIZED, PURCHASED }

	public String packId;
	/** The product id granted when the pack is bought. */
	public String reward;
	public String atlasPath;
	public String skeletonJsonPath;
	public File skeletonBinary;
	public String buttonImagePath;
	public String animationName;
	public String titleBoneName;
	public String priceBoneName;
	public String price;
	public String currency;
	public float posX;
	public float posY;
	public float buttonX;
	public float buttonY;
	public float scale;
	public float buttonScale;
	/** Milliseconds left in the offer. */
	public long timeLeft;
	public int chances;
	public State state;

	public void changeState(State newState) {
		state = newState;
	}

	/** The offer still runs: not bought and time left. */
	public boolean isActive() {
		return state != State.PURCHASED && timeLeft > 0;
	}
}
