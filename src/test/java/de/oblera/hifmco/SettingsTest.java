/*
 * Checks three settings flows: a language change that recreates the screen, the filter list's
 * summary and icon, and the food-tolerance subscreen whose toggles feed the top screen's summary.
 * A fresh activity controller is built before each test. shown() idles the looper and returns
 * whatever preference fragment is in pref_fragment, so it also finds a swapped-in subscreen.
 * choose() stands in for a user pick.
 */
package de.oblera.hifmco;

import static de.oblera.hifmco.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.oblera.hifmco.controllers.Application_;
import de.oblera.hifmco.controllers.settings.AllergenPreferencesFragment;
import de.oblera.hifmco.controllers.settings.PreferenceActivity_;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept so a test can recreate the activity and still reach the current instance through get().
     */
    private ActivityController<PreferenceActivity_> controller;

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(PreferenceActivity_.class).setup();
    }

    private PreferenceFragment shown() {
        // Fragment transactions commit on the main looper, so idling first makes the current
        // fragment visible.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(R.id.pref_fragment);
    }

    private static void choose(Preference preference, String value) {
        // Follows the framework's order: the listener may reject the value, and only an accepted
        // value is written. The cast means only list preferences may be passed.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            ((ListPreference) preference).setValue(value);
        }
    }

    @Test
    public void languageChangeRecreatesTheScreenInTheNewLanguage() {
        assertEquals("Settings", controller.get().getSupportActionBar().getTitle());
        choose(shown().findPreference("pref_language"), "de");
        // Choosing German updates the application locale at once; the screen's title changes only
        // after recreate.
        assertEquals(Locale.GERMAN, Application_.getInstance().getLocale());
        controller.recreate();
        assertEquals("Einstellungen", controller.get().getSupportActionBar().getTitle());
    }

    @Test
    public void filterChoiceShowsItsSummaryAndIcon() {
        Preference filter = shown().findPreference("pref_filter");
        assertEquals("Show all foods", filter.getSummary());
        // The value is stored as the text "2" and read back as the integer filter 2, with the red
        // active icon.
        choose(filter, "2");
        assertEquals("Show unsuitable foods only", filter.getSummary());
        assertEquals(R.drawable.ic_filter_active_red, shadowOf(filter.getIcon()).getCreatedFromResId());
        assertEquals(2, (int) IntolerancePreferencesSingleton.getInstance(context()).getFilter());
    }

    @Test
    public void toleranceTogglesShowInTheFoodSummary() {
        Preference food = shown().findPreference("pref_screen_food");
        // Calling the click listener directly swaps in the allergen fragment, which shown() then
        // returns.
        food.getOnPreferenceClickListener().onPreferenceClick(food);
        PreferenceFragment allergens = shown();
        assertTrue(allergens instanceof AllergenPreferencesFragment);
        assertNotNull(allergens.findPreference("common_allergens"));
        ((CheckBoxPreference) allergens.findPreference("pref_tol_lactose")).setChecked(true);
        ((CheckBoxPreference) allergens.findPreference("pref_tol_fructose")).setChecked(true);

        // Home leaves the subscreen for the top fragment, whose food summary now names both
        // checked tolerances.
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertEquals("Fructose, Lactose", shown().findPreference("pref_screen_food").getSummary());
        assertEquals(2, IntolerancePreferencesSingleton.getInstance(context()).getEnabledTolerances().size());
    }
}
