package com.quamera.nofsdk.request;

public final class ThreatErrorTask implements Runnable {
    public final PreRegistrationCheck preCheck;

    public ThreatErrorTask(PreRegistrationCheck preRegistrationCheck) {
        preCheck = preRegistrationCheck;
    }

    @Override
    public final void run() {
        // For Threat
        Registration.triggerScanComplete(preCheck.registration);
        // Unlike the other error tasks, this one also calls onActivityPaused after reporting.
        preCheck.callback.failure(preCheck.registration.getThreatErrorString());
        VGuardService.onActivityPaused();
    }
}
