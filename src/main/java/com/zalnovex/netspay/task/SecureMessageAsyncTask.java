/*
 * Base AsyncTask for subclasses that exchange JWT-wrapped messages with the MAP host.
 * sendSecureMessaging serializes a payload to JSON, wraps it in a nested token built from the
 * session encryption and MAC keys, sends it, and decodes the reply into the requested class. When
 * the host reports an invalid or expired login or a MAC error, appLoginRequest runs a new
 * application login, which stores a new session id, session keys and host-supplied settings. The
 * message is then rebuilt with the new keys. Session state is shared through NetspayService's
 * key-value store; the one instance field only guards the nested login retry.
 */
package com.zalnovex.netspay.task;

import json.JsonEncoder;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.zalnovex.netspay.host.message.MAPSecureResponse;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.CryptoUtils;
import com.quamera.nofsdk.card.DateFormatter;
import com.quamera.nofsdk.card.HexUtil;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.JwtHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.StringEncoder;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;

import javax.crypto.SecretKey;

/**
 * The base class for Async task that use secure communication protocol. It is
 * used by other async classes that want to send and receive JWT.
 */
public abstract class SecureMessageAsyncTask extends AsyncTask {

	public static final String LOGTAG = SecureMessageAsyncTask.class.getName();

	/**
	 * Set only while appLoginRequest calls itself after storing a new wrapped TK, so response code
	 * 03 triggers at most one nested login attempt; the finally block clears it again.
	 */
	private boolean tkRetryInProgress = false;

	/**
	 * performs application login to MAP for this instanceId.
	 * 
	 * @return true when login is successful.
	 */

