/*
 * Turns a LifecycleManagementRequest into a host lifecycleRequest message, sends it through the
 * inherited sendSecureMessaging and converts the reply into a LifecycleManagementResponse for the
 * callback. All the work happens inside process; doInBackground returns null. Each early exit
 * (service not initialised, no reply, no card state) reports SDK_ERROR and returns, so each path
 * that ends normally calls the callback once.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.CardState;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementRequest;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPLifecycleManagementRequest;
import com.zalnovex.netspay.host.message.MAPLifecycleManagementResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

/**
 * Sends a lifecycle management request to the host and reports the resulting card state.
 */
@Deprecated
public final class LifecycleManagementProcessor extends SecureMessageAsyncTask
		implements NotificationHandler {

	public static final String tag = "com.quamera.nofsdk.o.h0";

	public LifecycleManagementProcessor() {
	}

	@Override
	public final void process(Object request, StatusCallback statusCallback) {
		// The request must be a LifecycleManagementRequest; any other type throws
		// ClassCastException before the callback is called.
		LifecycleManagementRequest serviceRequest = (LifecycleManagementRequest) request;

		NetspayService netspay = null;

		try {
			netspay = NetspayService.getInstance();

			Logger2.logDebug(tag, "in LifecycleManagementRequestProcessor ");

			MAPLifecycleManagementRequest lifecycleRequest = new MAPLifecycleManagementRequest();
			lifecycleRequest.setMessageType("lifecycleRequest");
			lifecycleRequest.setVersion("1.0");

			lifecycleRequest.setCardID(serviceRequest.getCardID());
			lifecycleRequest.setTokenID(serviceRequest.getTokenID());
			lifecycleRequest.setAction(serviceRequest.getAction().toString());

			// The user id stored under KEY_UID in NetspayService goes with every request.
			lifecycleRequest.setUid(netspay.get("KEY_UID"));

			MAPLifecycleManagementResponse resp = (MAPLifecycleManagementResponse) sendSecureMessaging(
					lifecycleRequest, MAPLifecycleManagementResponse.class);

			if (resp == null) {
				Logger2.logError(tag, "null response for lift cycle managemtn");
				statusCallback.failure("SDK_ERROR");
				return;
			}

			Logger2.logDebug(tag, "parsing response : "
					+ new com.google.gson.Gson().toJson(resp));

			if (resp.getCardState() == null) {
				Logger2.logError(tag, "null card state");
				statusCallback.failure("SDK_ERROR");
				return;
			}

			LifecycleManagementResponse lifecycleResponse = new LifecycleManagementResponse();
			lifecycleResponse.setCardID(resp.getCardID());

			// The state text is matched, ignoring case, against deleted, active and suspended; any
			// other value leaves the card state unset but still reports success with the card ID
			// and response code.
			if (resp.getCardState().equalsIgnoreCase("deleted"))
				lifecycleResponse.setCardState(com.zalnovex.nets.hcesdk.model.CardState.deleted);
			else if (resp.getCardState().equalsIgnoreCase("active"))
				lifecycleResponse.setCardState(com.zalnovex.nets.hcesdk.model.CardState.active);
			else if (resp.getCardState().equalsIgnoreCase("suspended"))
				lifecycleResponse
						.setCardState(com.zalnovex.nets.hcesdk.model.CardState.suspended);

			lifecycleResponse.setRespCode(resp.getRespCode());

			// Success means only that a reply carrying a card state arrived; the host's own
			// outcome is in the response code.
			statusCallback.success(lifecycleResponse);
		} catch (ServiceNotInitializedException e) {
			Logger2.logError(tag, "service not initialized");
			statusCallback.failure("SDK_ERROR");

		}
	}

	@Override
	public final Object doInBackground(Object[] params) {
		return null;
	}

}
