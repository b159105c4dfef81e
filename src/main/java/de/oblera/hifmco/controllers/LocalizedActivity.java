package de.oblera.hifmco.controllers;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public abstract class LocalizedActivity extends android.support.v7.app.AppCompatActivity {
    private Locale currentLocale;

    /**
     * Android uses the default locale unless otherwise specified. We do.
     */
    private void applyLocale() {
        // The configuration is only touched when it differs, but the applied locale is always
        // recorded for onStart().
        Locale prefLocale = ((LocaleApplication) this.getApplication()).getLocale();
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();

        if (!prefLocale.equals(configuration.locale)) {

            Locale.setDefault(prefLocale);
            configuration.setLocale(prefLocale);

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        this.currentLocale = prefLocale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ((LocaleApplication) this.getApplication()).detectSystemLocaleChange();

        // Applied before super.onCreate so the activity's resources use the chosen locale.
        applyLocale();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        applyLocale();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A language changed while this activity was stopped makes it recreate with the new
        // locale.
        Locale appLocale = ((LocaleApplication) this.getApplication()).getLocale();
        if (!currentLocale.equals(appLocale)) {
            this.recreate();
        }
    }
}
