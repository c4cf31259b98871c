package com.quamera.nofsdk.request;

public final class ApplicationErrorTask implements Runnable {

    public final PreCheckCallback outer;

    public ApplicationErrorTask(PreCheckCallback outer) {
        this.outer = outer;
    }

    /**
     * Clears the guard before reporting, so the caller may retry from the failure callback.
     */
    @Override
    public final void run() {
        outer.deregistration.inProgress.set(false);
        outer.callback.failure(outer.deregistration.getApplicationError());
    }
}
