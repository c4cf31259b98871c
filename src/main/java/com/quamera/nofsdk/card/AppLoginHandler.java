/*
 * Runs the application login with the host. requestAppLogin builds a request signed with
 * HMAC-SHA256 and sends it. The request carries a masked certificate hash, a data encryption key
 * (DEK) RSA-encrypted for the host public key id, and the DEK's check value. handleLoginResponse
 * then verifies the reply's HMAC, decrypts the session ID and keys with the DES key built from
 * that same DEK, and stores session values and configuration. The DEK and its key live in fields
 * across calls: they are created on first use and cleared after a failed login, so a response must
 * be handled by the instance that sent the request. Code "96" flags a required update, and code
 * "03" with a new wrapped key triggers one retry.
 */
package com.quamera.nofsdk.card;

import android.content.SharedPreferences;
import android.util.Log;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.SecretKey;

public final class AppLoginHandler {

	/**
	 * Triple-DES key built from dek; it decrypts the session ID and keys in the response, so it
	 * must stay the one that matches the DEK sent in the request.
	 */
	public SecretKey desKey = null;
	/**
	 * Raw DEK, generated on the first request and resent by later ones until a failed login sets
	 * it back to null.
	 */
	public byte[] dek = null;
	public String logTag = "";

	/**
	 * True while a request is being built and sent; a second requestAppLogin during that time
	 * returns null instead of sending.
	 */
	public AtomicBoolean loginInProgress = new AtomicBoolean(false);

	/**
	 * Limits the wrapped-key retry in handleLoginResponse to one nested performLogin call.
	 */
	private boolean tkRetryInProgress = false;

	/**
	 * logTag stays empty until this is called.
	 */
	public final void initLogTag() {
		logTag = ApplicationLoginTask.tag;
	}

	/** Performs the app login */
	public final String performLogin() {
		// An uninitialised service gives "SDK_ERROR"; a null result from requestAppLogin (busy or
		// failed send) also becomes "SDK_ERROR" inside handleLoginResponse.
		try {
			NetspayService nofService = NetspayService.getInstance();

			MAPApplicationLoginResponse response = requestAppLogin();
			return handleLoginResponse(response, nofService);
		} catch (ServiceNotInitializedException e) {
			Logger2.logDebug(StringAppender.appendField(new StringBuilder(), logTag, ""),
					e.getMessage());
			return "SDK_ERROR";
		}
	}

