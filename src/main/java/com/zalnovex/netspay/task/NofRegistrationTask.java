/*
 * Runs a card registration as an Android AsyncTask in the same shape as the PIN task: up to three
 * logins through AppLoginHandler, then a nested token built from the unwrapped session keys is
 * posted to URL and the raw body is returned. Failures are reported by calling callback.failure
 * with a code string directly inside doInBackground and sendSecureMessage, so onPostExecute only
 * calls success for a non-null result. appLoginRequest holds a separate application login: it
 * builds and MACs a login message, sends it through HostAdaptor, decrypts the returned session ID
 * and keys with the DEK, and stores them together with host-supplied limits in NetspayService and
 * HCEConfiguration. updateRespCode96 sets the needUpdate flags through NetspayService.store, and
 * removeRespCode96 removes those keys from the NETSPAY_CONFIG preferences.
 */
package com.zalnovex.netspay.task;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import json.JsonEncoder;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.OkhttpHelper;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.JwtHelper;
import com.quamera.nofsdk.card.AppLoginHandler;
import com.quamera.nofsdk.card.CryptoUtils;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.TextBuilder;
import com.quamera.nofsdk.card.DateFormatter;
import com.quamera.nofsdk.card.StringEncoder;
import com.quamera.nofsdk.card.HexUtil;

import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Objects;

import javax.crypto.SecretKey;

import okhttp3.Response;

/**
 * This task sends Registration to the service
 */
public class NofRegistrationTask extends AsyncTask<Object, Void, String> {

    public static final String LOGTAG = NofRegistrationTask.class.getName();
    private final int MAX_LOGIN_ATTEMPTS = 3;
    private StatusCallback<String, String> callback;
    private OkhttpHelper okhttpHelper;
    private JsonEncoder gson;
    private String URL = "";

    public NofRegistrationTask(OkhttpHelper okhttpHelper, StatusCallback<String, String> callback) {
        this.callback = callback;
        this.okhttpHelper = okhttpHelper;
        gson = new JsonEncoder();
    }

    @Override
    public String doInBackground(Object... requests) {
        String registrationJSON = null;
        // A missing request is reported as "9977" right away; the null return then makes
        // onPostExecute do nothing more.
        if (requests == null || requests.length == 0) {
            Logger2.logDebug(LOGTAG, "The payload Request Message was not present!");
            callback.failure("9977");
            return null;
        }

        // Log in before sending the registration
        AppLoginHandler appLoginHandler = new AppLoginHandler();
        appLoginHandler.logTag = LOGTAG;
        boolean success = false;
        int loginCount = 0;
        String respCode = "";
        // Same loop as the PIN task: it stops on the first "00" reply or after three calls.
        while (!success && loginCount < MAX_LOGIN_ATTEMPTS) {
            respCode = appLoginHandler.performLogin();
            success = "00".equals(respCode);
            loginCount++;
        }
        if (success) {
            Object payload = requests[0];
            registrationJSON = sendSecureMessage(payload);
        } else {
            // Failed login attempts are reported with "9979"; no send is tried.
            callback.failure("9979");
            Logger2.logDebug(LOGTAG, "Could not do registration, Login failed after [" + loginCount + "] attempts");
        }

        return registrationJSON;
    }

