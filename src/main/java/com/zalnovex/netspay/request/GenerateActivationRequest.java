/*
 * Builds an activation response in memory and hands it to a callback. It copies the phone, email
 * and push id given at construction, reads the UID and instance id from NetspayService, and
 * derives key material from the secure service provider's DEK. On success the filled response goes
 * to success; any exception on the way goes to failure instead.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.model.GenerateActivationResponse;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.CryptoUtils;
import com.quamera.nofsdk.card.HexUtils;

public class GenerateActivationRequest implements RequestInterface<GenerateActivationResponse> {

    private String mobileNumber;
    private String email;
    private String otp;
    private String pushNotifyId;

    public GenerateActivationRequest(String mobileNumber, String email, String otp, String pushNotifyId) {
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.otp = otp;
        this.pushNotifyId = pushNotifyId;
    }

    @Override
    public void invoke(StatusCallback<GenerateActivationResponse, String> responseStatusCallback) {
        try {
            NetspayService netspayService = NetspayService.getInstance();
            GenerateActivationResponse response = new GenerateActivationResponse();
            response.setPhone(mobileNumber);
            response.setEmail(email);
            response.setUid(netspayService.get("KEY_UID"));
            BaseCrypto secureServiceProvider = netspayService.getSecureServiceProvider();
            // The DEK is read once and reused for the KCV, the RSA-encrypted copy and the
            // activation code, so all three refer to the same key.
            byte[] dek = secureServiceProvider.getDek();
            response.setKcv(secureServiceProvider.getKcvOfDek(secureServiceProvider.getSKBProtectedDESede(dek)));
            response.setMapPubKeyId(netspayService.getMapPublicKey().getId());
            response.setEncryptedDEK(CryptoUtils.rsaEncrypt(netspayService.getMapPublicKey().getId(), HexUtils.bytesToHex(dek)));

            // The activation code is the triple-DES result of the DEK hex together with the OTP,
            // so it changes with either input.
            response.setActCode(CryptoUtils.encryptDesEde(HexUtils.bytesToHex(dek), otp));
            response.setPushNotifyId(pushNotifyId);
            response.setInstanceID(netspayService.get("KEY_INSTANCE_ID"));
            if (responseStatusCallback != null) {
                responseStatusCallback.success(response);
            }

        } catch (Exception e) {
            // Any exception becomes a failure call carrying its message, which can be null; no
            // partial response is delivered.
            if (responseStatusCallback != null) {
                responseStatusCallback.failure(e.getMessage());
            }
        }

    }
}
