/*
 * Main-thread task that reports that the security service is unavailable, for either a
 * registration or a deregistration pre-check. Each constructor sets exactly one of the two fields.
 * The code is "200051" when VGuardService lists missing permissions and "9980" otherwise.
 */
package com.quamera.nofsdk.request;

public final class PermissionErrorTask implements Runnable {

    public final PreCheckCallback outer;
    public final PreRegistrationCheck preCheck;

    public PermissionErrorTask(PreCheckCallback outer) {
        this.outer = outer;
        this.preCheck = null;
    }

    public PermissionErrorTask(PreRegistrationCheck preRegistrationCheck) {
        this.outer = null;
        preCheck = preRegistrationCheck;
    }

    @Override
    public final void run() {
        if (preCheck != null) {
            // The registration path marks the scan complete before reporting.
            Registration.triggerScanComplete(preCheck.registration);
            if (VGuardService.getMissingPermissions().size() > 0) {
                preCheck.callback.failure("200051");
            } else {
                preCheck.callback.failure("9980");
            }
            return;
        }
        // Clearing the flag before the callback lets a later Deregistration.invoke run.
        outer.deregistration.inProgress.set(false);
        if (VGuardService.getMissingPermissions().size() > 0) {
            outer.callback.failure("200051");
        } else {
            outer.callback.failure("9980");
        }
    }
}
