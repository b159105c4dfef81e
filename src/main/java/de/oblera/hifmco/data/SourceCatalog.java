package de.oblera.hifmco.data;

import android.content.Context;

import org.a.a.b.c_2;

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
            c_2 reuseKeyForSingleThread = c_2.a((c_2) null);

            // Storing the application context keeps this long-lived instance from holding on to an
            // activity.
            instance = new SourceCatalog(context.getApplicationContext());

            instance.initialize();

            c_2.a(reuseKeyForSingleThread);
        }
        return instance;
    }


    private void initialize() {
    }
}
