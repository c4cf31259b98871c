package com.quamera.nofsdk.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.card.CardSession;
import com.quamera.nofsdk.card.EmvTag;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.PreCheckListener;
import com.quamera.nofsdk.card.SecurityChecker;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.StringPadUtils;
import com.quamera.nofsdk.card.Tlv;
import com.quamera.nofsdk.model.PublicKeyComponent;
import com.quamera.nofsdk.model.S126Table03;
import com.quamera.nofsdk.model.S126Table04;
import com.quamera.nofsdk.model.S126Table05;
import com.quamera.nofsdk.model.Table53Data;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.NoActiveCardException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.netspay.exception.ForceUpdateException;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Card-on-file payment request (Debit "00", CheckFundAvailability "81"). After the threat scan the
 * registered card builds the S126 tables 03 (merchant token data under DEK3), 04 (merchant data)
 * and 05 (cryptogram over counter, amount and host challenge) and returns them as one TLV string.
 * When the host asked for the PIN (response code 55 or U9 with its table 53), the PIN is taken in
 * CFAPinActivity first and its block goes with the tables.
 */
public class CFABase extends SyncBase {

	public String TAG = CFABase.class.getName();
	public String txnType;

	/** Amount in cents, as the app passes it. */
	public String amount;
	/** Host response code of the previous attempt and its tables 52/53; empty on a first attempt. */
	public String responseCode;
	public String txnCrypto;

	public StatusCallback callback;
	public AtomicBoolean inProgress = new AtomicBoolean(false);

	private NOFCardData card;
	private Table53Data hostChallenge;

	public CFABase(String amount) {
		this(amount, "", "");
	}

	public CFABase(String amount, String responseCode, String txnCrypto) {
		this.amount = amount;
		this.responseCode = responseCode == null ? "" : responseCode;
		this.txnCrypto = txnCrypto == null ? "" : txnCrypto;
	}

	public void invoke(final StatusCallback callback) {
		// A second invoke during a run is ignored.
		if (inProgress.get()) {
			return;
		}
		inProgress.set(true);
		this.callback = callback;
		if (!NofService.isInitialized()) {
			Logger2.logDebug(TAG, "NOF service was not initialized when invoking " + TAG);
			onResult(false, "99");
			return;
		}
		NofService.setCFAInstance(this);

		// Same pre-checks as registration; the transaction runs on the main thread afterwards.
		new SecurityChecker().runChecks(this, new PreCheckListener() {
			@Override
			public void onScanCompleted() {
				Handler h = new Handler(Looper.getMainLooper());
				if (!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
					onResult(false, getApplicationError());
				} else if (!NofService.isVkeyInitialized()) {
					onResult(false, VGuardService.getMissingPermissions().size() > 0 ? "200051" : "9980");
				} else if (NofService.getThreatClass() != null
						&& !"".equalsIgnoreCase(NofService.getThreatClass())
						&& needToQuitSDKLoop(NofService.getThreatClassNameInfo())) {
					onResult(false, getThreatErrorString());
				} else {
					h.post(new ActionRunnable(CFABase.this, 0));
				}
			}
		});
	}

	/** Entry for ActionRunnable (action 0), posted once the pre-checks pass. */
	public static void runDeferredTask(CFABase cfaBase) {
		cfaBase.startTransaction();
	}

	private void startTransaction() {
		try {
			card = DB.getInstance().getActiveNOFCard();
		} catch (DBNotInitialisedException e) {
			card = null;
		}
		if (card == null) {
			Logger2.logDebug(TAG, "No registered card");
			onResult(false, "9996");
			return;
		}
		if (responseCode.length() == 0) {
			buildAndReturn(null, null);
			return;
		}
		// The host answered with a challenge (table 53 at the end of txnCrypto).
		try {
			String t53 = txnCrypto.length() > 105 ? txnCrypto.substring(txnCrypto.length() - 105) : txnCrypto;
			hostChallenge = new Table53Data(t53);
			hostChallenge.parse();
		} catch (Exception e) {
			Logger2.logException(TAG, e);
			onResult(false, "9978");
			return;
		}
		if ("55".equals(responseCode) || "U9".equalsIgnoreCase(responseCode)) {
			launchPinEntry();
		} else {
			buildAndReturn(null, null);
		}
	}

