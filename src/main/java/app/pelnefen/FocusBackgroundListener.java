/*
 * Sets a view's background to the picker_focus drawable while it has focus and to
 * age_consent_picker otherwise; AgeDialogBuilder attaches it to the age picker.
 */
package app.pelnefen;

import android.view.View;

public class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final AgeDialogBuilder builder;

    public FocusBackgroundListener(AgeDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus)
            view.setBackgroundResource(R.drawable.picker_focus);
        else
            view.setBackgroundResource(R.drawable.age_consent_picker);

    }
}
