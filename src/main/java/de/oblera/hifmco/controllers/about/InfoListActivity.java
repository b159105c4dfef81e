/*
 * Builds the main info menu: a row of fixed buttons plus guide groups loaded from a raw JSON
 * resource, each shown as a header followed by one button per section. setupViews expects the
 * toolbar, buttons, container and preferences to be set by a subclass first. Section buttons open
 * InfoTextActivity_ with the section's title and HTML text. The fixed buttons are dispatched by
 * view id in onClick. They open other info screens or a browser URL, or build a send intent for
 * feedback or recommendation that goes through a chooser.
 */
package de.oblera.hifmco.controllers.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.LocalizedActivity;
import de.oblera.hifmco.food.Guide;
import de.oblera.hifmco.data.IntolerancePreferences;
import de.oblera.hifmco.util.IoUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.json.JSONObject;

public class InfoListActivity extends LocalizedActivity implements View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger(InfoListActivity.class);

    protected Toolbar toolbar;

    protected Button appUseButton;

    protected Button sourcesButton;

    protected Button blogButton;

    protected Button privacyButton;

    protected Button feedbackButton;

    protected Button appRecommendButton;

    protected ViewGroup buttonContainer;

    /**
     * Read only by the feedback branch of onClick to list the enabled tolerances.
     */
    protected IntolerancePreferences preferences;

    /**
     * Reads the raw resource into a string, parses it as JSON and hands it to Guide.parseGroups;
     * any failure (I/O, JSON or parsing) is logged at debug level and yields an empty list, so the
     * screen then shows only the fixed buttons.
     */
    private List<Guide.GuideGroup> loadFoodInfos() {

        final InputStream res = getResources().openRawResource(R.raw.food_infos);
        try {
            String jsonStr = IoUtils.readString(res);
            final JSONObject json = new JSONObject(jsonStr);

            return Guide.parseGroups(json);
        } catch (Throwable e) {
            logger.debug("Exception while parsing food infos", e);
            return new ArrayList<>();
        } finally {
            // Closes the stream on both the success and failure paths.
            IoUtils.closeQuietly(res);
        }
    }

    protected void setupViews() {

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.info_title);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        appUseButton.setOnClickListener(this);
        sourcesButton.setOnClickListener(this);
        blogButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        appRecommendButton.setOnClickListener(this);

        // Groups are loaded on the calling thread while the views are set up.
        final List<Guide.GuideGroup> groups = loadFoodInfos();

        final LayoutInflater inflater = LayoutInflater.from(this);

        for (final Guide.GuideGroup group : groups) {

            // attachToRoot is false so the container only supplies layout params; addView below
            // does the actual attaching.
            final View headerView = inflater.inflate(R.layout.info_sources_header,
                    buttonContainer, false);

            final TextView headerText = (TextView) headerView.findViewById(R.id.header);
            headerText.setText(group.getTitle());
            buttonContainer.addView(headerView);

            for (final Guide.GuideSection section : group.getSections()) {

                final Button button = (Button) inflater
                        .inflate(R.layout.info_list_button, buttonContainer, false);

                button.setText(section.getTitle());

                // The listener captures this section, so each button opens its own title and text.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        InfoTextActivity_
                                .builder(InfoListActivity.this)
                                .title(section.getTitle())
                                .text(section.getText())
                                .start();
                    }
                });

                buttonContainer.addView(button);
            }
        }
    }

    /**
     * Handles only the six fixed buttons; any other id returns at once.
     */
    @Override
    public void onClick(View view) {

        // Only the feedback and recommend branches set these; the check at the end starts the
        // chooser only when both are non-null.
        Intent intent = null;
        Intent chooserIntent = null;

        switch (view.getId()) {
            case R.id.app_use:
                ColorInfoActivity_.builder(this).withTitleId(R.string.info_item_app_use).start();
                break;
            case R.id.sources:
                GeneralSourcesActivity_.builder(this).start();
                break;
            case R.id.blog:

                final Intent onBlog = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(getString(R.string.info_blog_url)));
                final Bundle bundle = new Bundle();
                bundle.putString("Referer",
                        "https://www.sample-host.example");
                onBlog.putExtra(Browser.EXTRA_HEADERS, bundle);
                startActivity(onBlog);
                // The info screen closes once the browser intent is sent.
                finish();

                break;
            case R.id.privacy:
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(getString(R.string.info_privacy_policy))));
                break;
            case R.id.feedback:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");

                // Stays empty if the package lookup fails, so the mail then reads "Version " with
                // no number.
                String version = "";
                try {
                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }

                String sdk = Build.VERSION.RELEASE;
                final String model = Build.MODEL;

                final List<Integer> tols = preferences.getEnabledTolerances();
                // Leading blank lines leave room for the user's message above the device details.
                String text = "\n\n\n\n\n" +
                        "Version " + version + "\nAndroid " + sdk + "\n" +
                        model + "\n" +
                        getString(R.string.info_feedback_configuration) + ": ";

                // Each label is followed by ", "; for tolerances labelled A and B the text ends
                // "…: A, B, " and the check below trims it to "…: A, B". With none enabled it ends
                // in ": ", which is left alone.
                for (int i = 0; i < tols.size(); i++) {
                    text += getString(preferences.getLabelRes(tols.get(i))) + ", ";
                }
                // Drop the separator after the last tolerance
                if (text.substring(text.length() - 2, text.length())
                        .equals(", ")) {
                    text = text.substring(0, text.length() - 2);
                }

                intent.putExtra(
                        Intent.EXTRA_EMAIL, new String[]{
                                getString(R.string.info_feedback_mail_address)
                        });
                intent.putExtra(
                        Intent.EXTRA_SUBJECT, getString(R.string.info_feedback_mail_subject));
                intent.putExtra(Intent.EXTRA_TEXT, text);

                chooserIntent = Intent.createChooser(
                        intent, getString(R.string.info_feedback_mail_subject));
                break;

            case R.id.app_recommend:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.info_recommend_app_subject));
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        Html.fromHtml(getString(R.string.info_recommend_app_text)));

                chooserIntent = Intent
                        .createChooser(intent, getString(R.string.info_recommend_app_subject));
                break;
            default:
                return;
        }
        // The first four branches leave both intents null and stop here; for send intents the
        // chooser is shown only if some activity can handle the intent.
        if (intent != null && chooserIntent != null &&
                intent.resolveActivity(getPackageManager()) != null) {

            startActivity(chooserIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