	public final MAPApplicationLoginResponse requestAppLogin() {

		// If already logging in; there is no need to send another request;
		if (loginInProgress.get() == true) {
			Logger2.logDebug(
					logTag + "",
					"Already sending login request. Wait for request to finish before trying again");

			return null;
		}

		// Set before the early return below, so every later exit must clear it: the catch just
		// below and the finally block at the end do.
		loginInProgress.set(true);

		Logger2.logDebug(logTag + "",
				"app session id expired... caling app login again");

		NetspayService service;
		try {
			service = NetspayService.getInstance();
		} catch (ServiceNotInitializedException e) {
			Logger2.logException(logTag + "", e);
			loginInProgress.set(false);
			return null;
		}

		try {
			MAPApplicationLoginRequest request = new MAPApplicationLoginRequest();

			request.setApplicationID(service
					.get("KEY_APP_ID"));

			request.setInstanceId(service
					.get("KEY_INSTANCE_ID"));

			// The timestamp is part of the signed string below, so it must be set before the MAC
			// is computed.
			String datetime = DateFormatter.format(new Date());
			request.setDatetime(datetime);
			request.setMapPubKeyId(service.getMapPublicKey().getId());

			// 16 random bytes give a 32-character hexNonce, and authData ends with these 32
			// characters after the masked hash.
			byte[] nonce = new byte[16];
			new SecureRandom().nextBytes(nonce);
			String hexNonce = HexUtils.bytesToHex(nonce);
			String certHash = service
					.get("KEY_APP_SIGNATURE_HASH");

			Logger2.logDebug(StringAppender.appendField(new StringBuilder(), logTag, ""),
					"appCertHash: "+certHash);

			// Cert hash masked with the nonce, followed by the nonce itself
			String maskedCert = HexUtils.bytesToHex(HexUtils.xorHex(HexUtils.hexToBytes(certHash), nonce));

			String authData = maskedCert+hexNonce ;
			request.setAuthData(authData);

			Logger2.logDebug(StringAppender.appendField(new StringBuilder(), logTag, ""),
					TextBuilder.createBuilder("getAuthData():")
					.append(request.getAuthData()).toString());

			// Only the first login, or the first after a failure cleared dek, generates a DEK;
			// otherwise the existing one is resent. If building desKey throws, the error is only
			// logged and the request is still built.
			if (dek == null) {
				Logger2.logDebug(logTag + "", "DEK null, generating");

				dek = service.getSecureServiceProvider().getDek();

				try {
					desKey = service.getSecureServiceProvider()
							.getSKBProtectedDESede(dek);
				} catch (Exception e) {
					Logger2.logException(logTag + "", e);
				}
			}

			// The DEK is hex-encoded and RSA-encrypted with the host public key id before it is
			// placed in the request.
			String encDek = CryptoUtils.rsaEncrypt(service.getMapPublicKey()
					.getId(), HexUtils.bytesToHex(dek));
			request.setEncryptedDEK(encDek);

			try {
				// Key check value of desKey; if it throws, the error is logged and the request is
				// sent without it.
				request.setKcv(service
						.getSecureServiceProvider().getKcvOfDek(desKey));

			} catch (Exception e) {
				Logger2.logException(logTag + "", e);
			}

			// Fields are joined in this fixed order with no separators, and the HMAC covers
			// exactly this string, so adding or reordering request fields needs the same change
			// here.
			StringBuilder stringToSign = new StringBuilder();
			stringToSign.append(request.getMessageType())
					.append(request.getVersion())
					.append(request.getApplicationID())
					.append(request.getInstanceId())
					.append(request.getDatetime())
					.append(request.getMapPubKeyId())
					.append(request.getEncryptedDEK()).append(request.getKcv())
					.append(request.getAuthData());

			Logger2.logDebug(StringAppender.appendField(new StringBuilder(), logTag, ""),
					TextBuilder.createBuilder("application login string before macing: ")
					.append(stringToSign.toString()).toString());

			try {
				String signedForPost = stringToSign.toString();

				// The app secret is hex; its bytes become an AES key that keys HMAC-SHA256 over
				// the UTF-8 bytes of the signing string.
				byte[] forHmac = HexUtils
						.hexToBytes(service.getSecureServiceProvider()
								.getAppSecret());
				SecretKey hmacKey = service.getSecureServiceProvider()
						.getSKBProtectedAES(forHmac);
				String base64HmacResult = service.getSecureServiceProvider()
						.hmacSha256(hmacKey, signedForPost.getBytes("UTF-8"));

				Logger2.logDebug(logTag + "", "" + base64HmacResult);

				String varKey = HexUtils.bytesToHex(new byte[64]);
				String aesEnc = service.getSecureServiceProvider()
						.encrypt(varKey, "AES/CBC/NoPadding", hmacKey,
								new byte[16]);

				Logger2.logDebug(logTag + "", "kcv app secret : " + aesEnc);
				String oldHmacResult =
						CryptoUtils.hmacSha256(signedForPost, service
								.getSecureServiceProvider().getAppSecret());

				Logger2.logDebug(logTag + "", "old hmac : " + oldHmacResult);
				// Only the provider's HMAC result goes into the request; if any step above throws,
				// the MAC stays unset and the request is still sent.
				request.setMac(base64HmacResult);
			} catch (GeneralSecurityException e) {
				Log.e(StringAppender.appendField(new StringBuilder(), logTag, ""),
						e.getMessage());
			} catch (Exception e) {
				Logger2.logException(logTag + "", e);
			}

			MAPApplicationLoginResponse resp = null;

			try {
				// A transport failure is logged and leaves resp null.
				resp = HostAdaptor.getService().requestApplicationLogin(request);
			} catch (Exception e) {
				Logger2.logErrorWithCause(StringAppender.appendField(new StringBuilder(), logTag, ""),
						e.getMessage(), e);
			}

			return resp;
		} finally {
			// Clears the in-progress flag on every exit from this block, thrown exceptions
			// included, so a failed send does not block later logins.
			loginInProgress.set(false);
		}

	}

