/*
 * Shows a menu of buttons that each open another screen. onCreate sets up the action bar, loads
 * the layout and registers this activity as the click listener of every button. onClick then picks
 * an action by view id. Most topic buttons start SimpleTextActivity with a text resource id and a
 * title resource id. The app info, sources and feedback buttons each start a different screen or a
 * send intent. The action bar's Up button returns to MainActivity.
 */
package de.oblera.hifmco.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import de.oblera.hifmco.R;
import de.oblera.hifmco.controllers.about.GeneralSourcesActivity_;

import roboguice.inject.InjectView;

import com.actionbarsherlock.view.MenuItem;

/**
 * Activity to show some information.
 *
 */
public class InfoActivity extends RoboSherlockActivity implements
		View.OnClickListener {

	/**
	 * Each injected button is bound to the view with this id in the info layout; a button reaches
	 * onClick only if onCreate also registers it as a listener.
	 */
	@InjectView(value = R.id.app_info_button)
	private Button appInfoButton;

	@InjectView(value = R.id.sources_button)
	private Button sourcesButton;

	@InjectView(value = R.id.feedback_button)
	private Button feedbackButton;

	@InjectView(value = R.id.histamin_button)
	private Button histaminButton;

	@InjectView(value = R.id.histamine_intolerance_button)
	private Button histamineIntoleranceButton;

	@InjectView(value = R.id.dao_button)
	private Button daoButton;

	@InjectView(value = R.id.bio_button)
	private Button bioButton;

	@InjectView(value = R.id.liberator_button)
	private Button liberatorButton;

	@InjectView(value = R.id.milk_button)
	private Button milkButton;

	@InjectView(value = R.id.alcohol_button)
	private Button alcoholButton;

	@InjectView(value = R.id.fish_button)
	private Button fishButton;

	@InjectView(value = R.id.fructose_button)
	private Button fructoseButton;

	@InjectView(value = R.id.fruktan_button)
	private Button fruktanButton;

	@InjectView(value = R.id.lactose_button)
	private Button lactoseButton;

	@InjectView(value = R.id.fodmap_button)
	private Button fodmapButton;

	@InjectView(value = R.id.sal_button)
	private Button salButton;

	/**
	 * Adding a topic needs four matching pieces: a button with its id in the layout, a field like
	 * this one, a listener registration in onCreate and a case in onClick.
	 */
	@InjectView(value = R.id.gluten_button)
	private Button glutenButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(true);

		// The title is always the app name here; topic screens set their own titles.
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);

		// Shows the Up arrow; its taps arrive in onOptionsItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The injected button fields are filled only once the content view is set, so this call
		// must come before the listener registrations below, or they would run on null fields.
		setContentView(R.layout.info);

		// All seventeen injected buttons share this one listener; onClick tells them apart by view
		// id.
		appInfoButton.setOnClickListener(this);
		sourcesButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		histaminButton.setOnClickListener(this);
		histamineIntoleranceButton.setOnClickListener(this);
		this.alcoholButton.setOnClickListener(this);
		this.bioButton.setOnClickListener(this);
		this.daoButton.setOnClickListener(this);
		this.fishButton.setOnClickListener(this);
		this.liberatorButton.setOnClickListener(this);
		this.milkButton.setOnClickListener(this);
		this.fodmapButton.setOnClickListener(this);
		this.fructoseButton.setOnClickListener(this);
		this.fruktanButton.setOnClickListener(this);
		this.salButton.setOnClickListener(this);
		this.glutenButton.setOnClickListener(this);
		this.lactoseButton.setOnClickListener(this);
	}

	/**
	 * Up goes to MainActivity rather than relying on the back stack.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			final Intent upIntent = new Intent(this, MainActivity.class);

			// With CLEAR_TOP and SINGLE_TOP, if MainActivity is already in the task, the
			// activities above it are removed and the existing instance gets the intent instead of
			// a new one being created.
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(upIntent);
			// Finishing here keeps this screen from staying behind MainActivity.
			finish();

			result = true;

			break;
		default:
			// All other menu items get the superclass's default handling and result.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onClick(View view) {
		// A view id not matched by any case does nothing.
		switch (view.getId()) {
		case R.id.app_info_button:
			// Only a title extra is sent, under SimpleTextActivity's key; no text resource id is
			// added for this screen.
			final Intent appInfoIntent = new Intent(this,
					ColouredTextActivity.class);

			appInfoIntent.putExtra(
					SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.app_info_title);

			startActivity(appInfoIntent);

			break;
		case R.id.sources_button:
			// The sources screen is started with no extras.
			final Intent sourceIntent = new Intent(this,
					GeneralSourcesActivity_.class);
			startActivity(sourceIntent);

			break;
		case R.id.feedback_button:

			// An implicit send intent, so the system picks the app that composes the message.
			final Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
			feedbackIntent.setType("text/html");

			// If the package lookup fails, the exception is swallowed and version keeps this
			// initial value, so the mail is still sent.
			String version = ""; //$NON-NLS-1$

			try {
				// Flags 0 asks for the basic package info only, which is enough for versionName.
				final PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				version = pInfo.versionName;
			} catch (final PackageManager.NameNotFoundException e) {
				// NOP
			}

			final String androidVersion = Build.VERSION.RELEASE;
			final String deviceName = Build.MODEL;

			// EXTRA_EMAIL takes an array of addresses even when there is a single recipient.
			feedbackIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { getString(R.string.app_feedback_Recipient) });
			feedbackIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_feedback_subject));
			// The five leading newlines leave empty space at the top for the user's own text.
			// Below it the body ends with three lines: "Version " plus the versionName, "Android "
			// plus the release string, and the device model.
			feedbackIntent.putExtra(Intent.EXTRA_TEXT,
					"\n\n\n\n\nVersion " + version + "\n" + "Android " + androidVersion + "\n" + deviceName); //$NON-NLS-1$

			startActivity(feedbackIntent);

			break;
		// This case and every one after it follows the same pattern: SimpleTextActivity gets a
		// text id and a title id. It falls back to the app name when the title id is 0 and leaves
		// the text unset when the text id is 0.
		case R.id.histamin_button:
			final Intent histaminIntent = new Intent(this,
					SimpleTextActivity.class);
			histaminIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_histamin);
			histaminIntent.putExtra(
					SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_histamin_title);
			startActivity(histaminIntent);
			break;
		case R.id.histamine_intolerance_button:
			final Intent hiIntolIntent = new Intent(this,
					SimpleTextActivity.class);
			hiIntolIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_histamine_intolerance);
			hiIntolIntent.putExtra(
					SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_histamine_intolerance_title);
			startActivity(hiIntolIntent);
			break;
		case R.id.dao_button:
			final Intent daoIntent = new Intent(this, SimpleTextActivity.class);
			daoIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_dao);
			daoIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_dao_title);
			startActivity(daoIntent);
			break;
		case R.id.bio_button:
			final Intent bioIntent = new Intent(this, SimpleTextActivity.class);
			bioIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_bio);
			bioIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_bio_title);
			startActivity(bioIntent);
			break;
		case R.id.liberator_button:
			final Intent liberatorIntent = new Intent(this,
					SimpleTextActivity.class);
			liberatorIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_liberator);
			liberatorIntent.putExtra(
					SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_liberator_title);
			startActivity(liberatorIntent);
			break;
		case R.id.alcohol_button:
			final Intent alcoholIntent = new Intent(this,
					SimpleTextActivity.class);
			alcoholIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_alcohol);
			alcoholIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_alcohol_title);
			startActivity(alcoholIntent);
			break;
		case R.id.milk_button:
			final Intent milkIntent = new Intent(this, SimpleTextActivity.class);
			milkIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_milk);
			milkIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_milk_title);
			startActivity(milkIntent);
			break;
		case R.id.fish_button:
			final Intent fishIntent = new Intent(this, SimpleTextActivity.class);
			fishIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_fish);
			fishIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_fish_title);
			startActivity(fishIntent);
			break;
		case R.id.fructose_button:
			final Intent fructoseIntent = new Intent(this,
					SimpleTextActivity.class);
			fructoseIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_fructose);
			fructoseIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_fructose_title);
			startActivity(fructoseIntent);
			break;
		case R.id.fruktan_button:
			final Intent fruktanIntent = new Intent(this,
					SimpleTextActivity.class);
			fruktanIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_fruktan);
			fruktanIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_fruktan_title);
			startActivity(fruktanIntent);
			break;
		case R.id.lactose_button:
			final Intent lactoseIntent = new Intent(this,
					SimpleTextActivity.class);
			lactoseIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_lactose);
			lactoseIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_lactose_title);
			startActivity(lactoseIntent);
			break;
		case R.id.fodmap_button:
			final Intent fodmapIntent = new Intent(this,
					SimpleTextActivity.class);
			fodmapIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_fodmap);
			fodmapIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_fodmap_title);
			startActivity(fodmapIntent);
			break;
		case R.id.sal_button:
			final Intent salIntent = new Intent(this, SimpleTextActivity.class);
			salIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_sal);
			salIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_sal_title);
			startActivity(salIntent);
			break;
		case R.id.gluten_button:
			final Intent glutenIntent = new Intent(this,
					SimpleTextActivity.class);
			glutenIntent.putExtra(SimpleTextActivity.EXTRA_INFO_RES_ID,
					R.string.info_gluten);
			glutenIntent.putExtra(SimpleTextActivity.EXTRA_INFO_TITLE_RES_ID,
					R.string.info_gluten_title);
			startActivity(glutenIntent);
			break;
		}
	}

}
