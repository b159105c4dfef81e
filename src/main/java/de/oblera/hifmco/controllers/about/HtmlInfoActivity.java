/*
 * Shows a titled screen whose body is an HTML string rendered into a text view. A subclass fills
 * toolbar, textView, title and htmlText, then calls setupViews to configure the action bar with up
 * navigation and render the text. The up button navigates to the parent activity in the same task.
 */
package de.oblera.hifmco.controllers.about;

import android.os.Build;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;

public class HtmlInfoActivity extends LocalizedActivity {

    protected Toolbar toolbar;

    protected TextView textView;

    protected String title;

    protected String htmlText;

    /**
     * Needs toolbar and textView bound and htmlText set before it is called; title may be null.
     */
    protected void setupViews() {

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.info_title);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowTitleEnabled(true);
        // A null title falls back to the generic info title string.
        if (title != null) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(R.string.info_title);
        }

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // From API 24 fromHtml takes a mode flag; legacy mode matches what the one-argument form
        // does on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(htmlText));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true consumes the home press so the superclass does not handle it as
                // well.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