	private void launchPinEntry() {
		PublicKeyComponent key = NofService.publicKeySet == null ? null
				: NofService.publicKeySet.getHppPublicKeyForIssuer(card.getIssuerID());
		if (key == null) {
			Logger2.logDebug(TAG, "No PIN key for issuer " + card.getIssuerID());
			onResult(false, "9978");
			return;
		}
		Context context = NofService.getAppContext();
		Intent intent = new Intent(context, CFAPinActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("serverRandom", hostChallenge.getUnpredictedNumber());
		intent.putExtra("modulus", key.getModulus());
		intent.putExtra("exponent", key.getExponent());
		intent.putExtra("message", "55".equals(responseCode) ? "Incorrect PIN, please try again" : "Enter your card PIN");
		intent.putExtra("issuerId", card.getIssuerID());
		intent.putExtra("last4digit", card.getFpanLast4Digits());
		intent.putExtra("processType", txnType);
		context.startActivity(intent);
	}

	/** From CFAPinActivity once the PIN block is made. */
	public void pinBlockSuccess(String pinBlock, int keyId, String serverSideId) {
		buildAndReturn(pinBlock, serverSideId);
	}

	/** From CFAPinActivity: PIN tries used up, or 9992 when the user cancelled. */
	public void pinBlockFailure(String errorCode) {
		onResult(false, errorCode);
	}

	private void buildAndReturn(String pinBlock, String serverSideId) {
		try {
			CardSession session = new CardSession();
			int counter = card.getSdkTxnCounter() + 1;
			Date now = new Date();
			String date = new SimpleDateFormat("MMdd", Locale.US).format(now);
			String time = new SimpleDateFormat("HHmmss", Locale.US).format(now);
			String sdkTimestamp = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(now);
			String amount12 = StringPadUtils.padOrTruncate(leftPadZeros(amount, 12), 12, '0');
			String hostTimestamp = hostChallenge == null ? null : hostChallenge.getNetsHostTimestamp();
			String challenge = hostChallenge == null ? "" : hostChallenge.getUnpredictedNumber();

			// Table 03: merchant token data, encrypted under the card's DEK3 (shared with the host at
			// registration).
			Tlv expiry = session.keySet.tlvs.get(EmvTag.APPLICATION_EXPIRATION_DATE);
			S126Table03.EncryptedNofData nofData = new S126Table03.EncryptedNofData(card.getNofCardID(),
					expiry == null ? null : expiry.getValueHex().substring(0, 4), null, sha256Hex(card.getMuid()),
					card.getMid(), date, time, null, card.getAuthCode(), null);
			String clearNofData = nofData.getMerchantToken() + nofData.getMerchantTokenExpiryDate()
					+ nofData.getMerchantTokenIndex() + nofData.getHashValueOfMerchantUserId()
					+ nofData.getNofRegisteredMerchantId() + nofData.getCurrentTxnDate() + nofData.getCurrentTxnTime()
					+ nofData.getCurrentTxnRrn() + nofData.getCfaAuthCode() + nofData.getRfu();
			String dek3 = SecurityManager.unwrapWithWbk(card.getWbkEncryptedDek3());
			String encryptedNofData = SecurityManager.encryptDesEdeEcb(dek3, HexUtils.bytesToHex(clearNofData.getBytes("US-ASCII")));
			S126Table03 table03 = new S126Table03(encryptedNofData, null);

			// Table 04: no taxi or fee data for an in-app payment.
			S126Table04 table04 = new S126Table04(null, null, null, null, null, null, null, null, null, null, null);

			// Table 05: MAC over counter, derivation data, amount, host time and challenge, currency
			// (SGD, 0702) and transaction type.
			String cryptogram = session.generateCryptogram(counter, amount12, "", "", "", "",
					hostTimestamp == null ? "" : hostTimestamp, "", challenge, "0702", txnType);
			if (cryptogram == null) {
				onResult(false, "9978");
				return;
			}
			String cryptogramData = StringPadUtils.padOrTruncate(leftPadZeros(Integer.toString(counter), 4), 4, '0')
					+ sdkTimestamp
					+ (hostTimestamp == null ? StringPadUtils.repeatChar('0', 12) : hostTimestamp)
					+ (serverSideId == null ? StringPadUtils.repeatChar('0', 16) : StringPadUtils.padOrTruncate(serverSideId, 16, '0'))
					+ StringPadUtils.repeatChar(' ', 20);
			S126Table05 table05 = new S126Table05(cryptogram, cryptogramData, null);

			card.setSdkTxnCounter(counter);
			DB.getInstance().updateNOFCardData(card);

			StringBuilder s126 = new StringBuilder(table03.toTlvString()).append(table04.toTlvString())
					.append(table05.toTlvString());
			if (pinBlock != null) {
				s126.append("06").append(leftPadZeros(Integer.toString(pinBlock.length()), 3)).append(pinBlock);
			}
			Logger2.logDebug(TAG, "S126 Table 05 data: " + table05.toDebugString());
			onResult(true, s126.toString());
		} catch (NoActiveCardException e) {
			onResult(false, "9996");
		} catch (ForceUpdateException e) {
			onResult(false, "96");
		} catch (Exception e) {
			Logger2.logException(TAG, e);
			onResult(false, "SDK_ERROR");
		}
	}

	private static String leftPadZeros(String value, int length) {
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	private static String sha256Hex(String value) throws Exception {
		return HexUtils.bytesToHex(MessageDigest.getInstance("SHA-256").digest((value == null ? "" : value).getBytes("UTF-8")));
	}

	private void onResult(boolean success, String result) {
		inProgress.set(false);
		NofService.setCFAInstance(null);
		VGuardService.onActivityPaused();
		if (callback == null) {
			return;
		}
		if (success) {
			callback.success(result);
		} else {
			callback.failure(result);
		}
	}
}
