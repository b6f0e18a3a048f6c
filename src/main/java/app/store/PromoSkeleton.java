package app.store;

import app.game.ObjectList;

/**
 * Holds laid-out text lines and draws them at an origin with a scaled font.
 */
public class PromoSkeleton
{
	public final int marginLeft;
	public final int marginTop;
	public final int marginRight;
	public int columns;
	public ObjectList lines;
	public String name;
	public int rows;
	public float spacing;
	public int padding;
	public int lineHeight;
	public float scale;
	public Vector3 position;
	public BitmapFont font;
	public int lineCount;
	public String[] tokens;
	public com.badlogic.gdx.graphics.Color[] colorSpans;
	public float scaleFactor;
	public BitmapFont textFont;
	public TextLine[] texts;

	/**
	 * Margins are 0 and texts stays null (clone fills it), so draw cannot run on an instance made
	 * here alone.
	 */
	public PromoSkeleton() {
		this.marginLeft = 0;
		this.marginTop = 0;
		this.marginRight = 0;
	}

	/**
	 * n and n2 are the origin, and n3 times scaleFactor is the font scale. n4 to n7 reach only
	 * uncoloured lines.
	 */
	public void draw(final com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, final float n, final float n2, final float n3, final int n4, final int n5, final int n6, final int n7) {
		for ( int length = this.texts.length, i = 0; i < length; ++i ) {
			if ( this.texts[i].colorSpans == null ) {
				this.textFont.drawText( this.texts[i].text, batch, n + this.texts[i].offsetX, n2 + this.texts[i].offsetY, n4, n5, n6, n7, n3 * this.scaleFactor );
			}
			else {
				this.textFont.drawText( this.texts[i].text, batch, n + this.texts[i].offsetX, n2 + this.texts[i].offsetY, this.texts[i].colorSpans, n3 * this.scaleFactor, n3 * this.scaleFactor );
			}
		}
	}

	@Override
	public PromoSkeleton clone() {
		final PromoSkeleton promoSkeleton = new PromoSkeleton();
		promoSkeleton.name = this.name;
		promoSkeleton.font = this.font;
		promoSkeleton.lines = this.lines;
		promoSkeleton.scale = this.scale;
		promoSkeleton.spacing = this.spacing;
		promoSkeleton.lineHeight = this.lineHeight;
		promoSkeleton.lineCount = this.lineCount;
		promoSkeleton.columns = this.columns;
		promoSkeleton.rows = this.rows;
		promoSkeleton.padding = this.padding;
		promoSkeleton.position = this.position;
		promoSkeleton.tokens = this.tokens;
		promoSkeleton.colorSpans = this.colorSpans;
		promoSkeleton.scaleFactor = this.scaleFactor;
		promoSkeleton.textFont = this.textFont;
		promoSkeleton.texts = this.texts;
		return promoSkeleton;
	}

	public PromoSkeleton(final BitmapFont textFont, final int lineHeight, final String s, final int n, final int n2, final float scaleFactor, final int n3, final String[] tokens, final com.badlogic.gdx.graphics.Color[] colorSpans) {
		this.textFont = textFont;
		this.lineHeight = lineHeight;
		this.scaleFactor = scaleFactor;
		this.tokens = tokens;
		this.colorSpans = colorSpans;
		// this.lineCount is still 0 here; it is assigned on the next line.
		this.texts = TextLine.layoutLines( s, textFont, lineHeight, this.lineCount, n, n2, n3, scaleFactor, tokens, colorSpans );
		// Holds a pixel height, not a count. Example: 3 lines, font line height 20, n3 4,
		// scaleFactor 1.5 gives 3 * 24 * 1.5 = 108.
		this.lineCount = (int) ( this.texts.length * ( textFont.getLineHeight() + n3 ) * scaleFactor );
		this.marginLeft = n;
		this.marginTop = n2;
		this.marginRight = n3;
	}
}
