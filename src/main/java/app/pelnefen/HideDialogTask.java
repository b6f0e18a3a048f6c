/*
 * Runnable that calls ExtensionManager.hideDialogs, then onDialogsHidden, in that order.
 */
package app.pelnefen;

public final class HideDialogTask implements Runnable {
    @Override
    public void run() {
        ExtensionManager.hideDialogs();
        ExtensionManager.onDialogsHidden();

    }
}
