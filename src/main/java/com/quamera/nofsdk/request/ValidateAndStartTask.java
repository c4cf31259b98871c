/*
 * Runs on the main looper after the security checks pass: it validates the registration parameters
 * and, if they pass, starts registration. When validation fails or registration throws, it closes
 * the progress screen; validation has already reported its own failure code.
 */
package com.quamera.nofsdk.request;

import com.quamera.nofsdk.exception.ServiceNotInitializedException;

public final class ValidateAndStartTask implements Runnable {
    public final PreRegistrationCheck preCheck;

    public ValidateAndStartTask(PreRegistrationCheck preRegistrationCheck) {
        preCheck = preRegistrationCheck;
    }

    @Override
    public final void run() {
        if (Registration.checkParams(preCheck.registration, preCheck.callback)) {
            try {
                Registration.beginRegistration(preCheck.registration, preCheck.callback);
            } catch (ServiceNotInitializedException exc) {
                // Thrown when the database is not initialized; the caller gets "99" and the
                // progress screen is closed.
                preCheck.callback.failure("99");
                Registration.triggerScanComplete(preCheck.registration);
            }
        } else {
            // Ensure we terminate the progress dialog after its been called
            Registration.triggerScanComplete(preCheck.registration);
        }
    }
}
