/*
 * Captures a card, a provisioning type and a device-info string at construction. When invoked, it
 * passes them with the caller's callback to the shared TaskManager's nofAccountProvisioningNotify;
 * no work or checks happen here.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.netspay.model.NofProvisioningNotifyResponse;
import com.zalnovex.netspay.task.TaskManager;

public class NofAccountProvisioningNotifyRequest implements RequestInterface<NofProvisioningNotifyResponse> {

    private NofCard nofCard;
    private int provisionType;
    private String deviceInfo;

    public NofAccountProvisioningNotifyRequest(NofCard nofCard, int provisionType, String deviceInfo) {
        this.nofCard = nofCard;
        this.provisionType = provisionType;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void invoke(StatusCallback<NofProvisioningNotifyResponse, String> responseCallback) {
        // Delegates straight to the singleton, so when and how the callback fires is decided by
        // TaskManager.
        TaskManager.getInstance().nofAccountProvisioningNotify(nofCard, provisionType, deviceInfo, responseCallback);
    }
}
