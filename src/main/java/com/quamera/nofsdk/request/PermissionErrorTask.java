package com.quamera.nofsdk.request;

public final class PermissionErrorTask implements Runnable {

    public final PreCheckCallback outer;

    public PermissionErrorTask(PreCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.deregistration.inProgress.set(false);
        // Missing permissions report 200051; otherwise the security service is just not
        // initialised and 9980 is reported.
        if (VGuardService.getMissingPermissions().size() > 0) {
            outer.callback.failure("200051");
        } else {
            outer.callback.failure("9980");
        }
    }
}
