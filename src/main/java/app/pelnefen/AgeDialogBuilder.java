/*
 * Runs on the UI thread to build the age dialog. It inflates the age_consent layout and stores its
 * container, inner layout, title, picker and button in the dialog. It then sets up the picker over
 * the dialog's labels and attaches the key, focus and click listeners. Last, it toggles the
 * container onto the game layout. Any exception along the way is printed, and the container is not
 * added.
 */
package app.pelnefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AgeDialogBuilder implements Runnable {
    public final boolean forced;
    public final AgeConsentDialog dialog;

    public AgeDialogBuilder(AgeConsentDialog dialog, boolean forced) {
        super();
        this.dialog = dialog;
        this.forced = forced;
    }

    @Override
    public void run() {
        try {

            LayoutInflater inflater = LayoutInflater.from((Context) ExtensionManager.context);
            AgeConsentDialog.setContainer(dialog, (RelativeLayout) inflater.inflate(R.layout.age_consent, null));
            AgeConsentDialog.setLayout(dialog, (RelativeLayout) AgeConsentDialog.getContainer(dialog).findViewById(R.id.age_consent_container));
            AgeConsentDialog.setTitleView(dialog, (TextView) AgeConsentDialog.getContainer(dialog).findViewById(R.id.age_consent_title));
            AgeConsentDialog.setPicker(dialog, (NumberPicker) AgeConsentDialog.getContainer(dialog).findViewById(R.id.age_consent_picker));
            AgeConsentDialog.setConfirmButton(dialog, (Button) AgeConsentDialog.getContainer(dialog).findViewById(R.id.age_consent_button));

            // Max is labels length - 1, so for six labels the picker values 0 to 5 each show one
            // label.
            AgeConsentDialog.getPicker(dialog).setDisplayedValues(dialog.ageLabels);
            AgeConsentDialog.getPicker(dialog).setMinValue(0);
            AgeConsentDialog.getPicker(dialog).setMaxValue(dialog.ageLabels.length - 1);
            // Wrapping lets scrolling past "18+" come back round to "--".
            AgeConsentDialog.getPicker(dialog).setWrapSelectorWheel(true);
            AgeConsentDialog.getPicker(dialog).setOnValueChangedListener(AgeConsentDialog.getSharedInstance());

            // The picker starts on "--", so the button stays off until onValueChange sees a real
            // label.
            AgeConsentDialog.getConfirmButton(dialog).setEnabled(false);
            AgeConsentDialog.getConfirmButton(dialog).setClickable(false);

            if (AgeConsentDialog.getTypeface(dialog) != null) {
                AgeConsentDialog.getTitleView(dialog).setTypeface(AgeConsentDialog.getTypeface(dialog));
            }
            // The two key listeners move focus between the picker and the button for D-pad input,
            // and the focus listener swaps the picker's background.
            AgeConsentDialog.getPicker(dialog).setOnKeyListener(new AgeKeyListener(this));

            AgeConsentDialog.getPicker(dialog).setOnFocusChangeListener(new FocusBackgroundListener(this));
            AgeConsentDialog.getConfirmButton(dialog).setOnKeyListener(new PickerKeyListener(this));
            AgeConsentDialog.getConfirmButton(dialog).setOnClickListener(new ConfirmClickListener(this));
            AgeConsentDialog.toggleDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
