/*
 * Validates a lifecycleUpdateRequest notification, forwards its card ID, issuer ID and card state
 * to the host through sendSecureMessaging, and hands the host's error and response code back to
 * the callback. The checks run in a fixed order: issuerID, cardState, cardID, then message type.
 * The first check that fails logs a reason and reports SDK_ERROR, so later fields are not
 * examined. The real work is in process, and doInBackground returns null.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPLifecycleUpdateRequest;
import com.zalnovex.netspay.host.message.MAPLifecycleUpdateResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

/**
 * Handles notification request
 */
@Deprecated
public final class LifecycleUpdateProcessor extends SecureMessageAsyncTask implements
		NotificationHandler {

	public final static String tag = "com.quamera.nofsdk.o.i0";

	@Override
	public final void process(Object request, StatusCallback statusCallback) {
		NotificationRequest serviceRequest = (NotificationRequest) request;

		if (serviceRequest.getParameter("issuerID") == null) {
			Log.e(tag, "No issuer id");
			statusCallback.failure("SDK_ERROR");
			return;
		}

		if (serviceRequest.getParameter("cardState") == null) {
			Log.e(tag, "No card state");
			statusCallback.failure("SDK_ERROR");
			return;
		}

		if (serviceRequest.getParameter("cardID") == null) {
			Log.e(tag, "No card id");
			statusCallback.failure("SDK_ERROR");
			return;
		}

		// A null message type is rejected first so the equalsIgnoreCase call below cannot throw;
		// the match itself ignores case.
		if (serviceRequest.getMessageType() == null) {
			Log.e(tag, "No message type");
			statusCallback.failure("SDK_ERROR");
			return;
		}

		if (!serviceRequest.getMessageType().equalsIgnoreCase(
				"lifecycleUpdateRequest")) {
			Log.e(tag, "wrong notification request type");
			statusCallback.failure("SDK_ERROR");
			return;
		}

		String cardID = (String) serviceRequest
				.getParameter("cardID");
		String issuerID = (String) serviceRequest.getParameter("issuerID");
		String loginID = (String) serviceRequest
				.getParameter("loginID");
		CardAction cardState;
		try {
			// CardAction.valueOf needs the exact constant name, so the state is case-sensitive,
			// unlike the message type; an unknown name throws IllegalArgumentException and is
			// reported as SDK_ERROR.
			cardState = CardAction.valueOf((String) serviceRequest
					.getParameter("cardState"));
		} catch (IllegalArgumentException e) {
			Log.e(tag, "Invalid card state");
			statusCallback.failure("SDK_ERROR");
			return;
		}

		MAPLifecycleUpdateRequest lifecycleUpdateRequest = new MAPLifecycleUpdateRequest();
		lifecycleUpdateRequest
				.setMessageType("lifecycleUpdateRequest");
		lifecycleUpdateRequest.setVersion("1.0");

		// The user id is read from NetspayService before anything is sent; if the service is not
		// initialised, nothing is sent.
		try {
			String uId = NetspayService.getInstance()
					.get("KEY_UID");

			lifecycleUpdateRequest.setUid(uId);
		} catch (ServiceNotInitializedException e) {
			Log.e(tag, "Service not initialized");
			statusCallback.failure("SDK_ERROR");
			return;
		}

		lifecycleUpdateRequest.setCardID(cardID);
		lifecycleUpdateRequest.setIssuerID(issuerID);
		lifecycleUpdateRequest.setCardState(cardState.toString());

		MAPLifecycleUpdateResponse lifecycleUpdateResponse = (MAPLifecycleUpdateResponse) sendSecureMessaging(
				lifecycleUpdateRequest, MAPLifecycleUpdateResponse.class);

		// A null reply means the secure exchange produced nothing; otherwise success is reported
		// even when the host returned an error, which callers read from the response's error and
		// code fields.
		if (lifecycleUpdateResponse == null)
			statusCallback.failure("SDK_ERROR");
		else {
			NotificationResponse notificationResponse = new NotificationResponse();
			notificationResponse.setError(lifecycleUpdateResponse.getError());
			notificationResponse.setRespCode(lifecycleUpdateResponse
					.getRespCode());

			statusCallback.success(notificationResponse);
		}

	}

	@Override
	public final Object doInBackground(Object[] params) {
		return null;
	}

}
