/*
 * Reports the outcome of a key replenishment to the host. doInBackground checks that the
 * NotificationRequest is a "replenishKeyNotifyRequest" carrying issuerID, cardID, statusCode and
 * error, copies these together with the stored instance ID, UID, login ID and login session ID
 * into a MAPReplenishKeyResultRequest, and sends it through the inherited sendSecureMessaging.
 * onPostExecute turns the typed response into a NotificationResponse for statusCallback, or
 * reports "SDK_ERROR" when the background step returned null.
 */
package com.zalnovex.netspay.task;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultRequest;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultResponse;
import com.quamera.nofsdk.card.Logger2;

/**
 * Creates a task which sends a Replenish Token Transaction error or success information.
 */
public class ReplenishTokenResultTask extends SecureMessageAsyncTask {

    public static final String LOGTAG = ReplenishTokenResultTask.class.getName();

    private NotificationRequest notificationRequest;
    private StatusCallback<NotificationResponse, String> statusCallback;

    public ReplenishTokenResultTask(NotificationRequest notificationRequest, StatusCallback<NotificationResponse, String> statusCallback) {
        this.notificationRequest = notificationRequest;
        this.statusCallback = statusCallback;
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            NetspayService netspayService = NetspayService.getInstance();
            // Each failed check logs and returns null, which onPostExecute turns into
            // failure("SDK_ERROR"). The message type is checked only after the four parameters.
            if (notificationRequest == null) {
                Log.e(LOGTAG, "Null notification request");
                return null;
            }

            if (notificationRequest.getParameter("issuerID") == null) {
                Log.e(LOGTAG, "No issuer id");
                return null;
            }

            if (notificationRequest.getParameter("cardID") == null) {
                Log.e(LOGTAG, "No card id");
                return null;
            }

            if (notificationRequest.getParameter("statusCode") == null) {
                Log.e(LOGTAG, "No status code");
                return null;
            }

            if (notificationRequest.getParameter("error") == null) {
                Log.e(LOGTAG, "No error");
                return null;
            }

            if (notificationRequest.getMessageType() == null) {
                Log.e(LOGTAG, "No message type");
                return null;
            }

            // The type match ignores case, so "REPLENISHKEYNOTIFYREQUEST" also passes.
            if (!notificationRequest.getMessageType().equalsIgnoreCase("replenishKeyNotifyRequest")) {
                Log.e(LOGTAG, "wrong notification request type");
                return null;
            }

            // The casts require these parameters to hold Strings.
            String cardId = (String) notificationRequest.getParameter("cardID");
            String issuerId = (String) notificationRequest.getParameter("issuerID");
            // tokenID is not among the checked parameters, so it may be null here and is sent as
            // it is.
            String tokenId = (String) notificationRequest.getParameter("tokenID");
            String statusCode = (String) notificationRequest.getParameter("statusCode");
            String error = (String) notificationRequest.getParameter("error");

            MAPReplenishKeyResultRequest request = new MAPReplenishKeyResultRequest();
            request.setMessageType("replenishKeyResultRequest");
            request.setVersion("2.0");
            request.setInstanceID(netspayService.get("KEY_INSTANCE_ID"));
            request.setUID(netspayService.get("KEY_UID"));
            request.setCardID(cardId);
            request.setIssuerID(issuerId);
            request.setTokenID(tokenId);
            request.setStatusCode(statusCode);
            request.setError(error);

            // The login ID and session ID are read in their own try block: if they fail, they are
            // only logged and the request is still sent without them.
            try {
                request.setLoginID(NetspayService.getInstance().get("LOGIN_ID"));
                request.setSessionID(NetspayService.getInstance().get("LOGIN_SESSION_ID"));
            } catch (ServiceNotInitializedException e) {
                Logger2.logErrorWithCause(LOGTAG, e.getMessage(), e);
            }

            // The reply is parsed as MAPReplenishKeyResultResponse, the type onPostExecute casts
            // the result to.
            return sendSecureMessaging(request, MAPReplenishKeyResultResponse.class);

        } catch (ServiceNotInitializedException e) {
            // An uninitialized NetspayService yields null, so the caller receives "SDK_ERROR".
            return null;
        }
    }

    @Override
    public void onPostExecute(Object object) {
        if (object == null) {
            statusCallback.failure("SDK_ERROR");
        } else {
            MAPReplenishKeyResultResponse response = (MAPReplenishKeyResultResponse) object;

            NotificationResponse notificationResponse = new NotificationResponse();
            notificationResponse.setError(response.getError());
            notificationResponse.setRespCode(response.getRespCode());

            // The callback receives the error and response code first; the code is then passed to
            // updateRespCode96.
            statusCallback.success(notificationResponse);
            updateRespCode96(response.getRespCode());
        }
    }
}
