/*
 * Turns the confirmed picker label into an age, reports it to ConsentManager, removes the dialog
 * from the game layout and marks consent as given.
 */
package app.pelnefen;

import android.view.View;
import android.widget.RelativeLayout;

public class ConfirmClickListener implements View.OnClickListener {
    public final AgeDialogBuilder builder;

    public ConfirmClickListener(AgeDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as a label that does not parse, is printed, and the dialog stays on
        // screen without consent.
        try {
            if (!AgeConsentDialog.getSelectedLabel(builder.dialog).equalsIgnoreCase("") &&
                    !AgeConsentDialog.getSelectedLabel(builder.dialog).equalsIgnoreCase("--")) {
                // "18+" has no hyphen, so it maps straight to 18; a label such as "9 - 12" gives
                // 12.
                if (AgeConsentDialog.getSelectedLabel(builder.dialog).equalsIgnoreCase("18+"))
                    AgeConsentDialog.setSelectedAge(builder.dialog, 18);
                else {
                    // the upper bound of the selected range is taken as the age
                    AgeConsentDialog.setSelectedAge(builder.dialog,
                            Integer.parseInt(AgeConsentDialog.getSelectedLabel(builder.dialog).substring(
                                            AgeConsentDialog.getSelectedLabel(builder.dialog).indexOf("-") + 1
                                    )
                                            .trim()));
                }
            }

            // Runs even when no label was parsed, and then passes whatever selectedAge already
            // holds, 0 by default.
            ConsentManager.onAgeSelected(AgeConsentDialog.getSelectedAge(builder.dialog), true);
            ((RelativeLayout) ExtensionManager.gameLayout).removeView(AgeConsentDialog.getContainer(builder.dialog));
            AgeConsentDialog.setConsented(builder.dialog, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
