/*
 * Top-level settings screen backed by the FoodPreferences file and the preferences_main resource.
 * On each resume it rebuilds the food entry's summary from the enabled intolerances and the filter
 * entry's summary and icon from the stored filter. Changing the filter invalidates the application
 * repository and updates the entry at once. Clicking the food entry pushes the allergen screen,
 * and changing the language resets the app locale and recreates the activity. A subclass must fill
 * app, preferenceStore and the two preference fields, or the update paths throw.
 */
package de.oblera.hifmco.controllers.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocaleApplication;
import de.oblera.hifmco.data.IntolerancePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainSettingsFragment
    extends PreferenceFragment
{

    protected LocaleApplication app;
    protected IntolerancePreferences preferenceStore;
    protected Preference foodPreferenceScreen;
    protected Preference filterPreference;

    public MainSettingsFragment() {
    }

    /**
     * A null filter means the stored value is used. For example, when newFilter is "2" the summary
     * becomes settings_filter[2] if the array has at least three entries, and the icon becomes the
     * red active one. Value 1 gives the green icon, and any other value gives the plain filter
     * icon.
     */
    private void updateFilterSummary(Integer filter) {
        String[] filterArray = getResources().getStringArray(R.array.settings_filter);
        Integer storedFilter = this.preferenceStore.getFilter();
        if (filter == null) {
            filter = storedFilter;
        }
        // Guards only the upper bound, so a filter past the end of the array leaves the summary
        // unchanged while the icon is still set.
        if (filterArray.length > filter) {
            this.filterPreference.setSummary(filterArray[filter]);
        }
        if (filter == 1) {
            this.filterPreference.setIcon(R.drawable.ic_filter_active_green);
        } else {
            if (filter == 2) {
                this.filterPreference.setIcon(R.drawable.ic_filter_active_red);
            } else {
                this.filterPreference.setIcon(R.drawable.ic_filter);
            }
        }
    }

    private void updateFoodSummary() {
        List<String> selectedIntolerances = getSelectedIntoleranceNames();
        // An empty list joins to an empty summary. For example, with labels Lactose and Fructose
        // the summary reads "Fructose, Lactose".
        String summary = TextUtils.join(", ", selectedIntolerances);
        this.foodPreferenceScreen.setSummary(summary);
    }

    private List<String> getSelectedIntoleranceNames() {
        // Each enabled id is mapped to a label resource by the store and resolved in the current
        // locale, so the names follow the selected language.
        List<Integer> intoleranceIds = this.preferenceStore.getEnabledTolerances();
        List<String> selectedIntolerances = new ArrayList(intoleranceIds.size());
        for (Integer intoleranceId: intoleranceIds) {
            int labelRes = this.preferenceStore.getLabelRes(intoleranceId);
            String intoleranceName = getString(labelRes);
            selectedIntolerances.add(intoleranceName);
        }
        // Sorts by String natural order, which compares characters one by one and ignores the
        // locale.
        Collections.sort(selectedIntolerances);
        return selectedIntolerances;
    }

    protected void openFoodPreferences() {
        // withCommonAllergens(true) must come before build, so the main settings path shows the
        // common allergens group.
        PreferenceFragment fragment = AllergenPreferencesFragment.builder()
            .withCommonAllergens(true)
            .build();
        // Only works when hosted by a SettingsBaseActivity; the new screen goes on the back stack,
        // so Up or back returns here.
        SettingsBaseActivity parent = ((SettingsBaseActivity)getActivity());
        parent.replacePreferenceFragment(fragment);
    }

    protected void onFilterChanged(Preference preference, Object newFilter) {
        // The repository is invalidated before the summary update, so data built under the old
        // filter is dropped.
        this.app.getRepository().invalidate();
        // ListPreference values arrive as Strings. A value that is not an integer makes parseInt
        // throw NumberFormatException.
        updateFilterSummary(Integer.parseInt(((String)newFilter)));
    }

    public void setLanguage(String language) {
        ((LocaleApplication)getActivity().getApplication()).setLocale(language);
        // Recreating the activity rebuilds every screen, so resources load again under the new
        // locale.
        getActivity().recreate();
    }

    protected void onLanguageChanged(String newLanguageCode, ListPreference preference) {
        setLanguage(newLanguageCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle(this.getString(R.string.settings_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("FoodPreferences");
        addPreferencesFromResource(R.xml.preferences_main);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFoodSummary();
        // Null makes the filter summary use the stored value. Both updates run on each resume, so
        // changes made on the food screen show after navigating back.
        updateFilterSummary(null);
    }

}
