/*
 * Checks that LocaleApplication follows the system default locale while in auto mode, and that a
 * language the user picked survives a later system change. tearDown restores Locale.US, because
 * Locale.setDefault changes the whole process.
 */
package de.oblera.hifmco;

import static de.oblera.hifmco.TestSupport.context;
import static org.junit.Assert.assertEquals;

import de.oblera.hifmco.controllers.Application_;
import de.oblera.hifmco.controllers.LocaleApplication;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LocaleApplication: the app's language against the system's. */
@RunWith(RobolectricTestRunner.class)
public class LocaleTest {

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(Locale.US);
        TestSupport.resetSingletons();
    }

    @Test
    public void systemLocaleChangeIsFollowedOnlyInAutoMode() {
        LocaleApplication app = Application_.getInstance();
        // The locale starts from the process default, which is US here.
        assertEquals(Locale.US, app.getLocale());
        Locale.setDefault(Locale.FRANCE);
        app.detectSystemLocaleChange();
        assertEquals(Locale.FRANCE, app.getLocale());

        // The stored language is written before setLocale, so detectSystemLocaleChange later finds
        // a fixed choice.
        context().getSharedPreferences("FoodPreferences", 0).edit().putString("pref_language", "de").commit();
        app.setLocale("de");
        // the change the user made is not taken for a system change
        Locale.setDefault(Locale.ITALY);
        app.detectSystemLocaleChange();
        assertEquals(Locale.GERMAN, app.getLocale());
        // parseLocale("en") gives a language-only locale with no country.
        assertEquals(new Locale("en"), app.parseLocale("en"));
    }
}
