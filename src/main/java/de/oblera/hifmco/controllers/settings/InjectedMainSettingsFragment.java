/*
 * Subclass of the main settings screen that supplies the application object and intolerance store,
 * then wires preference listeners once the preference XML is loaded. The superclass onCreate calls
 * addPreferencesFromResource, which this class overrides. The override runs inside super.onCreate,
 * after injectDependencies, so app and preferenceStore are already set when the listeners are
 * attached. Each listener forwards to a protected superclass hook: onLanguageChanged,
 * onFilterChanged or openFoodPreferences. The builder is the way SettingsBaseActivity creates the
 * main screen.
 */
package de.oblera.hifmco.controllers.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.Application_;
import de.oblera.hifmco.data.IntolerancePreferencesSingleton;

public final class InjectedMainSettingsFragment
    extends MainSettingsFragment
    implements org.androidannotations.api.view.HasViews
{

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Runs in onCreate before super.onCreate, so both fields are ready before the preferences are
     * inflated and before onResume reads preferenceStore.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        this.app = Application_.getInstance();
        this.preferenceStore = IntolerancePreferencesSingleton.getInstance(getActivity());
    }

    public static InjectedMainSettingsFragmentBuilder builder() {
        return new InjectedMainSettingsFragmentBuilder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    /**
     * The finds must follow super.addPreferencesFromResource, because they return null until the
     * hierarchy is loaded. The keys come from string resources, so the XML keys have to match
     * those strings.
     */
    @Override
    public void addPreferencesFromResource(int preferencesResId) {
        super.addPreferencesFromResource(preferencesResId);
        // Stored in the superclass fields so that onResume and onFilterChanged can update their
        // summaries and icons.
        this.foodPreferenceScreen = findPreference(getString(R.string.pref_screen_food));
        this.filterPreference = findPreference(getString(R.string.pref_filter));
        Preference preference = findPreference(getString(R.string.pref_language));
        // A preference absent from the resource is simply left without a listener, and no error is
        // raised.
        if (preference!=null) {
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // For a ListPreference the new value is the chosen entry value as a String, so
                    // the cast holds here.
                    onLanguageChanged(((String) newValue), ((ListPreference) preference));
                    // Returning true lets the new language value be stored. The hook then
                    // recreates the activity.
                    return true;
                }
            }
            );
        }
        if (this.filterPreference!=null) {
            this.filterPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Returning true lets the filter value be stored, after the summary and icon
                    // have been updated from newValue.
                    onFilterChanged(preference, newValue);
                    return true;
                }
            }
            );
        }
        if (this.foodPreferenceScreen!=null) {
            this.foodPreferenceScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {


                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openFoodPreferences();
                    // Returning true marks the click as handled, so the preference does no default
                    // action of its own.
                    return true;
                }
            }
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // There is no onViewChanged on this class, so viewBinder has no listener. Swapping it in
        // only makes sure this fragment's onCreate does not register on some other notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousValue = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes entirely from the PreferenceFragment superclass and is kept only for
        // internalFindViewById.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so internalFindViewById returns null once the view is gone.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinder.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static class InjectedMainSettingsFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<InjectedMainSettingsFragmentBuilder, MainSettingsFragment>
    {


        public MainSettingsFragment build() {
            InjectedMainSettingsFragment fragment_ = new InjectedMainSettingsFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
