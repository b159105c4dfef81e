package de.oblera.hifmco.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.inject.Inject;

import java.util.Date;

import de.oblera.hifmco.DatabaseHandle;
import de.oblera.hifmco.R;

import net.hockeyapp.android.UpdateManager;

import unnamed.LicensePolicy;
import unnamed.PolicyPreferences;

/**
 * Check if the current license is still valid.
 *
 */
public class LicenseCheck extends RoboSherlockActivity {

	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	@Inject
	private PolicyPreferences preferences;

	@Inject
	private DatabaseHandle licenseState;

	/**
	 * Both are created in onCreate before startLicenseCheck runs, and onDestroy relies on
	 * licenseChecker being set.
	 */
	private LicenseCheckerCallback licenseCallback;
	private LicenseChecker licenseChecker;

	/**
	 * Every callback first checks isFinishing, so a result arriving after the activity started
	 * finishing neither changes the stored date nor opens a dialog.
	 */
	private class LicenseCallback implements LicenseCheckerCallback {

		@Override
		public void allow(final int reason) {
			if (!isFinishing()) {
				// 256 is the licensed response
				if (reason == 256) {
					licenseState.setLicenseDate(new Date());
					startMainActivity();
				}
			}
		}

		@Override
		public void dontAllow(final int reason) {
			if (!isFinishing()) {
				// With the date cleared, MainActivity finishes itself at once if it is started
				// later.
				licenseState.setLicenseDate(null); // Revoke license
				showDialog(0);
			}
		}

		@Override
		public void applicationError(final int errorCode) {
			if (!isFinishing()) {
				licenseState.setLicenseDate(null); // Revoke license

				// The toast names the error, then the same dialog as for a denial follows.
				showToast("Error: " + errorMessage(errorCode));
				showDialog(0);
			}
		}
	}

	/**
	 * Maps the checker's error codes to names. For example, 3 gives "ERROR_NOT_MARKET_MANAGED",
	 * while an unmapped 7 falls to the default and gives "Fehler 7".
	 */
	private String errorMessage(final int errorCode) {
		String result;

		switch (errorCode) {
		case 1:
			result = "ERROR_INVALID_PACKAGE_NAME"; //$NON-NLS-1$
			break;
		case 2:
			result = "ERROR_NON_MATCHING_UID"; //$NON-NLS-1$
			break;
		case 3:
			result = "ERROR_NOT_MARKET_MANAGED"; //$NON-NLS-1$
			break;
		case 4:
			result = "ERROR_CHECK_IN_PROGRESS"; //$NON-NLS-1$
			break;
		case 5:
			result = "ERROR_INVALID_PUBLIC_KEY"; //$NON-NLS-1$
			break;
		case 6:
			result = "ERROR_MISSING_PERMISSION"; //$NON-NLS-1$
			break;
		default:
			result = String.format("Fehler %d", errorCode);//$NON-NLS-1$
			break;
		}

		return result;
	}

	private void startLicenseCheck() {
		licenseChecker.checkAccess(licenseCallback);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both managers use the same app id string from resources and are registered before the
		// check starts.
		net.hockeyapp.android.CrashManager.register(this, getString(R.string.HOCKEY_APP_ID));
		UpdateManager.register(this, getString(R.string.HOCKEY_APP_ID));

		final String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		licenseCallback = new LicenseCallback();

		final AESObfuscator obfuscator = new AESObfuscator(salt, getPackageName(), deviceId);

		final LicensePolicy policy = new LicensePolicy(this, obfuscator, preferences, true);

		// The checker verifies each server response against the public key given here.
		licenseChecker = new LicenseChecker(this, policy,
				"BASE64_PUBLIC_KEY_PLACEHOLDER"); //$NON-NLS-1$

		startLicenseCheck();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		final AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle(R.string.license_error_title).setCancelable(false)
				.setMessage(R.string.license_error_message)
				.setPositiveButton(R.string.download_app,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								// Opens the store's details page for this package, then finishes.
								final Intent marketIntent = new Intent(
										"android.intent.action.VIEW", Uri //$NON-NLS-1$
												.parse("https://play.google.com/store/apps/details?id=" + getPackageName())); //$NON-NLS-1$
								startActivity(marketIntent);

								finish();
							}
						})
				.setNegativeButton(R.string.finish_app,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {

								finish();
							}
						}).create();

		return alert;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the checker's connection to the licensing service; super.onDestroy runs first.
		licenseChecker.onDestroy();
	}

	private void startMainActivity() {
		final Intent mainActivityIntent = new Intent(this, MainActivity.class);
		startActivity(mainActivityIntent);
		// Finishing removes this screen from the back stack, so Back from MainActivity does not
		// rerun the check.
		finish();
	}

	public void showToast(final String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
