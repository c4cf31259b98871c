/*
 * Defers one of two static calls to a Runnable. Action 0 runs CFABase.runDeferredTask on the
 * target, and any other value runs Registration.finishScanAfterLaunch, so the target must be of
 * the subtype that matches the action.
 */
package com.quamera.nofsdk.request;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final SyncBase target;

    public ActionRunnable(SyncBase target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CFABase.runDeferredTask((CFABase) this.target);
                return;
            default:
                Registration.finishScanAfterLaunch((Registration) this.target);
                return;
        }
    }
}
