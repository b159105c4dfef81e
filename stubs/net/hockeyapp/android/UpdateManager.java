// Stand-in for HockeyApp's UpdateManager (an update service): checks for no update, as there is no
// network.
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {
    public static void register(Activity activity, String appIdentifier) {
    }
}