	private boolean appLoginRequest() {

		Logger2.logDebug(LOGTAG, "app session id expired... caling app login again");

		NetspayService instance = null;

		try {
			// Nothing can be read or stored without an initialized service, so the login fails at
			// once.
			instance = NetspayService.getInstance();
		} catch (ServiceNotInitializedException e1) {
			Logger2.logException(LOGTAG, e1);
			return false;
		}

		MAPApplicationLoginResponse secureResponse = null;

		MAPApplicationLoginRequest mapReq = new MAPApplicationLoginRequest();
		mapReq.setApplicationID(instance.get("KEY_APP_ID"));

		mapReq.setInstanceId(instance.get("KEY_INSTANCE_ID"));
		mapReq.setDatetime(DateFormatter.format(new Date()));
		mapReq.setMapPubKeyId(instance.getMapPublicKey().getId());

		// authData is the app signature hash XORed with a fresh 16-byte random nonce, in hex,
		// followed by the nonce itself in hex; a new nonce per call makes each authData differ.
		byte[] nonce = new byte[16];
		SecureRandom random = new SecureRandom();
		random.nextBytes(nonce);
		String nonceHex = HexUtils.bytesToHex(nonce);
		byte[] byteAppSignatureHash = HexUtils.hexToBytes(instance
				.get("KEY_APP_SIGNATURE_HASH"));
		byte[] byteXor = HexUtils.xorHex(byteAppSignatureHash, nonce);
		String stringXor = HexUtils.bytesToHex(byteXor);
		String authData = stringXor + nonceHex;

		mapReq.setAuthData(authData);

		Logger2.logDebug(LOGTAG, "DEK null, generating");

		String kcv = null;
		// The same DEK bytes become an SKB-protected DESede key, which later decrypts the
		// response's session values. They are also sent to the host RSA-encrypted under the MAP
		// public key id.
		byte[] dekb = instance.getSecureServiceProvider().getDek();

		SecretKey dek = null;
		try {
			dek = instance.getSecureServiceProvider().getSKBProtectedDESede(
					dekb);
		} catch (Exception e) {
			Logger2.logException(LOGTAG, e);
		}

		String des3KeyData = HexUtils.bytesToHex(dekb);
		String encryptedRandomDek = CryptoUtils.rsaEncrypt(instance
				.getMapPublicKey().getId(), des3KeyData);
		mapReq.setEncryptedDEK(encryptedRandomDek);
		// If the KCV cannot be computed, the exception is only logged and the request is still
		// sent without a KCV.
		try {
			String encryptionKcv = instance.getSecureServiceProvider()
					.getKcvOfDek(dek);
			kcv = encryptionKcv;

			mapReq.setKcv(kcv);
		} catch (Exception e) {
			Logger2.logException(LOGTAG, e);
		}

		// take the complete request string to calculate mac value.
		StringBuilder macString = new StringBuilder();

		// Fields are concatenated without separators in this fixed order, so any change in order
		// or content changes the MAC.
		macString.append(mapReq.getMessageType());
		macString.append(mapReq.getVersion());
		macString.append(mapReq.getApplicationID());
		macString.append(mapReq.getInstanceId());
		macString.append(mapReq.getDatetime());
		macString.append(mapReq.getMapPubKeyId());
		macString.append(mapReq.getEncryptedDEK());
		macString.append(mapReq.getKcv());
		macString.append(mapReq.getAuthData());
		Logger2.logDebug(LOGTAG, "application login string before macing: "
				+ macString.toString());

		try {
			String macStr = macString.toString();
			SecretKey AES_SKB_KEY = instance.getSecureServiceProvider()
					.getSKBProtectedAES(
							HexUtils.hexToBytes(instance
									.getSecureServiceProvider().getAppSecret()));
			// The MAC is HMAC-SHA256 over the UTF-8 string, keyed by the app secret as an
			// SKB-protected AES key. Only this value goes into the request; the values computed
			// after it are only written to the debug log.
			String mac = instance.getSecureServiceProvider().hmacSha256(
					AES_SKB_KEY, macStr.getBytes("UTF-8"));

			Logger2.logDebug(LOGTAG, "skb hmac : " + mac);

			byte[] mapSecretHexData = new byte[64];
			String mapSecretHexStr = HexUtils.bytesToHex(mapSecretHexData);

			// key check value: zero blocks encrypted with the app secret key
			String hexString = instance.getSecureServiceProvider().encrypt(mapSecretHexStr, "AES/CBC/NoPadding", AES_SKB_KEY, new byte[16]);

			Logger2.logDebug(LOGTAG, "kcv app secret : " + hexString);
			String oldMac = CryptoUtils.hmacSha256(macStr.toString(), instance
					.getSecureServiceProvider().getAppSecret());
			Logger2.logDebug(LOGTAG, "old hmac : " + oldMac);

			mapReq.setMac(mac);
		} catch (GeneralSecurityException e1) {

			Log.e(LOGTAG, e1.getMessage());
		} catch (Exception e1) {
			Logger2.logException(LOGTAG, e1);
		}

		// send post request to MAP
		try {
			// A transport exception leaves secureResponse null, which is reported below as a
			// failed login.
			secureResponse = HostAdaptor.getService().requestApplicationLogin(mapReq);
		} catch (Exception e) {
			Logger2.logErrorWithCause(LOGTAG, e.getMessage(), e);
		}

		// we process the server's response.
		if (secureResponse == null) {
			Log.e(LOGTAG, "ApplicationLoginTask response null");
			return false;
		} else if (secureResponse.isSuccessful()) {

			try {
				BaseCrypto secureServiceProvider = NetspayService.getInstance()
						.getSecureServiceProvider();
				// Session id, encryption key and MAC key come back encrypted under the DEK with
				// DESede CBC, a zero IV and no padding, so decryption needs the dek created above
				// in this same call.
				String sesId = secureServiceProvider
						.decrypt(secureResponse.getSessionID(),
								"DESede/CBC/NoPadding", dek,
								new byte[8]);

				String encKey = secureServiceProvider.decrypt(
						secureResponse.getEncKey(), "DESede/CBC/NoPadding",
						dek, new byte[8]);

				String macKey = secureServiceProvider.decrypt(
						secureResponse.getMacKey(), "DESede/CBC/NoPadding",
						dek, new byte[8]);

				NetspayService.getInstance().store("APPLICATION_SESSION_ID", sesId);
				// Session keys are stored wrapped with the WBK; sendSecureMessaging unwraps them
				// with unwrapWithWbk before building each token.
				NetspayService.getInstance().store("SESSION_ENC_KEY", SecurityManager.encryptWithWbk(encKey));
				NetspayService.getInstance().store("SESSION_MAC_KEY", SecurityManager.encryptWithWbk(macKey));

				// Each value gets a fresh CTR IV, stored before it as "ivHex:cipherHex".
				byte[] apiIdIv = secureServiceProvider.getRandom(16);
				NetspayService.getInstance().store(
						"AXWAY_API_ID",
						HexUtils.bytesToHex(apiIdIv) + ":" + secureServiceProvider.encryptStringWithWBK(
								StringEncoder.encode(secureResponse.getAxwayAPIID()),
								apiIdIv, "CTR",
								"NoPadding"));

				byte[] secretIv = secureServiceProvider.getRandom(16);
				NetspayService.getInstance().store(
						"AXWAY_SECRET",
						HexUtils.bytesToHex(secretIv) + ":" + secureServiceProvider.encryptStringWithWBK(
								StringEncoder.encode(secureResponse.getAxwaySecret()),
								secretIv, "CTR",
								"NoPadding"));

				// store the QR CVM limit
				NetspayService.getInstance().store("QR_CVM_LIMIT", secureResponse.getQrCVMLimit());

				Logger2.logDebug(LOGTAG, "Re-encrypt db interval " + secureResponse.getDbReEncryptInterval());
				// Host-supplied limits and intervals are copied into HCEConfiguration as received.
				HCEConfiguration.putDBReencryptInterval(secureResponse.getDbReEncryptInterval());

				Logger2.logDebug(LOGTAG, "CDCVM Screen Timeout " + secureResponse.getCdcvmScreenTimeout());
				HCEConfiguration.putCdcvmScreenTimeout(secureResponse.getCdcvmScreenTimeout());

				Logger2.logDebug(LOGTAG, "CDCVM Valid Interval " + secureResponse.getCdcvmValidInterval());
				HCEConfiguration.putCdcvmValidInterval(secureResponse.getCdcvmValidInterval());

				Logger2.logDebug(LOGTAG, "CDCVM Unlock Listener Interval " + secureResponse.getCdcvmUnlockEffectiveInterval());
				HCEConfiguration.putCdcvmUnlockEffectiveInterval(secureResponse.getCdcvmUnlockEffectiveInterval());

				Logger2.logDebug(LOGTAG, "Housekeeping interval " + secureResponse.getHousekeepingInterval());
				// store when not set yet or changed
				if (secureResponse.getHousekeepingInterval() != null) {
					int currentHouseKeepIntervalInt = HCEConfiguration.getHousekeepingInterval(0);
					if ((currentHouseKeepIntervalInt == 0) || (secureResponse.getHousekeepingInterval().intValue() != currentHouseKeepIntervalInt)) {
						HCEConfiguration.putHousekeepingInterval(secureResponse.getHousekeepingInterval());
					}
					instance.setupAlarm(100);
				}

				Logger2.logDebug(LOGTAG, "Max transactions before invalidating keys : " + secureResponse.getMaxTransForKeys());
				HCEConfiguration.putMaxTransBeforeInvalidateKeys(secureResponse.getMaxTransForKeys());

				 Logger2.logDebug(LOGTAG, "Max time to live before invalidating keys : " +
				 secureResponse.getMaxTTLForKeys());
				 HCEConfiguration.putMaxTTLBeforeInvalidateKeys(secureResponse.getMaxTTLForKeys());

				 Logger2.logDebug(LOGTAG, "Cummulative amount before invalidating keys : " +
				 secureResponse.getCummulativeAmtForKeys());
				 HCEConfiguration.putCummulativeAmtBeforeInvalidateKeys(secureResponse.getCummulativeAmtForKeys());

				 Logger2.logDebug(LOGTAG, "Min tokens " + secureResponse.getMinTokens());
				 HCEConfiguration.putMinTokens(secureResponse.getMinTokens());

				 Logger2.logDebug(LOGTAG, "Retry interval " + secureResponse.getRetryInterval());
				 HCEConfiguration.putRetryInterval(secureResponse.getRetryInterval());

				 Logger2.logDebug(LOGTAG, "Retry duration " +
				 secureResponse.getRetryDuration());
				 HCEConfiguration.putRetryDuration(secureResponse.getRetryDuration());

				 Logger2.logDebug(LOGTAG, "Pin try limit " + secureResponse.getPinTryLimit());
				 HCEConfiguration.putPinTryLimit(secureResponse.getPinTryLimit());		

				// try to remove RespCode96
				removeRespCode96();

			} catch (Exception e) {
				// Any failure while decrypting or storing makes the login count as failed, even
				// though the host accepted it.
				Logger2.logErrorWithCause(LOGTAG, e.getMessage(), e);
				return false;
			}

			// try to update app by checking response code sent by MAP
			updateRespCode96(secureResponse.getRespCode());
			// The response code is checked after removeRespCode96, so a 96 on a successful login
			// sets the update flags again right after they were cleared.
			return true;
		} else {
			Log.w(LOGTAG,
					"ApplicationLoginTask response error msg: "
							+ secureResponse.getError() + " resp code: "
							+ secureResponse.getRespCode());

			// try to update app by checking response code sent by MAP
			updateRespCode96(secureResponse.getRespCode());
			// For code 03 with a new wrapped TK, the TK is stored and login runs once more
			// recursively; that call's result is returned. An exception during it falls through to
			// return false.
			if (secureResponse.getRespCode() != null) {
			      if (secureResponse.getRespCode()
			  			.toUpperCase(Locale.US)
			  			.equalsIgnoreCase("03")) {
			    		String tk = secureResponse.getNewWrappedTK();
			    		if( tk != null && !tkRetryInProgress) {
				        try {
					        	NetspayService.getInstance().store("KEY_WRAPPED_TK", tk);
					        	tkRetryInProgress = true;
					        	return appLoginRequest();
				        } catch (Exception e) {
				        } finally {
					        	tkRetryInProgress = false;
				        }
			    		}
			      }
			}
		}

		if(dek!=null){
			Logger2.logDebug(LOGTAG, "Free up DEK");
		}
		// Reached for a failed response that did not lead to a TK retry.
		return false;
	}

	
	/**
	 * constructs secure request message i.e. MAPSecureRequest with JWT as
	 * payload
	 *
	 * @param jwt
	 *            JWT in compact form.
	 * @return the MAPSecureRequest object.
	 */
	private MAPSecureRequest constructSecureRequestMessage(String jwt) {

		// Returns null when the service is not initialized; sendSecureMessaging then gives up and
		// returns null.
		MAPSecureRequest mapSecureRequest = null;

		NetspayService instance = null;
		try {
			instance = NetspayService.getInstance();

			mapSecureRequest = new MAPSecureRequest();
			mapSecureRequest.setApplicationID(instance
					.get("KEY_APP_ID"));
			mapSecureRequest.setSessionID(instance
					.get("APPLICATION_SESSION_ID"));
			mapSecureRequest.setInstanceId(instance
					.get("KEY_INSTANCE_ID"));
			// The session id is read from the store at call time, so it reflects any login done
			// just before in the retry loop.
			mapSecureRequest.setPayload(jwt);

		} catch (ServiceNotInitializedException e1) {
			Logger2.logException(LOGTAG, e1);
		}

		return mapSecureRequest;
	}

