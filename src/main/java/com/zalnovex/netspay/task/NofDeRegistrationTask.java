/*
 * Asks the host over secure messaging to de-register a NOF card and, on success, deletes that
 * card's stored tokens and NOF card records. Results reach the callback as codes: the host code on
 * success or rejection, 9979 when no response came back, and 9999 when handling the response
 * throws.
 */
package com.zalnovex.netspay.task;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.netspay.host.message.MAPNOFDeRegistrationRequest;
import com.zalnovex.netspay.host.message.MAPNOFDeRegistrationResponse;
import com.zalnovex.netspay.model.MerchantInfo;
import com.quamera.nofsdk.card.Logger2;

import java.util.Locale;

public class NofDeRegistrationTask extends SecureMessageAsyncTask {

	private final static String TAG = NofDeRegistrationTask.class.getName();

	private final MerchantInfo merchantInfo;
	private final String nofCardID;
	private final String deviceInfo;

	private StatusCallback<String, String> statusCallback;

	public NofDeRegistrationTask(MerchantInfo merchantInfo, String nofCardID,String deviceInfo,
			StatusCallback<String, String> statusCallback) {
		super();
		this.merchantInfo = merchantInfo;
		this.nofCardID = nofCardID;
		this.deviceInfo = deviceInfo;
		this.statusCallback = statusCallback;
	}

	@Override
	public Object doInBackground(Object[] params) {
		// Stays null if building or sending fails; onPostExecute reports that as 9979.
		Object result = null;
		try {
			
			MAPNOFDeRegistrationRequest request = new MAPNOFDeRegistrationRequest();
			request.setNofCardID(nofCardID);
			request.setMid(merchantInfo.getMid());
			request.setAid(merchantInfo.getAid());
			request.setMuid(merchantInfo.getMuid());
			request.setUuid(merchantInfo.getUuid());
			request.setDeviceInfo(deviceInfo);		
			result = sendSecureMessaging(request, MAPNOFDeRegistrationResponse.class);
		} catch (Exception e) {
			Logger2.logException("NOFDRT0001", e);
		}
		return result;
	}

	@Override
	public void onPostExecute(Object response) {
		
		if(response == null) {
			if(statusCallback != null) {
				statusCallback.failure("9979");
			}
		} else {
			try {
				
				MAPNOFDeRegistrationResponse resp = (MAPNOFDeRegistrationResponse)response;
				
				String respCode = resp.getRespCode();
				// Only 00 is success.
				if(respCode != null && respCode.toUpperCase(Locale.US).equals("00")) {
					CardData card = DB.getInstance().getNOFCard(nofCardID);
					// If the card isn't stored locally, nothing is deleted but success is still
					// reported.
					if (card != null) {
						Logger2.logDebug(TAG, "Clean Card and Token! CardID::"+card.getCardID());
						// Tokens are removed before the card records, both keyed by issuer id and
						// card id.
						DB.getInstance().deleteAllTokens(card.getIssuerID(),
								card.getCardID());
						DB.getInstance().deleteAllNOFCard(card.getIssuerID(),
								card.getCardID());
					}
					if(statusCallback != null) {
						statusCallback.success(respCode);
					}
					
				} else {
					Log.e(LOGTAG, "failure " + respCode);
					// Code 96 is recorded through updateRespCode96, and local data is kept.
					updateRespCode96(respCode);

					if (statusCallback != null){
						statusCallback.failure(respCode);
					}
				}
			
			} catch (Exception e) {
				// Also reached after a 00 if the lookup or deletion throws, so 9999 can follow a
				// success at the host.
				e.printStackTrace();
				if (statusCallback != null)
					statusCallback.failure("9999");
			}		
		}
	}
}
