/*
 * Wraps a caller's status callback around a lifecycle management request. On response code "00" it
 * updates the card status in the local database for the request's action, issuer and card, then
 * reports success. Any other code, a database error or a failure message reports failure to the
 * wrapped callback.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementRequest;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementResponse;
import com.zalnovex.nets.hcesdk.orm.DB;

import java.sql.SQLException;

/**
 * Callback for the result of lifecycle management.
 *
 */
public final class LifecycleStatusCallback implements StatusCallback {

	public final StatusCallback callback;

	public final LifecycleManagementRequest request;

	/**
	 * Constructor.
	 *
	 * @param request the Lifecycle Management Request.
	 * @param callback the status callback.
	 */
	public LifecycleStatusCallback(final LifecycleManagementRequest request, final StatusCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void failure(final Object message) {

		// The message must be a String or null; any other type throws ClassCastException.
		String errorDetail = (String) message;
		callback.failure(errorDetail);

	}

	@Override
	public void success(final Object result) {

		LifecycleManagementResponse response = (LifecycleManagementResponse) result;

		if (response.getRespCode() != null && response.getRespCode().equalsIgnoreCase("00")) {

			try {

				// Success is reported only after this update; an SQL or uninitialised-database
				// error reports failure with a null message instead.
				DB.getInstance().updateCardStatus(request.getAction(), request.getIssuerID(), request.getCardID());
			} catch (SQLException e) {
				callback.failure(null);
				return;
			} catch (DBNotInitialisedException e) {
				callback.failure(null);
				return;
			}
			callback.success(null);
		} else {
			callback.failure(null);
		}

	}

}
