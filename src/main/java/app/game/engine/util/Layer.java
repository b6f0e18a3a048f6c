package app.game.engine.util;

/**
 * A drawing layer of the promo client (created, not drawn yet).
 */
public class Layer
{
}
