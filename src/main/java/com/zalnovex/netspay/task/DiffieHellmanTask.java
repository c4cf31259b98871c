/*
 * Runs the device side of the key agreement with the backend as an AsyncTask. doInBackground
 * builds a DHRequest from the crypto provider's public key, the device id, the OS, the app id and
 * a salted APK digest, and sends it with HostAdaptor. onPostExecute then derives and checks the
 * wallet binding key with initializeWBK, saves the instance id and wrapped tk, clears the update
 * flags and starts application login with the same callback. Failures go to
 * statusCallback.failure; a success is only logged here.
 */
package com.zalnovex.netspay.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.message.DHRequest;
import com.zalnovex.netspay.host.message.DHResponse;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.DeviceIdProvider;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;
import com.quamera.nofsdk.card.TextBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Async network task for DH secret agreement with backend server.
 */
public class DiffieHellmanTask extends AsyncTask<Void, Void, DHResponse> {

	private final static String LOGTAG = DiffieHellmanTask.class.getName();

	/**
	 * May be null; then failures are only logged.
	 */
	private StatusCallback<String, String> statusCallback;

	public DiffieHellmanTask(StatusCallback<String, String> statusCallback){
		Logger2.logDebug(LOGTAG, "new DiffieHellmanTask");
		this.statusCallback = statusCallback;
	}

	@Override
	public DHResponse doInBackground(Void... params) {

		DHRequest request = new DHRequest();

		try {
			// DeviceIdProvider.instance must be set before the task runs; otherwise the request
			// fails as SDK_ERROR.
			DeviceIdProvider deviceIdProvider = DeviceIdProvider.instance;

			if (deviceIdProvider == null) {
				throw new ServiceNotInitializedException();
			}

			NetspayService api = NetspayService.getInstance();
			BaseCrypto crypto = api.getSecureServiceProvider();
			// getA keeps its key pair, so initializeWBK in onPostExecute uses the private half
			// that matches the public key sent here.
			byte[] pub = crypto.getA();
			String pubkey = HexUtils.bytesToHex(pub);
			request.setPubKey(pubkey);
			String deviceId = deviceIdProvider.generateDeviceId();
			request.setDeviceId(deviceId);
			request.setDeviceOs("ANDROID");
			String AppID = api.get("KEY_APP_ID");
			request.setApplicationId(AppID);
			String authData = api.get("KEY_APK_HASH");
			// Computed only on the first run: a SHA-256 digest of the file at the package code
			// path, salted with 16 random bytes and saved, so later runs send the same value.
			if (authData == null) {
				byte[] randomSalt = crypto.getRandom(16);
                String algo = "SHA-256";
                FileInputStream is = new FileInputStream(new File(api.getPackageCodePath()));
                String apkDigest = crypto.messageDigestFileInputStream(algo, is);
                authData = crypto.saltDigest(algo, apkDigest, randomSalt);
				api.store("KEY_APK_HASH", authData);
			}
			request.setAuthData(authData);
			return HostAdaptor.getService().requestDH(request);
		} catch (Exception e1) {
			Logger2.logException(LOGTAG, e1);
			String msg = e1.getMessage();
			// An exception message containing "not verified" maps to SDK_ERROR 9981; any other
			// error maps to plain SDK_ERROR.
			if(msg!= null && msg.contains("not verified")){
				processCallback(false, "SDK_ERROR 9981");
			}else{
				processCallback(false, "SDK_ERROR");
			}
			return null;
		}
	}

	@Override
	public void onPostExecute(DHResponse response) {
		// A null response was already reported in doInBackground.
		if (response != null) {
			String partnerPubkey = response.getPubKey();
			if (partnerPubkey != null && !partnerPubkey.isEmpty()) {
				try {
					BaseCrypto crypto = NetspayService.getInstance().getSecureServiceProvider();
					// initialize WBK
					byte[] partnerPubBytes = HexUtils.decodeHex(partnerPubkey);
					String kcv = response.getKcv();
					crypto.initializeWBK(partnerPubBytes, kcv);

					NetspayService api = NetspayService.getInstance();
					api.store("KEY_INSTANCE_ID", response.getInstanceId());
					String tk = response.getTk();
					api.store("KEY_WRAPPED_TK", tk);
					// A successful exchange clears the code-96 flags that updateRespCode96 sets.
					removeRespCode96();
					processCallback(true, "00");
					// Login starts only after the key is set up and the ids are stored, and it
					// gets the same callback.
					TaskManager.getInstance().applicationLogin(statusCallback);
				} catch (Exception e) {
					Logger2.logException(LOGTAG, e);
					processCallback(false, "SDK_ERROR");
				}
			} else {
				// A missing or empty server key is a failure; code 96 is also recorded as an
				// update flag.
				String respCode = response.getRespCode();
				Logger2.logError(LOGTAG,
						TextBuilder.createBuilder("DH no pub key - respCode: ")
								.append(respCode).toString());
				updateRespCode96(respCode);
				processCallback(false, "SDK_ERROR");
			}
		}
	}

	/**
	 * Process callback.
	 */
	private void processCallback(boolean isSuccess, String respCode) {
		if (statusCallback != null) {
			// A success is only logged; only failures are forwarded to the callback.
			if (isSuccess) {
				LogHelper.logDebug("DH Success: ", respCode, LOGTAG);
			} else {
				LogHelper.logDebug("DH Failed: ", respCode, LOGTAG);
				statusCallback.failure(respCode);
			}
		}
	}

	private void removeRespCode96() {

		try {
			// Best effort: any exception is ignored, so flag cleanup never changes the reported
			// result.
			Context ctx = NetspayService.getInstance().getContext();
			SharedPreferences.Editor p = WalletBinding.getEditor(ctx,
					"NETSPAY_CONFIG");
			p.remove("needUpdate");
			p.remove("needUpdate_AppID");
			p.commit();
		} catch (Exception e) {
		}
	}

	private void updateRespCode96(String respCode) {

		try {
			// Only response code 96 sets needUpdate to "t" and saves the current app id with it;
			// errors are ignored.
			if (respCode != null && respCode.equals("96")) {
				NetspayService api = NetspayService.getInstance();
				api.store("needUpdate", "t");
				String appID = api.get("KEY_APP_ID");
				api.store("needUpdate_AppID", appID);
			}
		} catch (Exception e) {
		}
	}
}
