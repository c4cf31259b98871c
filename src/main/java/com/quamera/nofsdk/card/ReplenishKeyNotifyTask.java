/*
 * Reports the outcome of a key replenishment back to the host. process first requires issuerID,
 * cardID, statusCode and error, plus a replenishKeyNotifyRequest message type. It copies those
 * values and the optional tokenID into a version 1.0 replenishKeyResultRequest and adds the login
 * and session IDs from NetspayService. It sends the request through sendSecureMessaging and passes
 * the host's response code and error to the callback. A failed check or a null response reports
 * SDK_ERROR.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultRequest;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

/**
 * Processes replenish key notifications and reports the result to the host.
 */
@Deprecated
public final class ReplenishKeyNotifyTask extends SecureMessageAsyncTask implements NotificationHandler {

    public static final String TAG = "com.quamera.nofsdk.o.d1";

    @Override
    public final Object doInBackground(Object[] parameter) {
        return null;
    }

    @Override
    public final void process(Object notificationData, StatusCallback callback) {
        //check data
        NotificationRequest request = (NotificationRequest) notificationData;    
        // The checks run in this order and stop at the first miss, so a notification lacking both
        // issuerID and cardID logs only "No issuer id"; the message type is examined last.
        if (request.getParameter("issuerID") == null)
        {
            Log.e(TAG , "No issuer id");
            callback.failure("SDK_ERROR");
            return;
        }
        if (request.getParameter("cardID") == null)
        {
            Log.e(TAG , "No card id");
            callback.failure("SDK_ERROR");
            return;
        }
        if (request.getParameter("statusCode") == null)
        {
            Log.e(TAG , "No status code");
            callback.failure("SDK_ERROR");
            return;
        }
        if (request.getParameter("error") == null)
        {
            Log.e(TAG , "No error");
            callback.failure("SDK_ERROR");
            return;
        }        
        if (request.getMessageType()== null)
        {
            Log.e(TAG , "No message type");
            callback.failure("SDK_ERROR");
            return;
        }
        // A wrong message type logs and is reported as SDK_ERROR.
        if (request.getMessageType().equalsIgnoreCase("replenishKeyNotifyRequest") == false)
        {
            Log.e(TAG , "wrong notification request type");
            callback.failure("SDK_ERROR");
            return;
        }
         
        // These casts throw ClassCastException if a parameter is present but not a String; tokenID
        // is never checked and may be null, which is passed on as is.
        String cardID = (String)request.getParameter("cardID");
        String issuerID = (String)request.getParameter("issuerID");
        String tokenID = (String)request.getParameter("tokenID");
        String statusCode = (String)request.getParameter("statusCode");
        String error = (String)request.getParameter("error");
        //create the secure message object
        MAPReplenishKeyResultRequest rkNotificationResult = null;
        rkNotificationResult= new MAPReplenishKeyResultRequest();
        rkNotificationResult.setMessageType("replenishKeyResultRequest");
        rkNotificationResult.setVersion("1.0");        
        rkNotificationResult.setCardID(cardID);
        rkNotificationResult.setIssuerID(issuerID);
        rkNotificationResult.setTokenID(tokenID);
        rkNotificationResult.setStatusCode(statusCode);
        rkNotificationResult.setError(error);        
        try {
            // If NetspayService is not initialized, the exception is swallowed and the request is
            // still sent without login and session IDs; if only the second lookup throws, the
            // login ID stays set.
            rkNotificationResult.setLoginID(NetspayService.getInstance().get("LOGIN_ID"));
            rkNotificationResult.setSessionID(NetspayService.getInstance().get("LOGIN_SESSION_ID"));
        } catch (ServiceNotInitializedException e) {
        }
        //send request to server
        MAPReplenishKeyResultResponse rkNotificationResultResponse = null;
        rkNotificationResultResponse = (MAPReplenishKeyResultResponse) sendSecureMessaging(rkNotificationResult,MAPReplenishKeyResultResponse.class);
        // A null response fails without a log line, unlike the validation failures above.
        if (rkNotificationResultResponse == null)
        {
            callback.failure("SDK_ERROR");
            return;
        }
        //process the response
        NotificationResponse notificationResponse = new NotificationResponse();
        notificationResponse.setError(rkNotificationResultResponse.getError());
        // The host's code and error are forwarded unchanged; success only means that a response
        // came back.
        notificationResponse.setRespCode(rkNotificationResultResponse.getRespCode());
        callback.success(notificationResponse);
    }
}
