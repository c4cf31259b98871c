/*
 * Registers an email and phone with the host through SecureMessageAsyncTask's secure messaging and
 * stores the returned uid. doInBackground builds the request with the stored instance id and sends
 * it; onPostExecute turns the result into at most one callback call, and none when the callback is
 * null.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPRegisterRequest;
import com.zalnovex.netspay.host.message.MAPRegisterResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

public final class RegisterTask extends SecureMessageAsyncTask {
    public StatusCallback<String, String> callback;
    public String email;
    public String phone;

    public RegisterTask(String email, String phone, StatusCallback<String, String> statusCallback) {
        this.email = email;
        this.phone = phone;
        this.callback = statusCallback;
    }

    public Object doInBackground(Object... params) {
        NetspayService netspayService;
        try {
            netspayService = NetspayService.getInstance();
        } catch (ServiceNotInitializedException e) {
            Logger2.logException(SecureMessageAsyncTask.LOGTAG, e);
            // A null result makes onPostExecute report SDK_ERROR.
            return null;
        }
        MAPRegisterRequest request = new MAPRegisterRequest();
        request.setEmail(this.email);
        request.setPhone(this.phone);
        request.setInstanceId(netspayService.get("KEY_INSTANCE_ID"));
        return sendSecureMessaging(request, MAPRegisterResponse.class);
    }

    public void onPostExecute(Object result) {
        if (result == null) {
            // Without a callback, the failure is dropped.
            if (this.callback != null) {
                this.callback.failure("SDK_ERROR");
                return;
            }
            return;
        }
        MAPRegisterResponse response = (MAPRegisterResponse) result;
        Logger2.logDebug(SecureMessageAsyncTask.LOGTAG, "Register response : " + response);
        if (!response.isSuccessful()) {
            // updateRespCode96 is given the response code before the failure callback runs.
            updateRespCode96(response.getRespCode());
            if (this.callback != null) {
                this.callback.failure(response.getRespCode());
            }
            return;
        }
        String uid = response.getUid();
        try {
            // A failed store is only logged; the callback still gets success with the uid.
            NetspayService.getInstance().store("KEY_UID", uid);
        } catch (ServiceNotInitializedException e) {
            Logger2.logException(SecureMessageAsyncTask.LOGTAG, e);
        }
        if (this.callback != null) {
            this.callback.success(uid);
        }
    }
}
