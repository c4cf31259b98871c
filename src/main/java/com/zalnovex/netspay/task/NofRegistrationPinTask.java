/*
 * Runs a PIN registration as an Android AsyncTask. doInBackground logs in through AppLoginHandler,
 * trying up to three times, and then sendSecureMessage wraps the first request object in a nested
 * token built from the session keys held in NetspayService and posts it to URL. Login has to come
 * first, because sendSecureMessage reads the session encryption key, MAC key and session ID only
 * after it. onPostExecute hands the response body, or null, to the callback on the main thread and
 * then drops the callback reference.
 */
package com.zalnovex.netspay.task;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import json.JsonEncoder;

import android.os.AsyncTask;
import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.OkhttpHelper;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.quamera.nofsdk.card.JwtHelper;
import com.quamera.nofsdk.card.AppLoginHandler;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.TextBuilder;

import java.util.Objects;

import okhttp3.Response;

/**
 * This task sends Registration to the service
 */
public class NofRegistrationPinTask extends AsyncTask<Object, Void, String> {

    public static final String LOGTAG = NofRegistrationPinTask.class.getName();
    /**
     * Caps the login loop in doInBackground: three replies other than "00" end the task with a
     * null result.
     */
    private final int MAX_LOGIN_ATTEMPTS = 3;
    private StatusCallback<String, String> callback;
    private OkhttpHelper okhttpHelper;
    /**
     * Used twice per send: once to serialize the caller's request into the token, and once to turn
     * the finished MAPSecureRequest into the POST body.
     */
    private JsonEncoder gson;
    /**
     * Target of the POST; it starts empty and only setURL changes it, so set it before execute.
     */
    private String URL = "";

    public NofRegistrationPinTask(OkhttpHelper okhttpHelper, StatusCallback<String, String> callback) {
        this.callback = callback;
        this.okhttpHelper = okhttpHelper;
        gson = new JsonEncoder();
    }

    @Override
    public String doInBackground(Object... requests) {
        String registrationJSON = null;

        // With no request the task returns null at once, and onPostExecute then reports
        // failure(null).
        if (requests == null || requests.length == 0) {
            Logger2.logDebug(LOGTAG, "The payload Request Message was not present!");
            return null;
        }
        // Log in before sending the registration
        AppLoginHandler appLoginHandler = new AppLoginHandler();
        appLoginHandler.logTag = LOGTAG;
        boolean success = false;
        int loginCount = 0;
        String respCode = "";
        // Stops on the first "00" reply or after MAX_LOGIN_ATTEMPTS calls. For example, a non-"00"
        // reply followed by "00" gives success with loginCount 2, while three non-"00" replies
        // leave success false with loginCount 3.
        while (!success && loginCount < MAX_LOGIN_ATTEMPTS) {
            respCode = appLoginHandler.performLogin();
            success = "00".equals(respCode);
            loginCount++;
        }
        if (success) {
            // Only the first argument is sent; any further arguments passed to execute are
            // ignored.
            Object payload = requests[0];
            registrationJSON = sendSecureMessage(payload);
        } else {
            Logger2.logDebug(LOGTAG, "Could not do registration, Login failed after [" + loginCount + "] attempts");
        }

        return registrationJSON;
    }

    /**
     * Returns the raw response body text. It returns null when a session value is missing, the
     * envelope cannot be built, the response or its body is null, or any exception is thrown,
     * which is logged.
     */
    public String sendSecureMessage(Object request) {

        GsonBuilder obBuilder = new GsonBuilder();
        FieldNamingPolicy naming = FieldNamingPolicy.IDENTITY;
        Objects.requireNonNull(naming);
        obBuilder.setFieldNamingPolicy(naming);
        Gson logEncoder = obBuilder.create();
        // Do request thru service
        String registrationJSON = null;
        String payload = null;
        // Only the request's simple class name, or "null", goes to the debug log, not its content.
        Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("Nof Registration PIN Request type: ")
                .append(request == null ? "null" : request.getClass().getSimpleName())
                .toString());
        try {
            NetspayService netspayService = NetspayService.getInstance();
            String encKey = netspayService.get("SESSION_ENC_KEY");
            String macKey = netspayService.get("SESSION_MAC_KEY");
            String sessionID = netspayService.get("APPLICATION_SESSION_ID");


            // All three session values must be present; if any is null the send is abandoned with
            // a warning.
            if (encKey != null && macKey != null && sessionID != null) {
                // The stored keys are wrapped, so each is unwrapped to hex and then converted to
                // raw bytes for the token.
                String encKeyHex = SecurityManager.unwrapWithWbk(encKey.toString());
                byte[] byteEncryptKey = HexUtils.hexToBytes(encKeyHex);

                String macKeyHex = SecurityManager.unwrapWithWbk(macKey.toString());
                byte[] byteHMACKey = HexUtils.hexToBytes(macKeyHex);

                // The request JSON and the session ID go into the nested token, and that token
                // becomes the payload field of the secure envelope.
                String authToken = JwtHelper.createNestedToken(byteEncryptKey, byteHMACKey, sessionID, gson.toJson(request));
                MAPSecureRequest secureRequest = constructSecureRequestMessage(authToken);
                if (secureRequest == null) {
                    Logger2.logException(LOGTAG, new Exception("secureRequest is null"));
                    return null;
                }
                payload = gson.toJson(secureRequest);
                // A blocking POST with null for the two middle arguments; it runs on the AsyncTask
                // worker thread, not the main thread.
                Response response = okhttpHelper.sendPostRequestSynchronous(URL, null, null, payload);
                String secureResponseStr = null;

                if (response != null && response.body() != null) {
                    // With OkHttp, string() reads the whole body and consumes it, so it can be
                    // called only once per response.
                    secureResponseStr = response.body().string();
                } else {
                    Logger2.logException(LOGTAG, new Exception("secureResponse is null"));
                    return null;
                }

                registrationJSON = secureResponseStr;
            } else {
                Log.w(LOGTAG, "enckey, mackey or app session ID is null after login. Returning with failure");
                return null;
            }
            return registrationJSON;
        } catch (Exception e) {
            Log.e(LOGTAG, e.getMessage(), e);
            return null;
        }

    }

    @Override
    public void onPostExecute(String result) {
        // A cancelled task never reaches the callback.
        if (isCancelled()) { // Task cancelled by another thread while it was running
            callback = null;
            return;
        }
        // A non-null result goes to success; null goes to failure with a null argument, so callers
        // get no error detail.
        if (result != null)
            callback.success(result);
        else
            callback.failure(result);

        // Clearing the field makes the callback fire at most once and releases the reference.
        callback = null;

    }

    /**
     * Builds the envelope from the stored app ID, session ID and instance ID around the token.
     * Returns null if NetspayService is not initialized.
     */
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


    public void setURL(String URL) {
        this.URL = URL;
    }
}
