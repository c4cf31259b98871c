package com.quamera.nofsdk.request;

public final class PermissionErrorTask implements Runnable {
    public final PreRegistrationCheck preCheck;

    public PermissionErrorTask(PreRegistrationCheck preRegistrationCheck) {
        preCheck = preRegistrationCheck;
    }

    @Override
    public final void run() {
        Registration.triggerScanComplete(preCheck.registration);
        // Missing permissions give "200051"; otherwise the uninitialized state gives "9980".
        if (VGuardService.getMissingPermissions().size() > 0) {
            preCheck.callback.failure("200051");
        } else {
            preCheck.callback.failure("9980");
        }
    }
}
