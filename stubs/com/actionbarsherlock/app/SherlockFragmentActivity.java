// Stand-in for ActionBarSherlock's SherlockFragmentActivity (its AAR's resources cannot be linked
// beside appcompat's): the support library's FragmentActivity, called members only.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {
}
