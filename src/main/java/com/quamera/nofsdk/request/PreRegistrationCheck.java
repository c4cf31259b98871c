/*
 * Continues registration once the security scan completes, posting exactly one task to the main
 * looper. Checks run in order and the first match wins: a non-empty detected error string posts
 * ApplicationErrorTask, and a V-Key that is not initialized posts PermissionErrorTask. A non-empty
 * threat class for which the registration asks to quit posts ThreatErrorTask. Otherwise
 * ValidateAndStartTask validates the parameters and starts registration.
 */
package com.quamera.nofsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.PreCheckListener;

public final class PreRegistrationCheck implements PreCheckListener {
    public final Registration registration;
    public final StatusCallback callback;

    public PreRegistrationCheck(Registration r, StatusCallback s) {
        registration = r;
        callback = s;
    }

    @Override
    public final void onScanCompleted() {

        String className = "com.quamera.nofsdk.request.Registration";
        Logger2.logDebug(className, "Registration");
        if (!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new ApplicationErrorTask(PreRegistrationCheck.this));
            return;
        }

        if (!NofService.isVkeyInitialized()) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new PermissionErrorTask(PreRegistrationCheck.this));
            return;
        }

        // General validation tasks before Registration begins...
        if (NofService.getThreatClass() != null
                && !"".equalsIgnoreCase(NofService.getThreatClass())
                && registration.needToQuitSDKLoop(NofService.getThreatClassNameInfo())) {

            Handler h = new Handler(Looper.getMainLooper());
            h.post(new ThreatErrorTask(PreRegistrationCheck.this));
            return;
        }

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new ValidateAndStartTask(PreRegistrationCheck.this));
    }
}