	private void removeRespCode96(){ 
	/**
	 *  remove response code 96 after a sucessful login
	 */
		try { 
	      // Removes the needUpdate and needUpdate_AppID entries from the NETSPAY_CONFIG
	      // preferences; commit writes synchronously, and any error is ignored so the login result
	      // does not depend on it.
	      SharedPreferences.Editor editor = WalletBinding.getEditor(
	          NetspayService.getInstance().getContext(), "NETSPAY_CONFIG");
	      editor.remove("needUpdate");
	      editor.remove("needUpdate_AppID");
	      editor.commit();

	    } catch (Exception e) {
	    }
	}

	/**
	 * update this RESP Code 96
	 */
	public void updateRespCode96(String respCode) {
		try {
			// Only code 96 records needUpdate as "t" plus the current app id; null or any other
			// code changes nothing, and exceptions are swallowed.
			if (respCode != null) {
				if (respCode.toUpperCase(Locale.US).equals("96")) {
					NetspayService instance = NetspayService.getInstance();
					instance.store("needUpdate", "t");
			        instance.store("needUpdate_AppID", instance.get("KEY_APP_ID"));
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * sends message to MAP. This method is combination of application login
	 * and actual message call.
	 * 
	 * @param sendObj
	 *            the payload object.
	 * @param retClazz
	 *            the expected object that MAP must return.
	 * @return the decoded response object of type retClazz, or null on
	 *         failure.
	 * 
	 */
	public Object sendSecureMessaging(Object sendObj, Class retClazz) {

		Object respJwtObject = null;

		JsonEncoder encoder = new JsonEncoder();

		// The payload is serialized to JSON once and reused for every retry.
		String jwtRequestString = encoder.toJson(sendObj);

		Logger2.logDebug(LOGTAG, "Request in JSON format: " + jwtRequestString);
		try {
			// check if encKey, macKey and appSessionId is not null.
			NetspayService instance = NetspayService.getInstance();

			String encKey = instance.get("SESSION_ENC_KEY");
			String macKey = instance.get("SESSION_MAC_KEY");
			String appSessionId = instance.get("APPLICATION_SESSION_ID");

			// Without stored session keys or id, an asynchronous ApplicationLoginTask is started
			// and this call returns null without sending anything.
			if (encKey == null || macKey == null || appSessionId == null) {
				Log.w(LOGTAG,
						"enckey, mackey or app session ID is null.. Calling application login");
				TaskManager.getInstance().applicationLogin(null);

			} else {
				boolean retry = true;
				MAPSecureResponse mapSecureResponse = null;

				// initialized to 5 retries. Subsequent retries (loops) are
				// controlled inside of loop.
				int retriesLeft = 5;
				// retriesLeft starts at 5, drops by one before each send, and the loop continues
				// while it is at least 0. That allows up to six sends: after the sixth,
				// retriesLeft is -1 and the loop ends even if the login is still rejected.
				do {
					// to maintain till what extent retries can be done.
					retriesLeft--;

					// The token is rebuilt on each pass from the current keys, which the retry
					// branch reloads after a new login.
					String jwe = JwtHelper
							.createNestedToken(
									HexUtils.hexToBytes(SecurityManager
											.unwrapWithWbk(encKey)),
									HexUtils.hexToBytes(SecurityManager
											.unwrapWithWbk(macKey)),
									appSessionId, jwtRequestString);

					// prepare MAP request message.
					MAPSecureRequest mapSecureRequest = constructSecureRequestMessage(jwe);

					if (mapSecureRequest == null) {
						Logger2.logException(LOGTAG, new Exception(
								"secureRequest is null"));
						return null;
					}

					// send post request to MAP
					mapSecureResponse = HostAdaptor.getService()
							.requestSecureMessage(mapSecureRequest);

					if (mapSecureResponse == null) {
						Logger2.logException(LOGTAG, new Exception(
								"secureResponse is null"));
						return null;
					}

					if (mapSecureResponse.isAppLoginInvalid()
							|| mapSecureResponse.isAppLoginExpired()
							|| mapSecureResponse.isMACError()) {
						retry = true;
						// The return value of appLoginRequest is not checked; keys and session id
						// are simply re-read from the store.
						appLoginRequest();

						encKey = instance.get("SESSION_ENC_KEY");
						macKey = instance.get("SESSION_MAC_KEY");
						appSessionId = instance.get("APPLICATION_SESSION_ID");
					} else {
						// in case app login is not expired, reset retry to
						// false. It makes sure this loop is exited.
						retry = false;
					}
				} while (retry && retriesLeft >= 0);

				// After the loop, a login that is still invalid or expired yields null. A MAC
				// error is not checked here and goes on to payload parsing.
				if (mapSecureResponse.isAppLoginExpired()
						|| mapSecureResponse.isAppLoginInvalid()) {
					
					return null;
				}

				JsonEncoder decoder = new JsonEncoder();

				if (mapSecureResponse.getPayload() == null) {
					Log.e(LOGTAG, "No secure payload");
					return null;
				}

				Logger2.logDebug(LOGTAG,
						" secure message: " + mapSecureResponse.toString());

				// The reply payload is opened with the same session keys used for the last
				// request, then mapped onto retClazz.
				String jwtResponse = JwtHelper.parseNestedToken(HexUtils
						.hexToBytes(SecurityManager.unwrapWithWbk(encKey)),
						HexUtils.hexToBytes(SecurityManager
								.unwrapWithWbk(macKey)), mapSecureResponse
								.getPayload());

				Logger2.logDebug(LOGTAG, "decrypted JWE received");

				respJwtObject = decoder.fromJson(retClazz, jwtResponse);

				Logger2.logDebug(LOGTAG, "Response Class: " + retClazz.getName());
			}
		} catch (Exception e) {
			// Any exception during key unwrapping, sending or parsing is logged, and the method
			// returns null.
			Log.e(LOGTAG, e.getMessage(), e);
		}

		return respJwtObject;

	}

	
}
