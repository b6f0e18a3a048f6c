/*
 * Runnable whose only action is a call to ExtensionManager.showDialogs.
 */
package app.pelnefen;

public final class ShowDialogTask implements Runnable {
    @Override
    public void run() {
        ExtensionManager.showDialogs();

    }
}
