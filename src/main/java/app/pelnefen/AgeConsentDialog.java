/*
 * Holds the state of an age-selection overlay: its views, the picker labels, the chosen age and
 * whether consent was given. show loads a font and the label list, then posts an AgeDialogBuilder
 * to the UI thread. That builder inflates the views, stores them through the static setters and
 * toggles the container onto the game layout. The builder registers getSharedInstance, not its own
 * dialog, as the picker listener, so picker changes reach the object getInstance created.
 * onValueChange enables the confirm button for any label other than "--".
 */
package app.pelnefen;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pelnefen.util.Utility;

public class AgeConsentDialog implements NumberPicker.OnValueChangeListener {
    public TextView title;
    public NumberPicker picker;
    public Button confirmButton;
    public RelativeLayout container, layout;
    public Typeface typeface;

    public int selectedAge;
    public String selectedLabel;
    /**
     * consented is set by the confirm click; dismissed is set only by markDismissed.
     */
    public boolean consented = false, dismissed = false;
    public String[] ageLabels;
    /**
     * Sized to the full screen when the object is built; toggleVisibility applies it to the
     * container when adding it.
     */
    public final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utility.getScreenWidth(), Utility.getScreenHeight());

    public static AgeConsentDialog instance;

    public void markDismissed() {
        dismissed = true;
    }

    public static AgeConsentDialog getInstance() {
        if (instance == null)
            instance = new AgeConsentDialog();
        return instance;
    }

    public static AgeConsentDialog getSharedInstance() {
        return instance;
    }

    public void show(boolean forced) {

        try {
            // A failure here, such as a missing font asset, is printed and the builder is never
            // posted, so nothing is shown.
            typeface = Typeface.createFromAsset(((Context) ExtensionManager.context).getAssets(), "donotdelete/dialog_font.ttf");
            // Index 0, "--", is the placeholder that keeps the confirm button disabled; with six
            // labels the picker values run from 0 to 5.
            ageLabels = new String[]{"--","1 - 5","6 - 8","9 - 12", "13 - 17", "18+"};
            ageLabels[0] = "--";
            Utility.runOnUiThread(new AgeDialogBuilder(this, forced));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the container to the game layout when it is not shown and removes it otherwise;
     * container must already be set by AgeDialogBuilder.
     */
    public final void toggleVisibility() {
        new RelativeLayout.LayoutParams(Utility.getScreenWidth(), Utility.getScreenHeight());
        if (!container.isShown()) {
            // The container is added only when the inner layout was found inside it, though its
            // layout params are set either way.
            if (layout != null)
                ((RelativeLayout) ExtensionManager.gameLayout).addView(container);
            container.setLayoutParams(layoutParams);
        } else {
            ((RelativeLayout) ExtensionManager.gameLayout).removeView(container);
        }
    }

    /**
     * True if consent was given in this session, if a saved userAge other than "0" exists, or if a
     * saved userAgeConsent other than "NA" exists; all comparisons ignore case.
     */
    public boolean hasConsent() {
        return consented
                || !Utility.getSavedString("userAge", "0").equalsIgnoreCase("0")
                || !Utility.getSavedString("userAgeConsent",
                "NA").equalsIgnoreCase("NA");
    }

    /**
     * Returns 0 when no age is saved or when the saved value is not an integer.
     */
    public int getSavedAge() {
        try {
            return Integer.parseInt(Utility.getSavedString("userAge", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // The length check keeps a picker value past the end of the labels from indexing out of
        // range.
        if (ageLabels != null && newVal < ageLabels.length) {
            if (ageLabels[newVal].equalsIgnoreCase("--")) {
                if (confirmButton != null) {
                    confirmButton.setEnabled(false);
                    confirmButton.setClickable(false);
                }
            } else {
                if (confirmButton != null) {
                    confirmButton.setEnabled(true);
                    confirmButton.setClickable(true);
                    // selectedLabel changes only for a real label while the button exists, so
                    // moving back to "--" keeps the previous label.
                    selectedLabel = ageLabels[newVal];
                }
            }
        }

    }

    /**
     * These static setters and getters let the builder and the listeners read and write the
     * dialog's fields.
     */
    public static TextView setTitleView(AgeConsentDialog dialog, TextView title) {
        dialog.title = title;
        return title;
    }

    public static RelativeLayout setContainer(AgeConsentDialog dialog,
                                               RelativeLayout container) {
        dialog.container = container;
        return container;
    }

    public static RelativeLayout setLayout(AgeConsentDialog dialog,
                                            RelativeLayout layout) {
        dialog.layout = layout;
        return layout;
    }

    public static RelativeLayout getContainer(AgeConsentDialog dialog) {

        return dialog.container;
    }

    public static NumberPicker setPicker(AgeConsentDialog dialog,
                                          NumberPicker picker) {
        dialog.picker = picker;
        return picker;
    }

    public static NumberPicker getPicker(AgeConsentDialog dialog) {
        return dialog.picker;
    }

    public static Button getConfirmButton(AgeConsentDialog dialog) {
        return dialog.confirmButton;
    }

    public static Button setConfirmButton(AgeConsentDialog dialog,
                                           Button confirmButton) {
        dialog.confirmButton = confirmButton;
        return confirmButton;
    }

    public static Typeface getTypeface(AgeConsentDialog dialog) {
        return dialog.typeface;
    }

    public static String getSelectedLabel(AgeConsentDialog dialog) {
        return dialog.selectedLabel;
    }

    public static int getSelectedAge(AgeConsentDialog dialog) {
        return dialog.selectedAge;
    }

    public static TextView getTitleView(AgeConsentDialog dialog) {
        return dialog.title;
    }

    public static int setSelectedAge(AgeConsentDialog dialog, int age) {
        dialog.selectedAge = age;
        return age;
    }

    public static boolean setConsented(AgeConsentDialog dialog, boolean consented) {
        dialog.consented = consented;
        return consented;

    }

    public static void toggleDialog(AgeConsentDialog dialog) {
        dialog.toggleVisibility();
    }
}
