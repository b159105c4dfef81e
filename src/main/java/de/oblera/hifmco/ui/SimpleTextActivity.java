/*
 * Shows one string resource in a text view, with the action bar title taken from a second resource
 * id; both ids come as int extras of the starting intent. The action bar's Up button returns to
 * InfoActivity.
 */
package de.oblera.hifmco.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import de.oblera.hifmco.R;

import roboguice.inject.InjectView;

import com.actionbarsherlock.view.MenuItem;

/**
 * Shows a text resource, with an optional title, passed in the intent.
 *
 */
public class SimpleTextActivity extends RoboSherlockActivity {

	private int infoResId;

	private int infoTitleResId;

	@InjectView(value = R.id.simple_info_textview)
	private TextView infoText;

	public static final String EXTRA_INFO_RES_ID = "de.oblera.hifmco.extra.INFO_RES_ID"; //$NON-NLS-1$

	public static final String EXTRA_INFO_TITLE_RES_ID = "de.oblera.hifmco.extra.INFO_TITLE_RES_ID"; //$NON-NLS-1$

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();

		// A default of 0 marks a missing extra, since 0 is never a valid resource id; both checks
		// below rely on this.
		infoResId = intent.getIntExtra(EXTRA_INFO_RES_ID, 0);
		infoTitleResId = intent.getIntExtra(EXTRA_INFO_TITLE_RES_ID, 0);

		final ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(true);

		if (infoTitleResId != 0) {
			actionBar.setTitle(infoTitleResId);
		} else {
			actionBar.setTitle(R.string.app_name);
		}
		actionBar.setDisplayShowHomeEnabled(true);

		actionBar.setDisplayHomeAsUpEnabled(true);

		// Must come before the text is set, because infoText is injected only once the content
		// view exists.
		setContentView(R.layout.simple_text);

		// Without a text id the text view keeps its layout default.
		if (infoResId != 0) {
			infoText.setText(infoResId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up always leads to InfoActivity, whichever screen started this one; CLEAR_TOP with
			// SINGLE_TOP reuses an existing InfoActivity in the task.
			final Intent upIntent = new Intent(this, InfoActivity.class);

			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(upIntent);
			finish();

			result = true;

			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

}
