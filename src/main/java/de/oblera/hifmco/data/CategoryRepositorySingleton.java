/*
 * Provides one process-wide CategoryRepository: getInstance builds it on the first call and
 * returns the same object on every later call.
 */
package de.oblera.hifmco.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryRepositorySingleton extends CategoryRepository {


    private Context context;

    private CategoryRepositorySingleton(Context context) {
        super();
        this.context = context;
    }
    public static CategoryRepositorySingleton getInstance(Context context) {
        if (instance == null) {
            // The view-change notifier is set to null while the instance is built, and the
            // caller's notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's context, so the static
            // instance does not hold on to an Activity.
            instance = new CategoryRepositorySingleton(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private static CategoryRepositorySingleton instance;

    private void initialize() {
    }

}
