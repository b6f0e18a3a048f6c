/*
 * Runnable whose only action is a call to Utility.saveState.
 */
package app.pelnefen;

import app.pelnefen.util.Utility;

public final class SaveStateTask implements Runnable {
    @Override
    public void run() {
        Utility.saveState();
    }
}
