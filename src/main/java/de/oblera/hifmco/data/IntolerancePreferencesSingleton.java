/*
 * Provides one process-wide IntolerancePreferences: getInstance builds it on the first call, which
 * also runs the preference migration, and returns the same object on every later call.
 */
package de.oblera.hifmco.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntolerancePreferencesSingleton extends IntolerancePreferences {


    private Context context;

    private IntolerancePreferencesSingleton(Context context) {
        super(context);
        this.context = context;
    }
    public static IntolerancePreferencesSingleton getInstance(Context context) {
        if (instance == null) {
            // The view-change notifier is set to null during construction, and the caller's
            // notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the static instance does not keep an Activity
            // alive.
            instance = new IntolerancePreferencesSingleton(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private static IntolerancePreferencesSingleton instance;

    private void initialize() {
    }

}
