/*
 * Reports a completed NOF card provisioning to the host over secure messaging. doInBackground
 * fills the request from the card, the stored provisioning session id, the card's token id from
 * the database and the stored uid; any exception yields null. onPostExecute turns a 00 response
 * into a NofProvisioningNotifyResponse built from the stored card and the host reply, and turns
 * anything else into a failure code. Each path that obtains the service tries to clear the session
 * id and purge the cached NOF card data before calling back.
 */
package com.zalnovex.netspay.task;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCacheCardData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPNOFAccountProvisioningNotifyRequest;
import com.zalnovex.netspay.host.message.MAPNOFAccountProvisioningNotifyResponse;
import com.zalnovex.netspay.model.NOFAccountProvisioningNotifyResult;
import com.zalnovex.netspay.model.NofProvisioningNotifyResponse;

import java.sql.SQLException;

public class NofAccountProvisioningNotifyTask extends SecureMessageAsyncTask {

	private NofCard nofCard;
	/**
	 * Sent as the change indicator.
	 */
	private int provisionType;
	private String deviceInfo;

	private StatusCallback<NofProvisioningNotifyResponse, String> statusCallback;

	public NofAccountProvisioningNotifyTask(NofCard nofCard, int provisionType, 
			String deviceInfo,
			StatusCallback<NofProvisioningNotifyResponse, String> statusCallback) {

		super();
		this.nofCard = nofCard;
		this.provisionType = provisionType;
		this.deviceInfo = deviceInfo;
		this.statusCallback = statusCallback;
	}

	@Override
	public Object doInBackground(Object[] params) {

		try {
			NetspayService api = NetspayService.getInstance();
			MAPNOFAccountProvisioningNotifyRequest request = new MAPNOFAccountProvisioningNotifyRequest();
			request.setMid(nofCard.getMid());
			request.setAid(nofCard.getAid());
			request.setMuid(nofCard.getMuid());
			request.setUuid(nofCard.getUuid());
			request.setNofCardID(nofCard.getNofCardID());
			request.setDeviceInfo(deviceInfo);
			// Read from the stored session id, which onPostExecute clears once the service is
			// available.
			String provisioningSessionId = api.get("NOF_KEY_PROVISIONING_SESSION_ID");
			request.setKeySessionID(provisioningSessionId);
		
			request.setChangeIndicator(provisionType);
			
			// The token id comes from the stored token record for the card's issuer id and card
			// id.
			request.setTokenID(DB.getInstance().getNOFTokenData(nofCard.getIssuerID(), nofCard.getCardID()).getTokenID());
			String uid = api.get("KEY_UID");
			request.setUid(uid);
			
			
			return sendSecureMessaging(request,
					MAPNOFAccountProvisioningNotifyResponse.class);
		} catch (Exception e) {
			return null;

		}

	}

	@Override
	public void onPostExecute(Object response) {
		NetspayService mbsAPI;
		try {
			mbsAPI = NetspayService.getInstance();
			// With no host reply, the session id and card cache are cleared and SDK_ERROR is
			// reported; purge errors are ignored.
			if (response == null) {
				mbsAPI.store("NOF_KEY_PROVISIONING_SESSION_ID", null);
				try {
					DB.getInstance().purgeNOFCacheCardData();
				} catch (DBNotInitialisedException | SQLException e1) {
				}
				if (statusCallback != null)
					statusCallback.failure("SDK_ERROR");
				return;
			}
		} catch (Exception e) {
			// The service could not be obtained, so nothing is cleared.
			statusCallback.failure("SDK_ERROR");
			return;
		}
		try {
			MAPNOFAccountProvisioningNotifyResponse mapResponse = (MAPNOFAccountProvisioningNotifyResponse) response;
			String respCode = mapResponse.getRespCode();
			// Only 00 counts as success.
			if (respCode != null && respCode.equals("00")) {
				NOFAccountProvisioningNotifyResult resultData = new NOFAccountProvisioningNotifyResult();
				resultData.setAuthCode(mapResponse.getAuthCode());
				NOFCacheCardData nofToCache = DB.getInstance().getNOFCachedCardDataByNofCardID(nofCard.getNofCardID());
				if( nofToCache != null){
					resultData.setCardID(nofToCache.getCardID());
					resultData.setNofCardID(nofToCache.getNofCardId());
					
				}
				// Cleared only after the cached card was read above, since the purge removes that
				// entry.
				mbsAPI.store("NOF_KEY_PROVISIONING_SESSION_ID", null);
				try {
					DB.getInstance().purgeNOFCacheCardData();
				} catch (DBNotInitialisedException | SQLException e1) {
				}
				if(statusCallback != null){
					// The issuer id and masked PAN come from the stored card and are null if it is
					// missing; the other fields come from the host reply.
					CardData cardData = DB.getInstance().getNOFCard(nofCard.getNofCardID());
					NofProvisioningNotifyResponse nofResponse = new NofProvisioningNotifyResponse(
							cardData != null ? cardData.getIssuerID() : null,
							cardData != null ? cardData.getMaskedRealPan() : null, mapResponse.getAuthCode(), 
									mapResponse.getProcCode(), mapResponse.getTid(), mapResponse.getRrn(), 
											mapResponse.getNetsBizDate(), mapResponse.getNofRegDate(), 
													mapResponse.getNofRegTime(), mapResponse.getAmount());
					statusCallback.success(nofResponse);
				}
			} else {
				Log.e(LOGTAG, "failure " + respCode);
				// A rejection records code 96 through updateRespCode96 and passes the host code to
				// the callback.
				updateRespCode96(respCode);
				mbsAPI.store("NOF_KEY_PROVISIONING_SESSION_ID",
						null);
				try {
					DB.getInstance().purgeNOFCacheCardData();
				} catch (DBNotInitialisedException | SQLException e1) {
				}
				if (statusCallback != null){
					statusCallback.failure(respCode);
				}
			}
		} catch (Exception e) {
			// Errors such as a failed cast or database read end here with SDK_ERROR after the same
			// cleanup.
			try {
				mbsAPI.store("NOF_KEY_PROVISIONING_SESSION_ID", null);
				try {
					DB.getInstance().purgeNOFCacheCardData();
				} catch (DBNotInitialisedException | SQLException e1) {
				}
				if (statusCallback != null) {
					statusCallback.failure("SDK_ERROR");
				}
			} catch (Exception e1) {
				statusCallback.failure("SDK_ERROR");
			}
		}

	}

}
