/*
 * Keeps one optional licence date in the private "License" preferences file as epoch milliseconds
 * under a single key. The getter maps a missing key to null and the setter maps null to removal,
 * so null survives a round trip.
 */
package de.oblera.hifmco;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

import java.util.Date;

/**
 * Stores the date of the last granted licence for the older screens; null means none.
 */
public class DatabaseHandle {
    private static final String KEY_LICENSE_DATE = "license_date";

    private final SharedPreferences prefs;

    @Inject
    public DatabaseHandle(Context context) {
        prefs = context.getSharedPreferences("License", Context.MODE_PRIVATE);
    }

    public Date getLicenseDate() {
        // contains is checked first because the 0 default of getLong would otherwise come back as
        // the epoch date instead of null.
        return prefs.contains(KEY_LICENSE_DATE) ? new Date(prefs.getLong(KEY_LICENSE_DATE, 0)) : null;
    }

    public void setLicenseDate(Date date) {
        if (date == null) {
            prefs.edit().remove(KEY_LICENSE_DATE).commit();
        } else {
            prefs.edit().putLong(KEY_LICENSE_DATE, date.getTime()).commit();
        }
    }
}
