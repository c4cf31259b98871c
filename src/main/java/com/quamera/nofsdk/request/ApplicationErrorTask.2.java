package com.quamera.nofsdk.request;

public final class ApplicationErrorTask implements Runnable {
    public final PreRegistrationCheck preCheck;

    public ApplicationErrorTask(PreRegistrationCheck preRegistrationCheck) {
        preCheck = preRegistrationCheck;
    }

    @Override
    public final void run() {
        // The progress screen is closed before the error is reported.
        Registration.triggerScanComplete(preCheck.registration);
        preCheck.callback.failure(preCheck.registration.getApplicationError());
    }

}
