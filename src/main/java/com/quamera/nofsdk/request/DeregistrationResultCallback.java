/*
 * Passes the network task's result to Deregistration. Both methods cast the payload to String and
 * call Deregistration.notifyResult, with a success flag, on the deregistration reached through
 * task.outer.
 */
package com.quamera.nofsdk.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;

public final class DeregistrationResultCallback implements StatusCallback {
    public final DeregistrationTask task;

    public DeregistrationResultCallback(DeregistrationTask task) {
        this.task = task;
    }

    @Override
    public final void failure(Object obj) {
        String error = (String) obj;
        Deregistration.notifyResult(task.outer.deregistration, false, error);
    }

    @Override
    public final void success(Object obj) {
        String result = (String) obj;
        Deregistration.notifyResult(task.outer.deregistration, true, result);
    }
}
