package de.oblera.hifmco.controllers;

import de.oblera.hifmco.data.IntolerancePreferencesSingleton;
import de.oblera.hifmco.repository.SharedFoodRepository;

public final class Application_ extends LocaleApplication {
    private static LocaleApplication instance;

    public static LocaleApplication getInstance() {
        return instance;
    }

    /**
     * repository and preferences must be set before applyLocale(), which reads the language
     * preference and passes it to the repository.
     */
    private void initComponents() {
        repository = SharedFoodRepository.getInstance(this);
        preferences = IntolerancePreferencesSingleton.getInstance(this);
        this.applyLocale();
    }

    @Override
    public void onCreate() {
        // Set first so getInstance() already works while components are created.
        instance = this;
        initComponents();
        super.onCreate();

    }
}
