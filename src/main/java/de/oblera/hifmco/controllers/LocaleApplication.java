package de.oblera.hifmco.controllers;

import android.app.Application;
import android.view.ViewConfiguration;

import de.oblera.hifmco.data.IntolerancePreferences;
import de.oblera.hifmco.repository.FoodRepository;

import java.lang.reflect.Field;
import java.util.Locale;

public class LocaleApplication extends Application {

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(LocaleApplication.class);

    protected FoodRepository repository;
    protected IntolerancePreferences preferences;

    // app starts with app locale that represents Android setting
    private Locale locale = Locale.getDefault();
    /**
     * Set when the user picks a language, so the next locale check is skipped once.
     */
    private boolean suppressLocaleCheck = false;

    public void applyLocale() {
        repository.setLocale(getLocale());
    }

    // Locale tag can be "auto" in which case the system locale is used
    public void setLocale(String localeTag) {
        Locale locale = parseLocale(localeTag);
        repository.setLocale(locale);
        suppressLocaleCheck = true;
    }

    /**
     * Any tag other than "auto" is taken as a language code: "de" gives German.
     */
    public Locale parseLocale(String localeTag) {
        Locale locale;
        if (localeTag.equals("auto")) {
            locale = this.locale;
        } else {
            locale = new Locale(localeTag);
        }
        return locale;
    }

    /**
     * If there is an initial locale change, we use it.
     */
    public void detectSystemLocaleChange() {
        // This may already be the app's chosen locale, because LocalizedActivity sets the default.
        Locale systemLocale = Locale.getDefault();
        Locale appLocale = getLocale();


        if (suppressLocaleCheck) {
            suppressLocaleCheck = false;

            // we set the system locale
            // => no change is required
            return;
        }

        // It counts as a change only if the system locale differs from both the app locale and the
        // stored "auto" locale.
        if (!systemLocale.equals(appLocale) && !systemLocale.equals(this.locale)) {
            // our "auto" locale changed
            this.locale = systemLocale;
            repository.setLocale(getLocale());
            logger.info("Changed initial locale: {}", systemLocale);
        }
    }

    public FoodRepository getRepository() {
        return repository;
    }

    public Locale getLocale() {
        return parseLocale(preferences.getLanguage());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Forces the menu key flag off so the overflow menu shows in the action bar. Any failure
        // keeps the default behaviour.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            //noinspection JavaReflectionMemberAccess
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore

        }
    }
}
