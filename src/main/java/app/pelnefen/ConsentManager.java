package app.pelnefen;

import app.pelnefen.util.Storage;
import app.pelnefen.util.Utility;

/**
 * The game's consent step, run first by StartupTask: it shows the age dialog while no answer is
 * saved, and saves the answer ("userAge", "userAgeConsent") that AgeConsentDialog.hasConsent reads.
 */
public class ConsentManager
{
	public static void init(Object activity) {
		if (!AgeConsentDialog.getInstance().hasConsent())
			AgeConsentDialog.getInstance().show(false);
	}

	public static void onAgeSelected(int age, boolean consent) {
		Storage.save("userAge", String.valueOf(age));
		Storage.save("userAgeConsent", String.valueOf(consent));
		Utility.saveState();
	}
}
