/*
 * Fragment that holds a nested food preference screen and runs a first-start flow through the
 * options menu. showFoodPreferences records the current action bar title and adds the allergen
 * screen as a child. The menu hides the host's settings, info and search items and adds a done
 * item. Choosing done shows those items again, removes this fragment, clears the first-start flag
 * and restores the saved title. Subclasses must set toolbar and preferenceStore.
 */
package de.oblera.hifmco.controllers.settings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.oblera.hifmco.R;
import de.oblera.hifmco.data.IntolerancePreferences;

public class SettingsContainerFragment
    extends Fragment
{

    protected Toolbar toolbar;
    protected IntolerancePreferences preferenceStore;
    /**
     * Kept from onCreateOptionsMenu so the done handler can make the hidden items visible again.
     */
    private Menu menu;
    /**
     * Null until showFoodPreferences runs; done then sets a null title.
     */
    private CharSequence title;

    public SettingsContainerFragment() {
    }

    public void showFoodPreferences() {
        // Requires an AppCompatActivity host with a support action bar.
        title = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().getTitle();
        FoodPreferencesFragment fragment = AllergenPreferencesFragment.builder()
            .build();
        // The child fragment manager places the screen inside this fragment's own layout, which
        // must contain R.id.pref_fragment; removing this fragment removes the child with it.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.pref_fragment, fragment);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        MenuItem settingsMenuItem = menu.findItem(R.id.menu_settings);
        // The host menu must already hold these three items, because findItem returns null for a
        // missing id and the next call would throw.
        settingsMenuItem.setVisible(false);
        MenuItem infoMenuItem = menu.findItem(R.id.menu_info);
        infoMenuItem.setVisible(false);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setVisible(false);
        // Inflated after the items are hidden, so the initial_settings items are added to the same
        // menu.
        inflater.inflate(R.menu.initial_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            MenuItem settingsMenuItem = menu.findItem(R.id.menu_settings);
            settingsMenuItem.setVisible(true);
            MenuItem infoMenuItem = menu.findItem(R.id.menu_info);
            infoMenuItem.setVisible(true);
            MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
            searchMenuItem.setVisible(true);
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.remove(this);
            transaction.commit();
            // Cleared only when the user taps done, so leaving the flow any other way keeps the
            // first-start flag set.
            this.preferenceStore.setFirstStart(false);
            ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
