/*
 * Callback interface with one no-argument method that returns nothing.
 */
package app.pelnefen;

public interface Callback {
    void onDone();
}
