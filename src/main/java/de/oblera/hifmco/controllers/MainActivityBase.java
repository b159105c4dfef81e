package de.oblera.hifmco.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.about.InfoActivity_;
import de.oblera.hifmco.controllers.settings.InitialSettingsFragment;
import de.oblera.hifmco.controllers.settings.PreferenceActivity_;
import de.oblera.hifmco.data.IntolerancePreferences;

public class MainActivityBase extends SearchableActivity {
    protected Toolbar toolbar;
    protected IntolerancePreferences preferences;

    /**
     * Called if settings are required prior to displaying any kind of content.
     */
    private void showSettingsFragment() {
        // Overlays the initial settings on the content container.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = InitialSettingsFragment.builder().build();

        transaction.add(R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public void setupViews() {
        // The search box is set up first, then the toolbar and app title.
        super.setupViews();

        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle(getString(R.string.app_name));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // preferences must already be set by the subclass before this runs.
        super.onCreate(savedInstanceState);

        // Runs on a fresh creation while the first-start flag is still set; a recreated screen
        // gets its overlay back from the fragment manager.
        if (preferences.isFirstStart() && savedInstanceState == null) {
            showSettingsFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Handled items return true so the event stops here. Others go on to the search handling
        // in the superclass.
        switch (id) {
            case R.id.menu_settings:
                PreferenceActivity_.builder(MainActivityBase.this).start();
                return true;
            case R.id.menu_info:
                InfoActivity_.builder(MainActivityBase.this).start();
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
