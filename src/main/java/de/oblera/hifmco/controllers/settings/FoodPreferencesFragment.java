/*
 * A preference screen for food intolerances, kept in the shared preferences file named
 * FoodPreferences and filled from the preferences_food resource. Icon backgrounds in the
 * carbohydrates, fodmaps and intolerances groups are coloured by whether the intolerance store
 * reports that key as enabled. Icons are tinted when the activity is created and again on every
 * click in the preference tree. The common allergens group is removed when showCommonAllergens is
 * false. Subclasses must set repository and preferenceStore before these paths run, because
 * tinting and onStop use them without a null check.
 */
package de.oblera.hifmco.controllers.settings;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.IntolerancePreferences;
import de.oblera.hifmco.repository.FoodRepository;

public class FoodPreferencesFragment
    extends PreferenceFragment
{

    /**
     * Set by the subclass during injection and used only in onStop.
     */
    protected FoodRepository repository;
    protected IntolerancePreferences preferenceStore;
    /**
     * Read by refreshCommonAllergens; false removes the common allergens group from the screen.
     */
    protected boolean showCommonAllergens;

    public FoodPreferencesFragment() {
    }

    /**
     * Tints the background layer of the preference icon green if the tolerance is enabled
     * or grey if it is not. Only done on API 27 or later.
     *
     * @param pref the preference to tint
     */
    private void tintIcon(Preference pref) {
        // On older API levels the method returns without touching the icon. The icon must be a
        // LayerDrawable with a GradientDrawable layer identified by ic_tol_bg, or the casts throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            GradientDrawable gradientDrawable;
            // The preference key serves as the tolerance key, so each checkbox key must match a
            // key known to the store.
            if (this.preferenceStore.isToleranceEnabled(pref.getKey())) {
                LayerDrawable icon = (LayerDrawable) pref.getIcon();
                if (icon == null) {
                    return;
                }
                gradientDrawable = (GradientDrawable) icon.findDrawableByLayerId(R.id.ic_tol_bg);
                gradientDrawable.setColor(getResources().getColor(R.color.tol_green));
            } else {
                LayerDrawable icon = (LayerDrawable) pref.getIcon();
                if (icon == null) {
                    return;
                }
                gradientDrawable = (GradientDrawable) icon.findDrawableByLayerId(R.id.ic_tol_bg);
                gradientDrawable.setColor(getResources().getColor(R.color.tol_mid_grey));
            }
        }
    }

    /**
     * Tints the background layer of the histamine icon grey.
     */
    private void tintHistamineIcon() {
        // Changes the histamine drawable loaded from resources. No preference is looked up, so it
        // runs whatever the preference state is.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_tol_histamine);
        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) drawable).findDrawableByLayerId(R.id.ic_tol_bg);
        gradientDrawable.setColor(getResources().getColor(R.color.tol_mid_grey));
    }

    /**
     * All three group keys must exist in the loaded hierarchy, because a missing one gives null
     * and the count loop would throw. Only direct children are tinted, and nested groups are not
     * walked.
     */
    public void tintGroupIcons() {

        PreferenceGroup cbGroup = (PreferenceGroup) getPreferenceManager().findPreference("carbohydrates");
        PreferenceGroup fmGroup = (PreferenceGroup) getPreferenceManager().findPreference("fodmaps");
        PreferenceGroup itGroup = (PreferenceGroup) getPreferenceManager().findPreference("intolerances");

        for (int i = 0; i < cbGroup.getPreferenceCount(); i++) {
            Preference pref = cbGroup.getPreference(i);
            tintIcon(pref);
        }
        for (int i = 0; i < fmGroup.getPreferenceCount(); i++) {
            Preference pref = fmGroup.getPreference(i);
            tintIcon(pref);
        }
        for (int i = 0; i < itGroup.getPreferenceCount(); i++) {
            Preference pref = itGroup.getPreference(i);
            tintIcon(pref);
        }


    }

    /**
     * If showCommonAllergens is true, only the icons are refreshed. Otherwise the group's children
     * are cleared first and then the group is detached from the root screen.
     */
    public void refreshCommonAllergens() {
        PreferenceGroup allergenGroup = (PreferenceGroup) getPreferenceManager().findPreference("common_allergens");
        if (!this.showCommonAllergens) {
            allergenGroup.removeAll();
            PreferenceScreen screen = getPreferenceScreen();
            screen.removePreference(allergenGroup);
        }
        tintGroupIcons();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be an android.support.v7.app.AppCompatActivity, or this cast throws.
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(this.getString(R.string.settings_screen_food_title));
        // Histamine is tinted before the group loop, so a histamine preference inside a group can
        // still be recoloured green by tintIcon.
        tintHistamineIcon();
        tintGroupIcons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name has to be set before addPreferencesFromResource, because inflation reads
        // and writes default values through the preference manager's current file.
        getPreferenceManager().setSharedPreferencesName("FoodPreferences");
        addPreferencesFromResource(R.xml.preferences_food);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Recolours every group icon on each click before the default handling, so a toggled
        // checkbox shows its new state.
        tintGroupIcons();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Invalidates the repository every time the fragment stops, after any edits made on this
        // screen.
        this.repository.invalidate();
    }

}
