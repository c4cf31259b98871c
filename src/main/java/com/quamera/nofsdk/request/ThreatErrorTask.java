package com.quamera.nofsdk.request;

public final class ThreatErrorTask implements Runnable {

    public final PreCheckCallback outer;

    public ThreatErrorTask(PreCheckCallback outer) {
        this.outer = outer;
    }

    /**
     * Runs on the main thread; clears the guard, then reports the threat error string.
     */
    @Override
    public final void run() {
        outer.deregistration.inProgress.set(false);
        outer.callback.failure(outer.deregistration.getThreatErrorString());
        VGuardService.onActivityPaused();
    }
}
