/*
 * Turns an account-provisioning notification into a result report for the host. process checks the
 * message type and reads the cards parameter. It copies each card's issuer ID, card ID and result
 * into host message cards and sends them as an acctProvisionResultRequest through
 * sendSecureMessaging. It then hands the host's response code and error to the callback. Each
 * rejected input and a null host response ends in callback.failure("SDK_ERROR") followed by an
 * early return.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.host.message.MAPAccountProvisionResultRequest;
import com.zalnovex.netspay.host.message.MAPAccountProvisionResultResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * this is account Provision Notify Task
 */
@Deprecated
public final class AccountProvisionNotifyTask extends SecureMessageAsyncTask implements NotificationHandler {

    public static final String TAG = "com.quamera.nofsdk.o.d";

    @Override
    public final Object doInBackground(Object[] parameter) {
        return null;
    }

    @Override
    public final void process(Object notificationData, StatusCallback callback) {
        NotificationRequest request = (NotificationRequest) notificationData;
        Logger2.logDebug(TAG, "in AccountProvisioningResultProcessor");
        // The type match ignores case, so ACCTPROVISIONNOTIFYREQUEST passes; a null message type
        // throws NullPointerException here before any callback is made.
        if(request.getMessageType().equalsIgnoreCase("acctProvisionNotifyRequest") == false)
        {
            Log.e(TAG , "wrong messagae type, expecting acctProvisionNotifyRequest but having " + request.getMessageType());
            callback.failure("SDK_ERROR");
            return;
        }
        if (request.getMessageType().equalsIgnoreCase("acctProvisionNotifyRequest") == false)
        {
            Log.e(TAG , "wrong notification request type");
            callback.failure("SDK_ERROR");
            return;
        }

        List<Card> cards = null;
        Object objectTemp = null;
        //check data
        objectTemp = request.getParameter("cards");

        if (objectTemp == null)
        {
            Log.e(TAG , "no cards found");
            callback.failure("SDK_ERROR");
            return;
        }

        try {
            // Generics are erased, so this cast fails only when the parameter is not a List at
            // all; a list holding other element types passes here and fails with
            // ClassCastException in the loop below, outside this catch.
            cards = (List<Card>)objectTemp;
        } catch (Exception e)
        {
            Log.e(TAG , "cannot cast to List<Card>");
            callback.failure("SDK_ERROR");
            return;
        }
        MAPAccountProvisionResultRequest apnrRequest = new MAPAccountProvisionResultRequest();
        apnrRequest.setMessageType("acctProvisionResultRequest");
        //populate the cards
        List<com.zalnovex.netspay.host.message.Card> listOfCards = new ArrayList<com.zalnovex.netspay.host.message.Card>();

        // An empty list still builds and sends a request with no cards.
        for (Card card : cards)
        {
            com.zalnovex.netspay.host.message.Card messageCard = new com.zalnovex.netspay.host.message.Card();
            messageCard.setIssuerID(card.getIssuerID());
            messageCard.setCardID(card.getCardID());
            messageCard.setCardResult(card.getCardResult());
            listOfCards.add(messageCard);
        }
        apnrRequest.setCards(listOfCards);


         //send to server
        MAPAccountProvisionResultResponse apnrResponse = null;
        apnrResponse = (MAPAccountProvisionResultResponse) sendSecureMessaging(apnrRequest,MAPAccountProvisionResultResponse.class);
        //process response
        if (apnrResponse != null)
        {
            NotificationResponse response = new NotificationResponse();
            // The host's response code and error are passed through unchanged, so success here
            // means only that a response arrived; the caller must inspect the response code.
            response.setRespCode(apnrResponse.getRespCode());
            response.setError(apnrResponse.getError());
            callback.success(response);
        }
        else
        {
            Log.e(TAG , "Null response from secure messaging for account notification result");
            callback.failure("SDK_ERROR");
        }
    }
}
