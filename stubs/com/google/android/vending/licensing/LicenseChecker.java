// Stand-in for Google's licence library (not served). Its licensing service always refuses: every
// check is answered NOT_LICENSED on the main thread, handed to the policy and then to dontAllow.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Policy policy;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        handler.post(() -> {
            policy.processServerResponse(Policy.NOT_LICENSED);
            callback.dontAllow(Policy.NOT_LICENSED);
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
