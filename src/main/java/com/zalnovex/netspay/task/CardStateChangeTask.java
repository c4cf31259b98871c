/*
 * Sends a user-requested card lifecycle change (resume, suspend or delete) off the UI thread. The
 * constructor turns the requested end state into a CardAction and keeps the card, issuer and token
 * ids. doInBackground builds a LifecycleManagementRequest, adds the login id read from
 * NetspayService, and hands it to LifecycleManagementProcessor. Results reach the caller's
 * ServiceCallback through a StatusCallback adapter.
 */
package com.zalnovex.netspay.task;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.CardState;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementRequest;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.api.ServiceCallback;
import com.quamera.nofsdk.card.LifecycleManagementProcessor;
import com.quamera.nofsdk.card.LifecycleStatusCallback;
import com.quamera.nofsdk.card.Logger2;

import java.util.ArrayList;

/**
 * Support for consumer initiated lifecycle management
 *
 */
public final class CardStateChangeTask extends SecureMessageAsyncTask {
	public ServiceCallback callback;
	public String tokenId;
	public CardAction action;
	public String cardId;
	public String issuerId;
	
	public static final String CLASS_TAG = "com.zalnovex.netspay.task.a";

	public CardStateChangeTask(String cardID, String issuerId,String tokenId, CardState toggleState, ServiceCallback callback)
	{
		this.issuerId = issuerId;
		this.cardId = cardID;
		// Maps the desired end state to the action that reaches it; for example,
		// CardState.suspended becomes CardAction.suspend.
		if(toggleState == CardState.active) {
			this.action = CardAction.resume;
		} else if(toggleState == CardState.suspended) {
			this.action = CardAction.suspend;
		}else if(toggleState == CardState.deleted) {
			this.action = CardAction.delete;
		}

		this.tokenId = tokenId;
		this.callback = callback;

		Log.e(CLASS_TAG, "Card state is " + toggleState.toString());
		Log.e(CLASS_TAG, "Card actiin is " + action.toString());
	}

	@Override
	public final Object doInBackground(Object[] params)
	{
		LifecycleManagementRequest body = new LifecycleManagementRequest();

		body.setCardID(cardId);
		body.setIssuerID(issuerId);
		body.setTokenID(tokenId);
		body.setAction(this.action);
		// If the service is not initialized, the caller gets SDK_ERROR with the exception text and
		// no request is sent.
		try {
			body.setLoginID(NetspayService.getInstance().get(
					"LOGIN_ID"));
		} catch (ServiceNotInitializedException e) {
			Logger2.logErrorWithCause(CLASS_TAG, e.getMessage(), e);
			callback.onServiceFailure("SDK_ERROR", e.getMessage());
			return null;
		}

		// On success the result is cast to Card and wrapped in a one-element list. On failure the
		// caller always gets the fixed text "Request Declined", whatever argument is passed.
		StatusCallback statusCallback = new StatusCallback() {
			@Override
			public void failure(Object arg) {
				String failureReason = (String)arg;
				callback.onServiceFailure("SDK_ERROR", "Request Declined");
			}

			@Override
			public void success(Object arg) {
				Card card = (Card)arg;
				ArrayList<Card> cardList = new ArrayList<Card>();
				cardList.add(card);
				callback.onServiceSuccess(cardList);
			}
		};

		LifecycleManagementProcessor lifecycleManagementProcessor = new LifecycleManagementProcessor();

		// The outcome reaches the caller only through the callback; doInBackground returns null on
		// every path.
		lifecycleManagementProcessor.process(body, new LifecycleStatusCallback(body, statusCallback));

		return null;
	}
}
