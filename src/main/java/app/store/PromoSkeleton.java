package app.store;

import app.game.ObjectList;

/**
 * Holds laid-out text lines and draws them at an origin with a scaled font.
 */
public class PromoSkeleton
{
	public final int alignX;
	public final int alignY;
	public final int lineSpacing;
	public int columns;
	public ObjectList lines;
	public String name;
	public int rows;
	public float spacing;
	public int padding;
	public int width;
	public float scale;
	public Vector3 position;
	public BitmapFont font;
	public int height;
	public String[] keywords;
	public com.badlogic.gdx.graphics.Color[] keywordColors;
	public float scaleFactor;
	public BitmapFont textFont;
	public TextLine[] texts;

	/**
	 * Alignments and spacing are 0 and texts stays null (clone fills it), so draw cannot run on an instance made
	 * here alone.
	 */
	public PromoSkeleton() {
		this.alignX = 0;
		this.alignY = 0;
		this.lineSpacing = 0;
	}

	/**
	 * x and y are the origin, and fontScale times scaleFactor is the font scale. r, g, b and
	 * alpha reach only uncoloured lines.
	 */
	public void draw(final com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, final float x, final float y, final float fontScale, final int r, final int g, final int b, final int alpha) {
		for ( int length = this.texts.length, i = 0; i < length; ++i ) {
			if ( this.texts[i].colorSpans == null ) {
				this.textFont.drawText( this.texts[i].text, batch, x + this.texts[i].offsetX, y + this.texts[i].offsetY, r, g, b, alpha, fontScale * this.scaleFactor );
			}
			else {
				this.textFont.drawText( this.texts[i].text, batch, x + this.texts[i].offsetX, y + this.texts[i].offsetY, this.texts[i].colorSpans, fontScale * this.scaleFactor, fontScale * this.scaleFactor );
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
		promoSkeleton.width = this.width;
		promoSkeleton.height = this.height;
		promoSkeleton.columns = this.columns;
		promoSkeleton.rows = this.rows;
		promoSkeleton.padding = this.padding;
		promoSkeleton.position = this.position;
		promoSkeleton.keywords = this.keywords;
		promoSkeleton.keywordColors = this.keywordColors;
		promoSkeleton.scaleFactor = this.scaleFactor;
		promoSkeleton.textFont = this.textFont;
		promoSkeleton.texts = this.texts;
		return promoSkeleton;
	}

	public PromoSkeleton(final BitmapFont textFont, final int width, final String text, final int alignX, final int alignY, final float scaleFactor, final int lineSpacing, final String[] keywords, final com.badlogic.gdx.graphics.Color[] keywordColors) {
		this.textFont = textFont;
		this.width = width;
		this.scaleFactor = scaleFactor;
		this.keywords = keywords;
		this.keywordColors = keywordColors;
		// this.height is still 0 here; it is assigned on the next line.
		this.texts = TextLine.layoutLines( text, textFont, width, this.height, alignX, alignY, lineSpacing, scaleFactor, keywords, keywordColors );
		// Holds a pixel height. Example: 3 lines, font line height 20, lineSpacing 4,
		// scaleFactor 1.5 gives 3 * 24 * 1.5 = 108.
		this.height = (int) ( this.texts.length * ( textFont.getLineHeight() + lineSpacing ) * scaleFactor );
		this.alignX = alignX;
		this.alignY = alignY;
		this.lineSpacing = lineSpacing;
	}
}
