/*
 * On a D-pad centre press in the picker, moves focus from the picker to the confirm button and
 * makes the button focusable, including in touch mode.
 */
package app.pelnefen;

import android.view.KeyEvent;
import android.view.View;

public class AgeKeyListener implements View.OnKeyListener {
    public final AgeDialogBuilder builder;

    public AgeKeyListener(AgeDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                AgeConsentDialog.getPicker(builder.dialog).clearFocus();
                AgeConsentDialog.getConfirmButton(builder.dialog).requestFocus();
                AgeConsentDialog.getConfirmButton(builder.dialog).setFocusableInTouchMode(true);
                AgeConsentDialog.getConfirmButton(builder.dialog).setFocusable(true);
            }
        }
        // Returning false lets the picker still handle the key itself.
        return false;

    }

}
