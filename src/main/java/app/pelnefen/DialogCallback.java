/*
 * Callback for a two-way choice, with one method each for accepting and declining.
 */
package app.pelnefen;

public interface DialogCallback {
    void onAccept();
    void onDecline();
}
