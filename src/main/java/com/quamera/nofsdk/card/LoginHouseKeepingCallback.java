package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.netspay.api.HCEConfiguration;

/**
 * Records the time of the last application login housekeeping, whatever its result.
 */
public final class LoginHouseKeepingCallback implements StatusCallback<String,String> {

    @Override
    public final void failure(String error) {
        HCEConfiguration.setLastApplicationLoginHouseKeeping(System.currentTimeMillis());
    }

    @Override
    public final void success(String dataToken) {
        HCEConfiguration.setLastApplicationLoginHouseKeeping(System.currentTimeMillis());
    }

}
