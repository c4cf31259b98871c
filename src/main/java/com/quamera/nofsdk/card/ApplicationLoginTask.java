/*
 * Runs an application login against the host off the main thread and reports the outcome to a
 * status callback. doInBackground gets the host response from the AppLoginHandler built in the
 * constructor. onPostExecute then runs on the main thread and passes that response and the
 * NetspayService instance to the handler, which yields a response code. notifyResult maps that
 * code to success or failure.
 */
package com.quamera.nofsdk.card;

import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;

/**
 * Task to carry out the ApplicationLoginRequest communication to Host. The callback will be
 * notified with success/failure.
 */
public final class ApplicationLoginTask extends AsyncTask<Void, Void, MAPApplicationLoginResponse> {

	public static final String tag = "com.quamera.nofsdk.o.j";

	public StatusCallback<String, String> callback;
	public AppLoginHandler helper;

	public ApplicationLoginTask(StatusCallback<String, String> callback) {
		Logger2.logDebug(tag, "in ApplicationLoginTask constructor");
		this.callback = callback;
		helper = new AppLoginHandler();
		helper.initLogTag();
	}

	/**
	 * Does nothing when no callback was given; otherwise success receives the response code, and
	 * failure receives either the code or SDK_ERROR.
	 */
	public final void notifyResult(boolean success, String output) {
		if (callback != null) {
			if (success) {
				LogHelper.logDebug("Application Login Success: ", output, tag);
				callback.success(output);
			} else {
				LogHelper.logDebug("Application Login Failed: ", output, tag);
				callback.failure(output);
			}
		}
	}

	@Override
    public final MAPApplicationLoginResponse doInBackground(Void... params) {
		return helper.requestAppLogin();
	}

	@Override
    public final void onPostExecute(MAPApplicationLoginResponse loginResponse) {
		NetspayService netspay;
		try {
			netspay = NetspayService.getInstance();
			String respCode = helper.handleLoginResponse(loginResponse, netspay);
			// Only the code "00" counts as success; with the literal first, a null code from the
			// handler goes to failure instead of throwing.
			if ("00".equals(respCode)) {
				notifyResult(true, respCode);
			} else {
				notifyResult(false, respCode);
			}
		} catch (ServiceNotInitializedException e) {
			Logger2.logDebug(tag, e.getMessage());
			notifyResult(false, "SDK_ERROR");
		}
	}
}
