/*
 * Handles a replenish-key request by copying a ReplenishKeyRequest into a MAPReplenishKeyRequest,
 * sending it with sendSecureMessaging from process itself, since doInBackground does nothing, and
 * mapping the reply onto the callback. Response code "00" gives success with a
 * ReplenishKeyResponse holding one Token per returned token entry; "21" gives failure "max atc
 * reached"; a null reply gives "SDK_ERROR"; any other code, a missing code or an uninitialised
 * service ends in failure with an empty string.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyRequest;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyResponse;
import com.zalnovex.nets.hcesdk.model.Token;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPReplenishKeyRequest;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

import java.util.ArrayList;

@Deprecated
public final class ReplenishKeyTask extends SecureMessageAsyncTask implements NotificationHandler {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.c1";

    @Override
    public Object doInBackground(Object... params) {
        return null;
    }

    @Override
    public void process(Object obj, StatusCallback statusCallback) {
        NetspayService netspayService;
        // The cast assumes callers pass a ReplenishKeyRequest; any other type throws
        // ClassCastException.
        ReplenishKeyRequest replenishKeyRequest = (ReplenishKeyRequest) obj;
        try {
            netspayService = NetspayService.getInstance();
            Log.e(LOG_TAG, "in replenish token requestor");
            MAPReplenishKeyRequest mapRequest = new MAPReplenishKeyRequest();
            mapRequest.setMessageType("replenishKeyRequest");
            mapRequest.setVersion("1.0");
            mapRequest.setCardID(replenishKeyRequest.getCardID());
            mapRequest.setIssuerID(replenishKeyRequest.getIssuerID());
            mapRequest.setTokenID(replenishKeyRequest.getTokenID());
            // The request's encrypted DEK and KCV are taken from getEncryptedDEK4 and getKcv4.
            mapRequest.setEncryptedDEK(replenishKeyRequest.getEncryptedDEK4());
            mapRequest.setKcv(replenishKeyRequest.getKcv4());
            try {
                // If the service lookup fails here the uid stays unset and the request is still
                // sent.
                mapRequest.setUid(NetspayService.getInstance().get("KEY_UID"));
            } catch (ServiceNotInitializedException unused) {
            }
            mapRequest.setNumTokenData(replenishKeyRequest.getNumTokenData());
            // The id sent is that of the service's current MAP public key.
            mapRequest.setMapPubKeyId(netspayService.getMapPublicKey().getId());
            com.google.gson.Gson encoder = new com.google.gson.Gson();
            Logger2.logDebug(LOG_TAG, "Replenish key reqest " + encoder.toJson(mapRequest));
            MAPReplenishKeyResponse mapResponse = (MAPReplenishKeyResponse) sendSecureMessaging(mapRequest, MAPReplenishKeyResponse.class);
            if (mapResponse == null) {
                statusCallback.failure("SDK_ERROR");
                return;
            }
            Logger2.logDebug(LOG_TAG, "Response for replenish key : " + encoder.toJson(mapResponse));
            if (mapResponse.getRespCode() != null) {
                // The code is compared ignoring case.
                if (mapResponse.getRespCode().equalsIgnoreCase("00")) {
                    ReplenishKeyResponse replenishKeyResponse = new ReplenishKeyResponse();
                    replenishKeyResponse.setRespCode(mapResponse.getRespCode());
                    // The response's issuer and card ids come from the reply itself.
                    replenishKeyResponse.setIssuerID(mapResponse.getIssuerID());
                    replenishKeyResponse.setCardID(mapResponse.getCardID());
                    ArrayList<Token> tokens = new ArrayList<>();
                    // Each token gets its card, issuer and token ids from the request, not the
                    // reply; only the encrypted TLV and its signature come from the reply entry.
                    for (com.zalnovex.netspay.host.message.MAPTokenData mapToken : mapResponse.getTokenData()) {
                        Token token = new Token();
                        token.setCardID(replenishKeyRequest.getCardID());
                        token.setIssuerID(replenishKeyRequest.getIssuerID());
                        token.setEncryptedTLV(mapToken.getEncryptedTLV());
                        token.setTlvSigm(mapToken.getTlvSign());
                        token.setTokenID(replenishKeyRequest.getTokenID());
                        tokens.add(token);
                    }
                    replenishKeyResponse.setTokenData(tokens);
                    statusCallback.success(replenishKeyResponse);
                    return;
                } else if (mapResponse.getRespCode().equalsIgnoreCase("21")) {
                    // HceSdkManager.instance and its intentService are checked only to choose a
                    // log line; the failure is reported in every case.
                    HceSdkManager hceApiService = HceSdkManager.instance;
                    if (hceApiService == null) {
                        Logger2.logError(LOG_TAG, "Null hceapiservice, cannat send boradcast of max atc reached");
                    } else if (hceApiService.intentService == null) {
                        Logger2.logError(LOG_TAG, "Null IntentService instance, cannat send boradcast of max atc reached");
                    } else {
                        Logger2.logError(LOG_TAG, "Calling max ATC reached intent service..");
                    }
                    statusCallback.failure("max atc reached");
                    return;
                } else {
                    // Unknown codes fall through to the empty-string failure at the end.
                    Logger2.logError(LOG_TAG, "Error code for replenish key response " + mapResponse.getRespCode());
                }
            } else {
                Logger2.logError(LOG_TAG, "no response code in replenish key response");
            }
        } catch (ServiceNotInitializedException e) {
        }
        // Reached for an unknown or missing response code and when the service is not initialised.
        statusCallback.failure("");
    }
}
