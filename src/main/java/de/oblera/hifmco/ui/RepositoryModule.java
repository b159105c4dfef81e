package de.oblera.hifmco.ui;

import android.content.Context;

import com.google.inject.AbstractModule;

import de.oblera.hifmco.repository.FoodRepository;
import de.oblera.hifmco.repository.SharedFoodRepository;

/**
 * RoboGuice module of the older screens (listed in roboguice_modules): they get the app's shared
 * food repository.
 */
public class RepositoryModule extends AbstractModule {
    private final Context context;

    public RepositoryModule(Context context) {
        this.context = context;
    }

    @Override
    protected void configure() {
        bind(FoodRepository.class).toInstance(SharedFoodRepository.getInstance(context));
    }
}
