package app.game.engine.ui;

/**
 * A promo widget on screen that the promo client closes when its spot changes or is touched.
 */
public interface Widget
{
	void close();
}
