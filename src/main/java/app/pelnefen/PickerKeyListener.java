package app.pelnefen;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener on the confirm button.
 */
public class PickerKeyListener implements View.OnKeyListener {
    public final AgeDialogBuilder age;

    public PickerKeyListener(AgeDialogBuilder age) {
        this.age = age;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // D-pad up moves focus back to the picker. Returning false does not consume the event.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                AgeConsentDialog.getConfirmButton(age.dialog).clearFocus();
                AgeConsentDialog.getPicker(age.dialog).requestFocus();
                AgeConsentDialog.getPicker(age.dialog).setFocusable(true);
                AgeConsentDialog.getPicker(age.dialog).setFocusableInTouchMode(true);


            }
        }
        return false;

    }

}
