/*
 * Receives the security scan result for a Deregistration and posts exactly one runnable to the
 * main thread, tested in this order. A detected error string leads to ApplicationErrorTask and an
 * uninitialized V-Key to PermissionErrorTask. A threat class for which needToQuitSDKLoop returns
 * true leads to ThreatErrorTask, and anything else to DeregistrationTask. The fields give those
 * tasks the deregistration and the caller's callback.
 */
package com.quamera.nofsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.PreCheckListener;

public final class PreCheckCallback implements PreCheckListener {
    public final Deregistration deregistration;
    public final StatusCallback callback;

    public PreCheckCallback(Deregistration deregistration, StatusCallback callback) {
        this.deregistration = deregistration;
        this.callback = callback;
    }

    @Override
    public final void onScanCompleted() {
        Logger2.logDebug("com.quamera.nofsdk.request.Deregistration", "Deregistration");
        // "".equalsIgnoreCase(null) is false, so a null error string also takes this error branch,
        // just as a non-empty one does.
        if (!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
            new Handler(Looper.getMainLooper()).post(new ApplicationErrorTask(this));
            VGuardService.onActivityPaused();
        }
        // security service not initialized
        else if (!NofService.isVkeyInitialized()) {
            new Handler(Looper.getMainLooper()).post(new PermissionErrorTask(this));
        } else {
            // A threat stops deregistration only when the class name is non-null, non-empty and
            // needToQuitSDKLoop returns true; otherwise deregistration proceeds.
            if (NofService.getThreatClass() != null &&
                    !"".equalsIgnoreCase(NofService.getThreatClass()) &&
                    deregistration.needToQuitSDKLoop(NofService.getThreatClassNameInfo())) {
                new Handler(Looper.getMainLooper()).post(new ThreatErrorTask(this));
            } else {
                new Handler(Looper.getMainLooper()).post(new DeregistrationTask(this));
            }
        }
    }
}
