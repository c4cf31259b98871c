/*
 * Main-thread task that reports an application error to the caller of either a registration
 * pre-check or a deregistration pre-check. Each constructor sets exactly one of the two fields,
 * and run checks preCheck first.
 */
package com.quamera.nofsdk.request;

public final class ApplicationErrorTask implements Runnable {

    public final PreCheckCallback outer;
    public final PreRegistrationCheck preCheck;

    public ApplicationErrorTask(PreCheckCallback outer) {
        this.outer = outer;
        this.preCheck = null;
    }

    public ApplicationErrorTask(PreRegistrationCheck preRegistrationCheck) {
        this.outer = null;
        preCheck = preRegistrationCheck;
    }

    @Override
    public final void run() {
        // On the registration path, the scan is marked complete before the failure is reported.
        if (preCheck != null) {
            Registration.triggerScanComplete(preCheck.registration);
            preCheck.callback.failure(preCheck.registration.getApplicationError());
            return;
        }
        // The flag is cleared before the callback so that a new Deregistration.invoke is not
        // ignored.
        outer.deregistration.inProgress.set(false);
        outer.callback.failure(outer.deregistration.getApplicationError());
    }
}
