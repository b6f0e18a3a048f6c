// Stand-in for the cross-promotion service's spot (a promoted item's kind, content and rectangle in
// design units). The stand-in configures none.
package app.game.engine.ui.promo;

public class PromoSpot
{
	public enum Type { WEB_VIEW, TRANSPARENT_WEB_VIEW, NATIVE_AD, PROMO_ANIM }

	public Type type;
	public boolean ready;
	public String url;
	public String id;
	public String content;
	public String animationName;
	public String altAnimationName;
	public String hitBoxName;
	public float x;
	public float y;
	public float width;
	public float height;
}
