package de.oblera.hifmco.repository;

import android.content.Context;

import de.oblera.hifmco.data.CategoryRepositorySingleton;
import de.oblera.hifmco.data.CommentDatabaseSingleton;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;
import de.oblera.hifmco.data.SourceCatalog;
import de.oblera.hifmco.data.SourceLoaderSingleton;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton that wires the dependencies of the FoodRepository.
 *
 */
public final class SharedFoodRepository extends FoodRepository {
    private static SharedFoodRepository instance;
    private Context context;

    private SharedFoodRepository(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the first call builds and wires the instance. The application context is stored so the
     * singleton does not keep an activity alive.
     */
    public static SharedFoodRepository getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            instance = new SharedFoodRepository(context.getApplicationContext());

            instance.initDependencies();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * The inherited fields stay null until this runs, so it must come before any query on the
     * repository.
     */
    private void initDependencies() {
        preferences = IntolerancePreferencesSingleton.getInstance(context);
        commentDatabase = CommentDatabaseSingleton.getInstance(context);
        sourceLoader = SourceLoaderSingleton.getInstance(context);
        categoryStore = CategoryRepositorySingleton.getInstance(context);
        sourceCatalog = SourceCatalog.getInstance(context);
    }
}
