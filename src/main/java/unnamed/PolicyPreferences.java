/*
 * Writes string values into the private "LicensePolicy" preferences file; commit() is synchronous,
 * so each value is stored before putString returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

/**
 * Where the licence policy keeps its (obfuscated) values.
 */
public class PolicyPreferences {
    private final SharedPreferences prefs;

    @Inject
    public PolicyPreferences(Context context) {
        prefs = context.getSharedPreferences("LicensePolicy", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
