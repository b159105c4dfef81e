/*
 * Wraps the FoodPreferences shared preferences, which store the enabled intolerances, the
 * language, the filter and the first-start flag. Preference keys are string resources, so each
 * read first turns a resource id into its key text through the Context. The constructor fills the
 * key-to-label map and then migrates values stored under old key names, so stored data is current
 * before any getter runs.
 */
package de.oblera.hifmco.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import de.oblera.hifmco.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntolerancePreferences {

    private Context context;

    private SharedPreferences prefs;

    /**
     * Maps the resource id of each intolerance preference key to the resource id of its display
     * label; it is keyed by resource id, not by the key text.
     */
    private final SparseArray<Integer> labelResByPrefKey = new SparseArray<>();

    public IntolerancePreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("FoodPreferences", Context.MODE_PRIVATE);
        this.labelResByPrefKey.put(R.string.pref_tol_histamine, R.string.settings_histamine);
        this.labelResByPrefKey.put(R.string.pref_tol_tyramine, R.string.settings_tyramine);
        this.labelResByPrefKey.put(R.string.pref_tol_fructose, R.string.settings_fructose);
        this.labelResByPrefKey.put(R.string.pref_tol_oligos, R.string.settings_oligos);
        this.labelResByPrefKey.put(R.string.pref_tol_sorbit, R.string.settings_sorbit);
        this.labelResByPrefKey.put(R.string.pref_tol_saccharose, R.string.settings_saccharose);
        this.labelResByPrefKey.put(R.string.pref_tol_fodmap, R.string.settings_fodmap);
        this.labelResByPrefKey.put(R.string.pref_tol_nickel, R.string.settings_nickel);
        this.labelResByPrefKey.put(R.string.pref_tol_lactose, R.string.settings_lactose);
        this.labelResByPrefKey.put(R.string.pref_tol_salicylat, R.string.settings_salicylat);
        this.labelResByPrefKey.put(R.string.pref_tol_gluten, R.string.settings_gluten);
        this.labelResByPrefKey.put(R.string.pref_tol_wheat, R.string.food_wheat);
        this.labelResByPrefKey.put(R.string.pref_tol_milk, R.string.food_milk);
        this.labelResByPrefKey.put(R.string.pref_tol_soy, R.string.food_soy);
        this.labelResByPrefKey.put(R.string.pref_tol_egg, R.string.food_egg);
        this.labelResByPrefKey.put(R.string.pref_tol_yeast, R.string.food_yeast);
        this.labelResByPrefKey.put(R.string.pref_tol_fish, R.string.food_fish);
        this.labelResByPrefKey.put(R.string.pref_tol_meat, R.string.food_meat);
        this.labelResByPrefKey.put(R.string.pref_tol_pork, R.string.food_pork);
        this.labelResByPrefKey.put(R.string.pref_tol_beef, R.string.food_beef);
        this.labelResByPrefKey.put(R.string.pref_tol_sulfite, R.string.food_sulfite);
        this.labelResByPrefKey.put(R.string.pref_tol_honey, R.string.food_honey);
        this.labelResByPrefKey.put(R.string.pref_tol_nuts, R.string.food_nuts);
        this.labelResByPrefKey.put(R.string.pref_tol_nightshades, R.string.food_nightshades);
        migratePreferences();
    }

    /**
     * Writes the new key with its own stored value if one exists, otherwise the old key's value,
     * otherwise false, and queues removal of the old key. For example, old true with new absent
     * gives new true, while new false with old true keeps false.
     */
    private void migrateKey(SharedPreferences.Editor editor, int latestKeyRes, String oldKey) {
        String latestKey = resolveString(latestKeyRes);
        editor.putBoolean(latestKey, prefs.getBoolean(latestKey, prefs.getBoolean(oldKey, false)));
        editor.remove(oldKey);
    }

    private String resolveString(int keyRes) {
        return context.getString(keyRes);
    }

    private void migratePreferences() {
        // This is the target version stored after migration; stores without pref_version read as 0
        // and go through the migration.
        int prefsVersion = 1;
        SharedPreferences.Editor editor = prefs.edit();
        int currentVersion = this.prefs.getInt("pref_version", 0);
        // Runs only for stores below version 1; because the version is written below, later
        // constructions skip this block.
        if (currentVersion < 1) {
            migrateKey(editor, R.string.pref_tol_histamine, "pref_histamine");
            migrateKey(editor, R.string.pref_tol_fructose, "pref_fructose");
            migrateKey(editor, R.string.pref_tol_sorbit, "pref_sorbit");
            migrateKey(editor, R.string.pref_tol_lactose, "pref_lactose");
            migrateKey(editor, R.string.pref_tol_salicylat, "pref_salicylat");
            migrateKey(editor, R.string.pref_tol_gluten, "pref_gluten");
            // prefs returns stored values; the edits queued above take effect only on apply(), so
            // the old key is read as migrateKey reads it.
            if (this.prefs.getBoolean(resolveString(R.string.pref_tol_fructose), this.prefs.getBoolean("pref_fructose", false))) {
                // These puts come after migrateKey's puts on the same editor, and the later put on
                // a key wins, so an enabled fructose setting turns sorbit on whatever sorbit held.
                editor.putBoolean(resolveString(R.string.pref_tol_sorbit), true);
                editor.putBoolean(resolveString(R.string.pref_tol_fructose), true);
            }
        }
        editor.putInt("pref_version", prefsVersion);
        // apply() commits all queued edits together, including the version, and writes them to
        // disk in the background.
        editor.apply();
    }

    /**
     * Takes a string resource name and finds its id with getIdentifier, which returns 0 when no
     * such resource exists. It then reads the preference whose key is that resource's text. For
     * example, pref_tol_gluten resolves to R.string.pref_tol_gluten and returns its stored
     * boolean, while an unknown name returns false.
     */
    public Boolean isToleranceEnabled(String lowerIdentifier) {
        String fullLabelKey = String.format("%s:string/%s", this.context.getPackageName(), lowerIdentifier);
        int labelRes = context.getResources().getIdentifier(fullLabelKey, null, null);
        return labelRes > 0 && isEnabled(labelRes);
    }

    public String getLanguage() {
        return prefs.getString(resolveString(R.string.pref_language), "auto");
    }

    public void setFirstStart(boolean b) {
        prefs.edit().putBoolean(resolveString(R.string.pref_firststart), b).apply();
    }

    /**
     * pref is a string resource id whose text is the preference key; a key that was never set
     * reads as false.
     */
    public boolean isEnabled(int pref) {
        return prefs.getBoolean(resolveString(pref), false);
    }

    /**
     * Returns null for a pref id that is not in the map.
     */
    public Integer getLabelRes(int pref) {
        return labelResByPrefKey.get(pref);
    }

    /**
     * Defaults to true, so a store with no first-start entry counts as a first start.
     */
    public boolean isFirstStart() {
        return prefs.getBoolean(resolveString(R.string.pref_firststart), true);
    }

    /**
     * The filter is stored as text; an unset value reads as 0, and text that is not an integer
     * throws NumberFormatException.
     */
    public Integer getFilter() {
        return Integer.parseInt(prefs.getString(resolveString(R.string.pref_filter), "0"));
    }

    /**
     * Scans every stored entry for keys that start with pref_tol and hold Boolean true, and
     * returns the id of the string resource named exactly like the key text. A key with no
     * matching resource is skipped. The order follows getAll() iteration and is not sorted here.
     */
    public List<Integer> getEnabledTolerances() {
        Map<String, ?> prefsMap = prefs.getAll();
        List<Integer> enabledTolerances = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            if (entry.getKey().startsWith("pref_tol") && entry.getValue() instanceof Boolean && (Boolean) entry.getValue()) {
                String fullLabelKey = String.format("%s:string/%s", this.context.getPackageName(), entry.getKey());
                int labelRes = context.getResources().getIdentifier(fullLabelKey, null, null);
                if (labelRes > 0) {
                    enabledTolerances.add(labelRes);
                }
            }
        }
        return enabledTolerances;
    }
}