	/**
	 * Process the response for Application Login.
	 * 
	 * @param response The Application Login Response.
	 * @param nofSdkService The NetsPay service.
	 */
	public final String handleLoginResponse(MAPApplicationLoginResponse response,
			NetspayService nofSdkService) {
		if (response == null) {
			Logger2.logWarning(logTag + "", "App Login Response was null");
			return "SDK_ERROR";
		} else {
			Logger2.logDebug(
					StringAppender.appendField(new StringBuilder(), logTag, ""),
					TextBuilder.createBuilder("response.getRespCode():")
					.append(response.getRespCode()).toString());
			Logger2.logDebug(
					StringAppender.appendField(new StringBuilder(), logTag, ""),
					TextBuilder.createBuilder("response.getSessionID():")
					.append(response.getSessionID()).toString());
		}

		// A missing MAC returns "03", the same code as a MAC mismatch, before isSuccessful is even
		// checked.
		if (response.getMac() == null) {
			Logger2.logWarning(logTag + "", "App Login Response MAC was null");
			return "03";
		}

		if (response.isSuccessful()) {
			try {
				// Start checking the mac
				BaseCrypto cryptor = NetspayService.getInstance()
						.getSecureServiceProvider();

				String messageType = response.getMessageType();
				String version = response.getVersion();
				String applicationID = response.getApplicationID();
				String mac = response.getMac(); // mac

				String dataToHash = null;

				// The session ID and both session keys are 3DES-CBC encrypted under desKey with an
				// all-zero IV. Because they are decrypted before the MAC check, any error here,
				// such as a null desKey, ends in the catch below as "SDK_ERROR".
				String decryptedSessionID = cryptor.decrypt(
						response.getSessionID(), "DESede/CBC/NoPadding",
						desKey, new byte[8]);
				String decryptedEncKey = cryptor.decrypt(
						response.getEncKey(), "DESede/CBC/NoPadding", desKey,
						new byte[8]);
				String decryptedMacKey = cryptor.decrypt(
						response.getMacKey(), "DESede/CBC/NoPadding", desKey,
						new byte[8]);
				String axwayAPIID = response.getAxwayAPIID();
				String axwaySecret = response.getAxwaySecret();
				String qrCVMLimit = response.getQrCVMLimit();
				String sdkPrimaryPublicIp = response.getSdkPrimaryPublicIp();
				String sdkSecondaryPublicIp = response
						.getSdkSecondaryPublicIp();

				// The MAC covers the session ID and keys as received (still encrypted), not the
				// decrypted values, in this exact field order; a null field adds the text "null".
				dataToHash = messageType + version + applicationID
						+ response.getEncKey() + response.getMacKey()
						+ axwayAPIID + axwaySecret
						+ response.getDbReEncryptInterval()
						+ response.getCdcvmScreenTimeout()
						+ response.getCdcvmValidInterval()
						+ response.getCdcvmUnlockEffectiveInterval()
						+ response.getHousekeepingInterval()
						+ response.getMaxTransForKeys()
						+ response.getMaxTTLForKeys()
						+ response.getCummulativeAmtForKeys()
						+ response.getMinTokens() + response.getRetryInterval()
						+ response.getRetryDuration()
						+ response.getPinTryLimit() + qrCVMLimit
						+ response.getSessionID() + sdkPrimaryPublicIp
						+ sdkSecondaryPublicIp;

				byte[] secret = HexUtils.hexToBytes(nofSdkService
						.getSecureServiceProvider().getAppSecret());
				SecretKey hmacKey = nofSdkService.getSecureServiceProvider()
						.getSKBProtectedAES(secret);

				String calculatedMac = nofSdkService
						.getSecureServiceProvider().hmacSha256(hmacKey,
								dataToHash.getBytes("UTF-8"));
				
				Logger2.logError(logTag + "", "Response HMAC field:"+mac);
				Logger2.logError(logTag + "", "Calculated HMAC:"+calculatedMac);
				
				// Case is ignored in the comparison; nothing below is stored unless the two MACs
				// match.
				if ((calculatedMac != null)
						&& mac.toUpperCase(Locale.US).equalsIgnoreCase(
								calculatedMac)) {
					// Start of store data

					NetspayService
							.getInstance()
							.store("APPLICATION_SESSION_ID",
									decryptedSessionID);
					// The decrypted session keys are stored only after passing through
					// encryptWithWbk.
					NetspayService.getInstance().store(
							"SESSION_ENC_KEY",
							SecurityManager.encryptWithWbk(decryptedEncKey));
					NetspayService.getInstance().store(
							"SESSION_MAC_KEY",
							SecurityManager.encryptWithWbk(decryptedMacKey));
					// Each value gets a fresh CTR IV, stored before it as "ivHex:cipherHex".
					byte[] apiIdIv = cryptor.getRandom(16);
					NetspayService
							.getInstance()
							.store("AXWAY_API_ID",
									HexUtils.bytesToHex(apiIdIv) + ":" + cryptor.encryptStringWithWBK(
											StringEncoder.encode(response
													.getAxwayAPIID()),
											apiIdIv, "CTR", "NoPadding"));
					byte[] secretIv = cryptor.getRandom(16);
					NetspayService
							.getInstance()
							.store("AXWAY_SECRET",
									HexUtils.bytesToHex(secretIv) + ":" + cryptor.encryptStringWithWBK(
											StringEncoder.encode(response
													.getAxwaySecret()),
											secretIv, "CTR", "NoPadding"));

					NetspayService
							.getInstance()
							.store("QR_CVM_LIMIT",
									response.getQrCVMLimit());

					NetspayService
							.getInstance()
							.store("KEY_SDK_PRIMARY_PUBLIC_IP",
									response.getSdkPrimaryPublicIp());
					Logger2.logDebug(
							logTag + "",
							"KEY_SDK_PRIMARY_PUBLIC_IP "
									+ response.getSdkPrimaryPublicIp());

					NetspayService
							.getInstance()
							.store("KEY_SDK_SECONDARY_PUBLIC_IP",
									response.getSdkSecondaryPublicIp());
					Logger2.logDebug(
							logTag + "",
							"KEY_SDK_SECONDARY_PUBLIC_IP "
									+ response.getSdkSecondaryPublicIp());

					Logger2.logDebug(logTag + "", "Re-encrypt db interval "
							+ response.getDbReEncryptInterval());
					HCEConfiguration.putDBReencryptInterval(response
							.getDbReEncryptInterval());

					Logger2.logDebug(logTag + "", "CDCVM Screen Timeout "
							+ response.getCdcvmScreenTimeout());
					HCEConfiguration.putCdcvmScreenTimeout(response
							.getCdcvmScreenTimeout());

					Logger2.logDebug(logTag + "", "CDCVM Valid Interval "
							+ response.getCdcvmValidInterval());
					HCEConfiguration.putCdcvmValidInterval(response
							.getCdcvmValidInterval());

					Logger2.logDebug(logTag + "", "CDCVM Unlock Listener Interval "
							+ response.getCdcvmUnlockEffectiveInterval());
					HCEConfiguration
							.putCdcvmUnlockEffectiveInterval(response
									.getCdcvmUnlockEffectiveInterval());

					Logger2.logDebug(logTag + "", "Housekeeping interval "
							+ response.getHousekeepingInterval());

					// Store the housekeeping interval if none is set yet or
					// it differs from the stored one, then reset the alarm
					if (response.getHousekeepingInterval() != null) {

						// A value of 0 means none is stored. Example: with 0 stored and 24
						// received, 24 is saved; with 24 stored and 24 received, nothing is
						// written.
						int existingInterval = HCEConfiguration
								.getHousekeepingInterval(0);

						if (existingInterval == 0
								|| response.getHousekeepingInterval()
								.intValue() != existingInterval) {

							HCEConfiguration.putHousekeepingInterval(response
									.getHousekeepingInterval());
						}
						// Runs whenever the response carries an interval, even when the stored
						// value was unchanged.
						nofSdkService.setupAlarm(100);

					}

					Logger2.logDebug(logTag + "",
							"Max transactions before invalidating keys : "
									+ response.getMaxTransForKeys());
					HCEConfiguration.putMaxTransBeforeInvalidateKeys(response
							.getMaxTransForKeys());

					Logger2.logDebug(logTag + "",
							"Max time to live before invalidating keys : "
									+ response.getMaxTTLForKeys());
					HCEConfiguration.putMaxTTLBeforeInvalidateKeys(response
							.getMaxTTLForKeys());

					Logger2.logDebug(logTag + "",
							"Cummulative amount before invalidating keys : "
									+ response.getCummulativeAmtForKeys());
					HCEConfiguration
							.putCummulativeAmtBeforeInvalidateKeys(response
									.getCummulativeAmtForKeys());

					Logger2.logDebug(logTag + "", "Min tokens "
							+ response.getMinTokens());
					HCEConfiguration.putMinTokens(response.getMinTokens());

					Logger2.logDebug(logTag + "", "Retry interval "
							+ response.getRetryInterval());
					HCEConfiguration.putRetryInterval(response
							.getRetryInterval());

					Logger2.logDebug(logTag + "", "Retry duration "
							+ response.getRetryDuration());
					HCEConfiguration.putRetryDuration(response
							.getRetryDuration());

					Logger2.logDebug(logTag + "", "Pin try limit "
							+ response.getPinTryLimit());
					HCEConfiguration.putPinTryLimit(response.getPinTryLimit());
				} else {
					Logger2.logDebug(
							logTag + "",
							"Received Mac did not match calculated mac!");
					return "03";

				}
			} catch (Exception e) {
				Logger2.logErrorWithCause(
						StringAppender.appendField(new StringBuilder(), logTag, ""),
						e.getMessage(), e);
				return "SDK_ERROR";
			}

			try {
				// Reached only after a MAC-verified login; clears earlier force-update flags, and
				// any error is ignored. A "96" code in this response sets the flags again on the
				// next line.
				SharedPreferences.Editor sp = WalletBinding.getEditor(
						NetspayService.getInstance().getContext(),
						"NETSPAY_CONFIG");
				sp.remove("needUpdate");
				sp.remove("needUpdate_AppID");
				sp.commit();
			} catch (Exception e) {

			}
			flagForceUpdate(response.getRespCode());

			// Any successful response code is returned to the caller, not only "00".
			if ("00".equals(response.getRespCode())) {
				Logger2.logDebug(
						logTag + "",
						"Login Success!");
			}
			return response.getRespCode();

		} else {
			Log.w(StringAppender.appendField(new StringBuilder(), logTag, ""),
					TextBuilder.createBuilder("ApplicationLoginTask response error msg: ")
					.append(response.getError()).append(" resp code: ")
					.append(response.getRespCode()).toString());
			String respCode = response.getRespCode();
			flagForceUpdate(respCode);

			// On "03" with a new wrapped key, the key is stored and the whole login runs once
			// more.
			if (respCode != null && respCode.equalsIgnoreCase("03")) {
				String newKey = response.getNewWrappedTK();
				if (newKey != null && !tkRetryInProgress) {
					try {
						NetspayService.getInstance().store(
								"KEY_WRAPPED_TK", newKey);
						// Retry the login with the new wrapped TK, once
						tkRetryInProgress = true;
						// The nested login's result replaces this one. Because the flag is set, a
						// second "03" inside it skips this branch and falls through to clearing
						// the keys.
						return performLogin();
					} catch (Exception e) {
					} finally {
						// Runs after the nested call returns or throws, so a later, separate login
						// may retry again.
						tkRetryInProgress = false;
					}
				}
			}

			// Dropping desKey and dek makes the next request generate a fresh DEK.
			if (desKey != null) {
				Logger2.logDebug(logTag + "", "");

				desKey = null;
			}
			dek = null;

			return "SDK_ERROR";
		}

	}

	/**
	 * Code "96" stores an empty needUpdate marker together with the current app id; other codes,
	 * null, and any thrown exception leave storage untouched.
	 */
	public final void flagForceUpdate(String respCode) {
		try {
			if (respCode != null && respCode.equals("96")) {
				NetspayService service = NetspayService.getInstance();
				service.store("needUpdate", "");
				service.store("needUpdate_AppID",
						service.get("KEY_APP_ID"));
			}
		} catch (Exception e) {

		}
	}
}
