package app.store;

/**
 * Position, size and enabled state of a promo element; only x is settable.
 */
public interface PromoControl
{
	float getX();

	void setX(final float p0);

	void setEnabled(final boolean p0);

	float getY();

	int getWidth();

	int getHeight();

	boolean isEnabled();
}
