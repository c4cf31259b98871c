/*
 * Adapts a StatusCallback to UpdateMuid.onResult, turning success into true and failure into
 * false. The payload is cast to String, so a non-String payload throws ClassCastException before
 * onResult runs.
 */
package com.quamera.nofsdk.request;

import com.quamera.nofsdk.card.Logger2;

public final class MuidResultForwarder implements StatusCallback {
    public final UpdateMuid owner;

    public MuidResultForwarder(UpdateMuid owner) {
        this.owner = owner;
    }

    @Override  public final void success(Object data) {
        Logger2.logDebug("com.quamera.nofsdk.request.UpdateMuid", "Deregistration Success - Beginning Registration of new MUID");

        owner.onResult(true, (String) data);
    }
    @Override  public final void failure(Object data) {
        owner.onResult(false, (String) data);
    }
}
