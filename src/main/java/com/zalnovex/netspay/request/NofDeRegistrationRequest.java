/*
 * Holds a merchant, a card id and device info in final fields and, on invoke, forwards them with
 * the callback to TaskManager's nofDeRegistration.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.netspay.model.MerchantInfo;
import com.zalnovex.netspay.task.TaskManager;

public class NofDeRegistrationRequest implements RequestInterface<String> {


    private final String deviceInfo;
    private final String nofCardID;
    private final MerchantInfo merchantInfo;

    public NofDeRegistrationRequest(MerchantInfo merchantInfo, String nofCardID, String deviceInfo) {
        this.merchantInfo = merchantInfo;
        this.nofCardID = nofCardID;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void invoke(StatusCallback<String, String> responseCallback) {

        // All work and every callback outcome come from TaskManager; this class adds no checks.
        TaskManager.getInstance().nofDeRegistration(merchantInfo, nofCardID, deviceInfo, responseCallback);
    }
}
