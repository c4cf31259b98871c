/*
 * Replaces the stored MUID by deregistering the current card and then registering the new MUID
 * with the stored MID; when no card is registered it goes straight to registration. invoke first
 * rejects the call on a recorded SDK error, an uninitialised service, a listed threat or a blank
 * MUID. Asynchronous outcomes come back through onResult, which reports to the caller once. Most
 * paths pause VGuard when they finish, balancing the resume done in the constructor.
 */
package com.quamera.nofsdk.request;

import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.exception.CardNotRegisteredException;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

public class UpdateMuid extends SyncBase implements RequestInterface<String> {

	public final String muid;
	public StatusCallback<String, String> callback;
	/**
	 * Guards onResult so the caller's callback fires only once, even if several completion paths
	 * report.
	 */
	public boolean resultDelivered = false;

	public UpdateMuid(String muid) {
		this.muid = muid;
		// Building the request makes it VGuard's current scan listener, resets the scan count and
		// requests a new scan if an engine exists.
		VGuardService.onActivityResumed(this);
	}

	private boolean validateParams(StatusCallback<String, String> callback) {
		// A null, empty or whitespace-only MUID fails with code 9995 and pauses VGuard.
		if (muid == null || muid.trim().length() == 0) {
			Logger2.logDebug("com.quamera.nofsdk.request.UpdateMuid", "[9995] - Missing required data - MUID");
			callback.failure("9995");
			VGuardService.onActivityPaused();
			return false;
		}
		return true;
	}

	@Override
	public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException {
		Logger2.logDebug("com.quamera.nofsdk.request.UpdateMuid", "UpdateMuid");
		// A recorded SDK error is checked before initialisation, so a service with a recorded
		// error fails through the callback instead of throwing.
		if (!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
			callback.failure(getApplicationError());
			VGuardService.onActivityPaused();
		} else if (!NofService.isInitialized()) {
			throw new ServiceNotInitializedException("The NOF Service has not been initialized while calling UpdateMuid.invoke");
		} else if (NofService.getThreatClass() != null && !"".equalsIgnoreCase(NofService.getThreatClass())
				&& needToQuitSDKLoop(NofService.getThreatClassNameInfo())) {
			callback.failure(getThreatErrorString());
			VGuardService.onActivityPaused();
		} else if (validateParams(callback)) {
			// Stored so onResult can reach the caller from the asynchronous callbacks below.
			this.callback = callback;
			Deregistration deregistration = new Deregistration();
			// Do the deregistration first
			try {
				// Without a stored card this throws CardNotRegisteredException: the catch below registers directly.
				Deregistration.fetchCardId(deregistration);
				deregistration.invoke(new StatusCallback() {
					@Override
					public void success(Object data) {
						String message = (String) data;

						// The new MUID is stored before registration starts. MuidResultForwarder
						// then sends the registration outcome to onResult, which stores the MUID
						// again on success.
						Registration registration = new Registration(NofService.getMid(), UpdateMuid.this.muid);
						try {
							NofService.setMuid(UpdateMuid.this.muid);
							registration.invoke(new MuidResultForwarder(UpdateMuid.this));
						} catch (ServiceNotInitializedException e) {
							Logger2.logDebug("com.quamera.nofsdk.request.UpdateMuid", e.getMessage());
							// This failure bypasses onResult, so resultDelivered stays false and
							// VGuard is not paused on this path.
							callback.failure("99");
						}

					}

					@Override
					public void failure(Object data) {
						String message = (String) data;

						// A deregistration error is reported with its code appended, and no
						// registration is tried.
						onResult(false, "Deregistration Failed: ErrorCode=" + message);

					}
				});
			} catch (CardNotRegisteredException e) {
				// If the card is not registered, just go straight to registration of the new MUID
				NofService.setMuid(UpdateMuid.this.muid);
				Registration registration = new Registration(NofService.getMid(), UpdateMuid.this.muid);
				try {
					NofService.setMuid(UpdateMuid.this.muid);
					registration.invoke(new StatusCallback() {
						@Override
						public void success(Object data) {
							String message = (String) data;

							Logger2.logDebug("com.quamera.nofsdk.request.UpdateMuid",
									"Card Not Found - Beginning Registration of new MUID");

							// Both outcomes of the direct registration go through onResult, so the
							// once-only guard and the pause apply.
							onResult(true, message);
						}

						@Override
						public void failure(Object data) {
							String message = (String) data;

							onResult(false, message);
						}
					});
				} catch (ServiceNotInitializedException e2) {
					Logger2.logDebug("com.quamera.nofsdk.request.UpdateMuid", e2.getMessage());
					callback.failure("99");
					VGuardService.onActivityPaused();
				}
			}
		}
	}

	public void onResult(boolean isSuccess, String message) {
		// The registration instance is cleared on every call, even when no callback is set or a
		// result was already delivered.
		NofService.setRegistrationInstance(null);

		if (callback == null) {
			return;
		}
		// ensure only one result is delivered
		if (!resultDelivered) {
			resultDelivered = true;
			if (isSuccess) {
				NofService.setMuid(muid);
				callback.success(message);
			} else {
				callback.failure(message);
			}
		}
		// Runs on every call with a callback, including repeated calls after the first result was
		// delivered.
		VGuardService.onActivityPaused();
	}

}
