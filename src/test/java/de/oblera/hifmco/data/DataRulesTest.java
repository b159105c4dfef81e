/*
 * Covers data-layer rules: localized tables fall back to English, old tolerance keys are migrated
 * once, the filter preference is parsed from text, and guide JSON must hold groups with titles and
 * sections. The tests read the app's packaged tables and the "FoodPreferences" store, and clear
 * the singletons afterward.
 */
package de.oblera.hifmco.data;

import static de.oblera.hifmco.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.bytecode.opencsv.CSVReader;

import de.oblera.hifmco.R;
import de.oblera.hifmco.TestSupport;
import de.oblera.hifmco.food.FoodItem;
import de.oblera.hifmco.food.Guide;
import de.oblera.hifmco.food.csv.CsvLoader;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encrypted tables, the stored preferences and the guide's JSON. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void encryptedTablesFallBackToEnglish() throws Exception {
        CSVReader german = CsvLoader.openLocalized(context(), Locale.GERMAN, "fruits");
        // The German fruits table has its own rows; the third cell holds the name.
        assertEquals("Apfel", german.readNext()[2]);
        german.close();
        CSVReader french = CsvLoader.openLocalized(context(), Locale.FRENCH, "fruits");
        // French opens the English table, and parse with a null first argument works from the row
        // alone.
        FoodItem apple = FoodItem.parse(null, french.readNext());
        french.close();
        assertEquals(201, (int) apple.getNumber());
        assertEquals("Apple", apple.getName());
        assertEquals(150f, apple.getScale(), 0f);
        try {
            // A table missing in every language throws FileNotFoundException rather than returning
            // null.
            CsvLoader.openLocalized(context(), Locale.GERMAN, "nothing");
            fail("a missing table must fail");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void oldToleranceKeysAreMigratedOnce() {
        SharedPreferences prefs = context().getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE);
        // Version 0 with the old histamine key next to the new fructose key mimics preferences
        // saved before migration.
        prefs.edit().clear().putInt("pref_version", 0).putBoolean("pref_histamine", true).putBoolean("pref_tol_fructose", true).commit();
        // Building the object runs the migration.
        IntolerancePreferences preferences = new IntolerancePreferences(context());
        assertTrue(preferences.isEnabled(R.string.pref_tol_histamine));
        // The old key is removed once its value is moved.
        assertFalse(prefs.contains("pref_histamine"));
        // fructose brings sorbitol along
        assertTrue(preferences.isEnabled(R.string.pref_tol_sorbit));
        // The version rises to 1, so later constructions do not migrate again.
        assertEquals(1, prefs.getInt("pref_version", 0));
        assertTrue(preferences.isToleranceEnabled("pref_tol_fructose"));
        assertFalse(preferences.isToleranceEnabled("pref_tol_unknown"));
        // Three are enabled: histamine, fructose and the added sorbitol.
        assertEquals(3, preferences.getEnabledTolerances().size());

        // fructose stored under its old key alone brings sorbitol along as well
        prefs.edit().clear().putInt("pref_version", 0).putBoolean("pref_fructose", true).commit();
        assertTrue(new IntolerancePreferences(context()).isEnabled(R.string.pref_tol_sorbit));
    }

    @Test
    public void filterIsStoredAsText() {
        IntolerancePreferences preferences = new IntolerancePreferences(context());
        // With no stored filter, the value is 0.
        assertEquals(0, (int) preferences.getFilter());
        context().getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE).edit().putString("pref_filter", "2").commit();
        // The same object sees the new text, so getFilter reads the store on every call.
        assertEquals(2, (int) preferences.getFilter());
        context().getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE).edit().putString("pref_filter", "x").commit();
        try {
            // Text that is not a number throws NumberFormatException instead of falling back to a
            // default.
            preferences.getFilter();
            fail("a non-numeric filter must fail");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void guideNeedsGroupsWithTitlesAndSections() throws Exception {
        List<Guide.GuideGroup> groups = Guide.parseGroups(new JSONObject(
                "{\"groups\":[{\"title\":\"T\",\"sections\":[{\"title\":\"S\",\"text\":\"X\"}]}]}"));
        assertEquals("X", groups.get(0).getSections().get(0).getText());
        try {
            // A group without "sections" throws JSONException.
            Guide.parseGroups(new JSONObject("{\"groups\":[{\"title\":\"T\"}]}"));
            fail("a group without sections must fail");
        } catch (JSONException expected) {
        }
    }
}
