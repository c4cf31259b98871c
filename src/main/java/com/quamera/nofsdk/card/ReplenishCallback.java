/*
 * Callback given to each card in KeyReplenisher's all-cards run; it only logs success or failure
 * and ignores the value.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;

public final class ReplenishCallback implements StatusCallback {
    @Override
    public void failure(Object obj) {
        Logger2.logDebug("com.quamera.nofsdk.o.b1", "replenish key failed!!!");
    }

    @Override
    public void success(Object obj) {
        Logger2.logDebug("com.quamera.nofsdk.o.b1", "replenish key success");
    }
}
