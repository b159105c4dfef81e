// Stand-in for HockeyApp's CrashManager (a crash reporting service): registers nothing and sends
// nothing, as there is no network.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {
    public static void register(Context context, String appIdentifier) {
    }
}