    public String sendSecureMessage(Object request) {

        GsonBuilder obBuilder = new GsonBuilder();
        FieldNamingPolicy naming = FieldNamingPolicy.IDENTITY;
        Objects.requireNonNull(naming);
        obBuilder.setFieldNamingPolicy(naming);
        Gson logEncoder = obBuilder.create();
        // Do request thru service
        String registrationJSON = null;
        String payload = null;
        // Logs the whole request as JSON with IDENTITY naming, so keys appear exactly as the Java
        // field names.
        Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("Nof Registration Request in JSON: ")
                .append(logEncoder.toJson(request))
                .toString());
        try {
            NetspayService netspayService = NetspayService.getInstance();
            String encKey = netspayService.get("SESSION_ENC_KEY");
            String macKey = netspayService.get("SESSION_MAC_KEY");
            String sessionID = netspayService.get("APPLICATION_SESSION_ID");


            // A session value missing after login is reported with "9979".
            if (encKey != null && macKey != null && sessionID != null) {
                String encKeyHex = SecurityManager.unwrapWithWbk(encKey.toString());
                byte[] byteEncryptKey = HexUtils.hexToBytes(encKeyHex);

                String macKeyHex = SecurityManager.unwrapWithWbk(macKey.toString());
                byte[] byteHMACKey = HexUtils.hexToBytes(macKeyHex);

                String authToken = JwtHelper.createNestedToken(byteEncryptKey, byteHMACKey, sessionID, gson.toJson(request));
                MAPSecureRequest secureRequest = constructSecureRequestMessage(authToken);
                // An envelope that cannot be built is reported with "9977", the same code as a
                // missing request.
                if (secureRequest == null) {
                    Logger2.logException(LOGTAG, new Exception("secureRequest is null"));
                    callback.failure("9977");
                    return null;
                }
                payload = gson.toJson(secureRequest);
                Response response = okhttpHelper.sendPostRequestSynchronous(URL, null, null, payload);
                String secureResponseStr = null;

                // A null response or a null body is reported with "9978".
                if (response != null && response.body() != null) {
                    secureResponseStr = response.body().string();
                } else {
                    Logger2.logException(LOGTAG, new Exception("secureResponse is null"));
                    callback.failure("9978");
                    return null;
                }

                // The full response body goes to the debug log before it is returned.
                Logger2.logDebug(LOGTAG, secureResponseStr);

                registrationJSON = secureResponseStr;
            } else {
                Log.w(LOGTAG, "enckey, mackey or app session ID is null after login. Returning with failure");
                callback.failure("9979");
                return null;
            }
            return registrationJSON;
        } catch (SocketException e) {
            callback.failure("9976");
        } catch (Exception e) {
            callback.failure("9979");
            Log.e(LOGTAG, e.getMessage(), e);
        }
        return null;

    }

    /**
     * Only an exact "96" sets needUpdate to "t" and records the current app ID alongside it. Null
     * or any other code changes nothing, and exceptions are swallowed.
     */
    public void updateRespCode96(String respCode) {
        try {
            if (respCode != null && respCode.equals("96")) {
                NetspayService.getInstance().store("needUpdate", "t");
                NetspayService.getInstance().store("needUpdate_AppID", NetspayService.getInstance().get("KEY_APP_ID"));
            }
        } catch (Exception e) {
            // fail
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (isCancelled()) { // Task cancelled by another thread while it was running
            callback = null;
            return;
        }
        // A null result triggers no callback here, because every failure path already called
        // failure with its code.
        if (result != null)
            callback.success(result);
        callback = null;

    }

    private MAPSecureRequest constructSecureRequestMessage(String encPayload) {
        NetspayService netspayService;
        try {
            netspayService = NetspayService.getInstance();
            MAPSecureRequest secureRequest = new MAPSecureRequest();
            secureRequest.setApplicationID(netspayService.get("KEY_APP_ID"));
            secureRequest.setSessionID(netspayService.get("APPLICATION_SESSION_ID"));
            secureRequest.setInstanceId(netspayService.get("KEY_INSTANCE_ID"));
            secureRequest.setPayload(encPayload);
            return secureRequest;

        } catch (ServiceNotInitializedException e) {
            Logger2.logException(LOGTAG, e);
            return null;
        }
    }

    /**
     * Returns true only when the host reports a successful login, even if storing the returned
     * values then throws. Every other path returns false.
     */
    private boolean appLoginRequest() {
        Logger2.logDebug(LOGTAG, "app session id expired... caling app login again");

        NetspayService netspayService;
        try {
            netspayService = NetspayService.getInstance();
        } catch (ServiceNotInitializedException e) {
            Logger2.logException(LOGTAG, e);
            return false;
        }

        MAPApplicationLoginRequest loginRequest = new MAPApplicationLoginRequest();
        loginRequest.setApplicationID(netspayService.get("KEY_APP_ID"));
        loginRequest.setInstanceId(netspayService.get("KEY_INSTANCE_ID"));
        loginRequest.setDatetime(DateFormatter.format(new java.util.Date()));
        loginRequest.setMapPubKeyId(netspayService.getMapPublicKey().getId());

        // random authentication data
        byte[] authData = new byte[16];
        new SecureRandom().nextBytes(authData);
        String hexAuthData = HexUtils.bytesToHex(authData);

        String hexAppSignatureHash = HexUtils.bytesToHex(HexUtils.concat(HexUtils.hexToBytes(netspayService.get("KEY_APP_SIGNATURE_HASH")), authData));
        loginRequest.setAuthData(hexAppSignatureHash + hexAuthData);

        //generate DEK and encrypt with RSA mapPubKey and getKey Checksum Value
        Logger2.logDebug(LOGTAG, "DEK null, generating");
        // If wrapping the DEK as a protected DESede key fails, dekSecretKey stays null, and the
        // KCV step and the later decryption fail inside their own try blocks.
        byte[] dek = netspayService.getSecureServiceProvider().getDek();
        SecretKey dekSecretKey = null;
        try {
            dekSecretKey = netspayService.getSecureServiceProvider().getSKBProtectedDESede(dek);

        } catch (Exception e) {
            Logger2.logException(LOGTAG, e);
        }
        // The DEK is sent as hex, RSA-encrypted under the key identified by the map public key ID.
        loginRequest.setEncryptedDEK(CryptoUtils.rsaEncrypt(netspayService.getMapPublicKey().getId(), HexUtils.bytesToHex(dek)));

        // Gets the kcv for DEK
        try {
            loginRequest.setKcv(netspayService.getSecureServiceProvider().getKcvOfDek(dekSecretKey));
        } catch (Exception e) {
            Logger2.logException(LOGTAG, e);
            // error in generating key during process
        }

        // The MAC covers exactly this concatenation, so this field order fixes what is signed;
        // reordering or adding fields changes the MAC.
        StringBuilder loginMessage = new StringBuilder();

        //construct message
        loginMessage.append(loginRequest.getMessageType());
        loginMessage.append(loginRequest.getVersion());
        loginMessage.append(loginRequest.getApplicationID());
        loginMessage.append(loginRequest.getInstanceId());
        loginMessage.append(loginRequest.getDatetime());
        loginMessage.append(loginRequest.getMapPubKeyId());
        loginMessage.append(loginRequest.getEncryptedDEK());
        loginMessage.append(loginRequest.getKcv());
        loginMessage.append(loginRequest.getAuthData());

        Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("application login string before macing: ").append(loginMessage.toString()).toString());
        try {
            String msg = loginMessage.toString();
            byte[] appSecret = HexUtils.hexToBytes(netspayService.getSecureServiceProvider().getAppSecret());
            // The HMAC-SHA256 key is the app secret wrapped as a protected AES key, and the HMAC
            // over the UTF-8 message becomes the request MAC.
            SecretKey skbHmacSha256Key = netspayService.getSecureServiceProvider().getSKBProtectedAES(appSecret);
            String skbHmac = netspayService.getSecureServiceProvider().hmacSha256(skbHmacSha256Key, msg.getBytes("UTF-8"));
            Logger2.logDebug(LOGTAG, "skb hmac : " + skbHmac);
            byte[] kcv = new byte[64];
            String skbKcv = netspayService.getSecureServiceProvider().encrypt(HexUtils.bytesToHex(kcv), "AES/CBC/NoPadding", skbHmacSha256Key, new byte[16]);
            Logger2.logDebug(LOGTAG, "kcv app secret : " + skbKcv);
            Logger2.logDebug(LOGTAG, "old hmac : " + CryptoUtils.hmacSha256(msg, netspayService.getSecureServiceProvider().getAppSecret()));
            loginRequest.setMac(skbHmac);
        } catch (GeneralSecurityException gse) {
            Log.e(LOGTAG, gse.getMessage());
            //error in message mac
        } catch (Exception e) {
            Logger2.logException(LOGTAG, e);
        }

        MAPApplicationLoginResponse loginResponse = null;
        try {
            // Any exception from the host call leaves loginResponse null, which ends the method
            // with false.
            loginResponse = HostAdaptor.getService().requestApplicationLogin(loginRequest);
        } catch (Exception e) {
            Logger2.logErrorWithCause(LOGTAG, e.getMessage(), e);
        }
        if (loginResponse == null) {
            Log.e(LOGTAG, "ApplicationLoginTask response null");
            return false;
        }

        Logger2.logDebug(LOGTAG, loginResponse.toDebugString());

        if (loginResponse.isSuccessful()) {
            BaseCrypto crypto;

            try {
                String decSessionId;
                String decEncKey;
                String decMacKey;
                crypto = NetspayService.getInstance().getSecureServiceProvider();
                // All three fields are decrypted with DESede/CBC/NoPadding under the DEK and an
                // all-zero 8-byte IV. The session ID is stored as is, while both keys are
                // re-wrapped with encryptWithWbk; sendSecureMessage later reverses this with
                // unwrapWithWbk.
                decSessionId = crypto.decrypt(loginResponse.getSessionID(),"DESede/CBC/NoPadding",dekSecretKey, new byte[8]);
                decEncKey = crypto.decrypt(loginResponse.getEncKey(),"DESede/CBC/NoPadding",dekSecretKey, new byte[8]);
                decMacKey = crypto.decrypt(loginResponse.getMacKey(),"DESede/CBC/NoPadding",dekSecretKey, new byte[8]);
                NetspayService.getInstance().store("APPLICATION_SESSION_ID", decSessionId);
                NetspayService.getInstance().store("SESSION_ENC_KEY", SecurityManager.encryptWithWbk(decEncKey));
                NetspayService.getInstance().store("SESSION_MAC_KEY", SecurityManager.encryptWithWbk(decMacKey));
                // Each value gets a fresh CTR IV, stored before it as "ivHex:cipherHex".
                byte[] apiIdIv = crypto.getRandom(16);
                NetspayService.getInstance().store("AXWAY_API_ID", HexUtils.bytesToHex(apiIdIv) + ":" + crypto.encryptStringWithWBK(StringEncoder.encode(loginResponse.getAxwayAPIID()), apiIdIv, "CTR", "NoPadding"));
                byte[] secretIv = crypto.getRandom(16);
                NetspayService.getInstance().store("AXWAY_SECRET", HexUtils.bytesToHex(secretIv) + ":" + crypto.encryptStringWithWBK(StringEncoder.encode(loginResponse.getAxwaySecret()), secretIv, "CTR", "NoPadding"));
                // The remaining host values are copied into HCEConfiguration, each one logged
                // first.
                NetspayService.getInstance().store("QR_CVM_LIMIT", loginResponse.getQrCVMLimit());
                Integer reencryptDBInterval = loginResponse.getDbReEncryptInterval();
                Logger2.logDebug(LOGTAG, "Re-encrypt db interval " + reencryptDBInterval);
                HCEConfiguration.putDBReencryptInterval(reencryptDBInterval);
                Integer cdcvmTimeout = loginResponse.getCdcvmScreenTimeout();
                Logger2.logDebug(LOGTAG, "CDCVM Screen Timeout " + cdcvmTimeout);
                HCEConfiguration.putCdcvmScreenTimeout(cdcvmTimeout);
                Integer cdcvmValidInterval = loginResponse.getCdcvmValidInterval();
                Logger2.logDebug(LOGTAG, "CDCVM Valid Interval " + cdcvmValidInterval);
                HCEConfiguration.putCdcvmValidInterval(cdcvmValidInterval);
                Integer cdcvmUnlockInterval = loginResponse.getCdcvmUnlockEffectiveInterval();
                Logger2.logDebug(LOGTAG, "CDCVM Unlock Listener Interval " + cdcvmUnlockInterval);
                HCEConfiguration.putCdcvmUnlockEffectiveInterval(cdcvmUnlockInterval);
                Integer interval = loginResponse.getHousekeepingInterval();
                Logger2.logDebug(LOGTAG, "Housekeeping interval " + interval);
                // Applied only when the host sends a value. It is written when nothing is stored
                // yet (stored is 0) or when it differs. For example, stored 30 and received 30
                // skips the write, but setupAlarm(100) still runs whenever the value is non-null.
                if (interval != null) {
                    int stored =  HCEConfiguration.getHousekeepingInterval(0);
                    if ((stored == 0) || (interval != stored)) {
                        HCEConfiguration.putHousekeepingInterval(interval);
                    }
                    netspayService.setupAlarm(100);
                }
                // interval is reused for each of the following integer limits.
                interval = loginResponse.getMaxTransForKeys();
                Logger2.logDebug(LOGTAG, "Max transactions before invalidating keys : " + interval);
                HCEConfiguration.putMaxTransBeforeInvalidateKeys(interval);
                interval = loginResponse.getMaxTTLForKeys();
                Logger2.logDebug(LOGTAG, "Max time to live before invalidating keys : " + interval);
                HCEConfiguration.putMaxTTLBeforeInvalidateKeys(interval);
                interval = loginResponse.getCummulativeAmtForKeys();
                Logger2.logDebug(LOGTAG, "Cummulative amount before invalidating keys : " + interval);
                HCEConfiguration.putCummulativeAmtBeforeInvalidateKeys(interval);
                interval = loginResponse.getMinTokens();
                Logger2.logDebug(LOGTAG, "Min tokens " + interval);
                HCEConfiguration.putMinTokens(interval);
                interval = loginResponse.getRetryInterval();
                Logger2.logDebug(LOGTAG, "Retry interval " + interval);
                HCEConfiguration.putRetryInterval(interval);
                interval = loginResponse.getRetryDuration();
                Logger2.logDebug(LOGTAG, "Retry duration " + interval);
                HCEConfiguration.putRetryDuration(interval);
                interval = loginResponse.getPinTryLimit();
                Logger2.logDebug(LOGTAG, "Pin try limit " + interval);
                HCEConfiguration.putPinTryLimit(interval);
                // Clears the needUpdate flags after storing. updateRespCode96 below can set them
                // again if this response's code is "96".
                removeRespCode96();
            } catch (Exception e) {
                Logger2.logErrorWithCause(LOGTAG, e.getMessage(), e);
            }
            updateRespCode96(loginResponse.getRespCode());
            return true;
        } else {
            Log.w(LOGTAG, TextBuilder.createBuilder("ApplicationLoginTask response error msg: ").append(loginResponse.getError()).append(" resp code: ").append(loginResponse.getRespCode()).toString());
            String respCode = loginResponse.getRespCode();
            updateRespCode96(respCode);
            // On "03" with a new wrapped TK, the key is stored and the whole login runs again by
            // recursion. Its result is ignored, and this call still returns false.
            if (respCode != null && respCode.equalsIgnoreCase("03")) {
                String newWrappedTK = loginResponse.getNewWrappedTK();
                if (newWrappedTK != null) {
                    try {
                        NetspayService.getInstance().store("KEY_WRAPPED_TK", newWrappedTK);
                        appLoginRequest();
                    } catch (Exception e) {
                        // fail
                    }
                }
            }
        }
        if (dekSecretKey != null) {
            Logger2.logDebug(LOGTAG, "Free up DEK");
        }
        return false;
    }

    /**
     * Removes both needUpdate keys and writes them synchronously with commit; any error is
     * ignored.
     */
    private void removeRespCode96() {
        try {
            SharedPreferences.Editor edit = WalletBinding.getEditor(NetspayService.getInstance().getContext(), "NETSPAY_CONFIG");
            edit.remove("needUpdate");
            edit.remove("needUpdate_AppID");
            edit.commit();
        } catch (Exception e) {
            // fail
        }
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
