package de.oblera.hifmco.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * A thin wrapper that makes the SourceCatalogBase a singleton.
 *
 */
public final class SourceCatalog extends SourceCatalogBase {
    private static SourceCatalog instance;
    private Context appContext;

    private SourceCatalog(Context context) {
        super(context);
        this.appContext = context;

    }

    /**
     * Only the first call creates the instance. Contexts passed in later calls are ignored.
     */
    public static SourceCatalog getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // Storing the application context keeps this long-lived instance from holding on to an
            // activity.
            instance = new SourceCatalog(context.getApplicationContext());

            instance.initialize();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }


    private void initialize() {
    }
}
