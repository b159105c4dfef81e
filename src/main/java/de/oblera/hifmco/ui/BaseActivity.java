package de.oblera.hifmco.ui;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

/**
 * Base of the older screens that use fragments and loaders: RoboGuice injection on the
 * ActionBarSherlock activity, with the support fragment and loader managers.
 */
public class BaseActivity extends RoboSherlockFragmentActivity {
}
