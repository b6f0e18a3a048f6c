/*
 * Attached to the confirm button: a D-pad up press moves focus from the button back to the picker
 * and makes the picker focusable, including in touch mode.
 */
package app.pelnefen;

import android.view.KeyEvent;
import android.view.View;

public class PickerKeyListener implements View.OnKeyListener {
    public final AgeDialogBuilder builder;

    public PickerKeyListener(AgeDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                AgeConsentDialog.getConfirmButton(builder.dialog).clearFocus();
                AgeConsentDialog.getPicker(builder.dialog).requestFocus();
                AgeConsentDialog.getPicker(builder.dialog).setFocusable(true);
                AgeConsentDialog.getPicker(builder.dialog).setFocusableInTouchMode(true);


            }
        }
        // Returning false lets the button still handle the key itself.
        return false;

    }

}
