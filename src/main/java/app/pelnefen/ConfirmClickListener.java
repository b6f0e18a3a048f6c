package app.pelnefen;

import android.view.View;
import android.widget.RelativeLayout;

public class ConfirmClickListener implements View.OnClickListener {
    public final AgeDialogBuilder age;

    public ConfirmClickListener(AgeDialogBuilder age) {
        this.age = age;
    }

    @Override
    public void onClick(View v) {
        try {
            // An empty or "--" label leaves selectedAge unchanged. A null label throws, and the
            // exception is caught below, so no age is reported.
            if (!AgeConsentDialog.getSelectedLabel(age.dialog).equalsIgnoreCase("") &&
                    !AgeConsentDialog.getSelectedLabel(age.dialog).equalsIgnoreCase("--")) {
                // "18+" has no dash, so it maps straight to 18. Other labels take the part after
                // the dash: "13 - 17" gives 17.
                if (AgeConsentDialog.getSelectedLabel(age.dialog).equalsIgnoreCase("18+"))
                    AgeConsentDialog.setSelectedAge(age.dialog, 18);
                else {
                    // the upper bound of the selected range is taken as the age
                    AgeConsentDialog.setSelectedAge(age.dialog,
                            Integer.parseInt(AgeConsentDialog.getSelectedLabel(age.dialog).substring(
                                            AgeConsentDialog.getSelectedLabel(age.dialog).indexOf("-") + 1
                                    )
                                            .trim()));
                }
            }

            // Reports the age, removes the dialog and marks consent, in that order. An exception
            // stops the remaining steps.
            ConsentManager.onAgeSelected(AgeConsentDialog.getSelectedAge(age.dialog), true);
            ((RelativeLayout) ExtensionManager.gameLayout).removeView(AgeConsentDialog.getContainer(age.dialog));
            AgeConsentDialog.setConsented(age.dialog, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
