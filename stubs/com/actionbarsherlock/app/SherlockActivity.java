// Stand-in for ActionBarSherlock's SherlockActivity (its AAR's resources cannot be linked beside
// appcompat's): the framework Activity with its own action bar, called members only.
package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    /** Hands a selected framework item to the ActionBarSherlock-typed handler. */
    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected((MenuItem) item::getItemId);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
