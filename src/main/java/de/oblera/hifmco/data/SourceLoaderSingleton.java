/*
 * Provides one process-wide SourceLoader: getInstance builds it on the first call and returns the
 * same loader on every later call.
 */
package de.oblera.hifmco.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SourceLoaderSingleton extends SourceLoader {


    private Context context;

    private SourceLoaderSingleton(Context context) {
        super(context);
        this.context = context;
    }
    public static SourceLoaderSingleton getInstance(Context context) {
        if (instance == null) {
            // The view-change notifier is set to null during construction, and the caller's
            // notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the static loader does not keep an Activity alive.
            instance = new SourceLoaderSingleton(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private static SourceLoaderSingleton instance;

    private void initialize() {
    }

}
