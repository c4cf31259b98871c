/*
 * Main-thread task that reports the threat error string for either a registration or a
 * deregistration pre-check; each constructor sets exactly one of the two fields. Both paths pause
 * VGuardService after the failure callback.
 */
package com.quamera.nofsdk.request;

public final class ThreatErrorTask implements Runnable {

    public final PreCheckCallback outer;
    public final PreRegistrationCheck preCheck;

    public ThreatErrorTask(PreCheckCallback outer) {
        this.outer = outer;
        this.preCheck = null;
    }

    public ThreatErrorTask(PreRegistrationCheck preRegistrationCheck) {
        this.outer = null;
        preCheck = preRegistrationCheck;
    }

    @Override
    public final void run() {
        if (preCheck != null) {
            // For Threat
            Registration.triggerScanComplete(preCheck.registration);
            preCheck.callback.failure(preCheck.registration.getThreatErrorString());
            VGuardService.onActivityPaused();
            return;
        }
        // The flag is cleared before the callback so that a later deregistration is not ignored.
        outer.deregistration.inProgress.set(false);
        outer.callback.failure(outer.deregistration.getThreatErrorString());
        VGuardService.onActivityPaused();
    }
}
