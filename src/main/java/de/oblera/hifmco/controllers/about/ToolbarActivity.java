package de.oblera.hifmco.controllers.about;

import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;

public class ToolbarActivity extends LocalizedActivity {

    protected Toolbar toolbar;

    protected Integer titleId;

    protected void applyLocale() {

        a(toolbar);
        final ActionBar actionBar = g();
        actionBar.b(true);
        actionBar.a((titleId != 0) ? titleId : R.string.info_title);
        actionBar.c(true);
        actionBar.a(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.a(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
