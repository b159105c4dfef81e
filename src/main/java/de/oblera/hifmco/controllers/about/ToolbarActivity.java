/*
 * Base screen with a toolbar acting as action bar, titled from a string resource id and offering
 * up navigation to the parent activity; a subclass sets toolbar and titleId before calling
 * setupViews.
 */
package de.oblera.hifmco.controllers.about;

import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;

public class ToolbarActivity extends LocalizedActivity {

    protected Toolbar toolbar;

    /**
     * String resource id for the title, filled from the "mTitleId" extra.
     */
    protected Integer titleId;

    protected void setupViews() {

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        // An id of 0 shows the generic info title instead.
        actionBar.setTitle((titleId != 0) ? titleId : R.string.info_title);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true consumes the home press so it is not handled again by the
                // superclass.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
