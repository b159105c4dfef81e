package unnamed;

import android.content.Context;

import com.google.android.vending.licensing.Obfuscator;
import com.google.android.vending.licensing.Policy;

/**
 * The policy handed to the licence checker. With keepResponse the last answer of the licensing
 * service is kept, obfuscated, through PolicyPreferences.
 */
public class LicensePolicy implements Policy {
    private static final String KEY_LAST_RESPONSE = "lastResponse";

    private final Obfuscator obfuscator;
    private final PolicyPreferences preferences;
    private final boolean keepResponse;

    public LicensePolicy(Context context, Obfuscator obfuscator, PolicyPreferences preferences, boolean keepResponse) {
        this.obfuscator = obfuscator;
        this.preferences = preferences;
        this.keepResponse = keepResponse;
    }

    @Override
    public void processServerResponse(int response) {
        if (keepResponse) {
            preferences.putString(KEY_LAST_RESPONSE, obfuscator.obfuscate(Integer.toString(response), KEY_LAST_RESPONSE));
        }
    }
}
