/*
 * Base activity for settings that sets the toolbar up as the action bar, adds the main settings
 * fragment when none is present, and swaps fragments in the pref_fragment container. Subclasses
 * must assign toolbar, and preferenceFragment if one already exists, before calling setupViews.
 * Replaced screens go on the back stack, and the home button pops them before leaving the
 * activity.
 */
package de.oblera.hifmco.controllers.settings;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.preference.PreferenceFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;

public class SettingsBaseActivity
    extends LocalizedActivity
{

    protected Toolbar toolbar;
    protected PreferenceFragment preferenceFragment;

    /**
     * addToBackStack lets the home handling below, and the back key, pop back to the screen that
     * was shown before the replace.
     */
    public void replacePreferenceFragment(PreferenceFragment preferenceFragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.pref_fragment, preferenceFragment);
        ft.commit();
    }

    protected void setupViews() {
        setSupportActionBar(this.toolbar);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        // Title and Up arrow are set every time; the title is later overwritten by each fragment's
        // onActivityCreated.
        bar.setDisplayShowTitleEnabled(true);
        bar.setTitle(R.string.settings_title);
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        // A non-null field means an existing fragment is reused, for example after recreation, so
        // no second main screen is stacked on top.
        if (preferenceFragment == null) {
            // The initial add is kept off the back stack, so the home button on the main screen
            // leaves the activity instead of showing an empty container.
            preferenceFragment = InjectedMainSettingsFragment.builder()
                .build();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.pref_fragment, preferenceFragment);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            FragmentManager frag = getFragmentManager();
            // While any screen is stacked, Up pops one; NavUtils.navigateUpFromSameTask(this) is called only when the stack is
            // empty.
            if (frag.getBackStackEntryCount() > 0) {
                frag.popBackStack();
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
