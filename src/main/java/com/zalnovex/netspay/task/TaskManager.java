package com.zalnovex.netspay.task;

import android.content.Context;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.CardState;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.ServiceCallback;
import com.zalnovex.netspay.model.MerchantInfo;
import com.zalnovex.netspay.model.NofProvisioningNotifyResponse;
import com.quamera.nofsdk.card.HceSdkManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;
import com.quamera.nofsdk.card.RegisterTask;
import com.quamera.nofsdk.card.ReplenishKeysTask;
import com.quamera.nofsdk.card.ApplicationLoginTask;
import com.quamera.nofsdk.card.SecurityManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains methods to execute asynchronous tasks over the network
 * and provide data to the callbacks
 * 
 */
public class TaskManager {

	private final static String LOGTAG = TaskManager.class.getName();

	private static TaskManager SINGLETON = null;

	private TaskManager() {
		Logger2.logDebug(LOGTAG, "init TaskManager");
	}

	public static TaskManager getInstance() {
		Logger2.logDebug(LOGTAG, "TaskManager getInstance()");
		if (SINGLETON == null) {
			SINGLETON = new TaskManager();
		}
		return SINGLETON;
	}

	/**
	 * Performs application login
	 * 
	 * @param callback
	 */
	public void applicationLogin(StatusCallback<String, String> callback) {
		Logger2.logDebug(LOGTAG, "going to do applicationLogin");
		(new ApplicationLoginTask(callback)).execute(new Void[0]);
	}

	/**
	 * Send Toggle Card message to host
	 * 
	 * @param cardID
	 * @param issuerId
	 * @param tokenId
	 * @param toggleState
	 * @param callback
	 */
	public void consumerInitiatedLifecycleManagement(final String  cardID, final String issuerId, final String tokenId, 
	        CardState toggleState, final ServiceCallback callback)
	{
	      Logger2.logDebug(LOGTAG, "in consumerInitiatedLifecycleManagement");
	      Logger2.logDebug(LOGTAG,
	          "Going to do cardVerifyStatus ID " + cardID + " state: " + toggleState.toString());

	      new CardStateChangeTask(cardID, issuerId, tokenId, toggleState, callback).execute();
	}

	/**
	 * Retries to get WBK if doesn't exist in SKB.  If WBK is good WBK, flow exits.
	 * @param context
	 * @param callback
	 */
	public void doDH(Context context, final StatusCallback<String, String> callback) {
		String state = WalletBinding.getPreference(context,
				"CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED");

		// check state to determine if DH has been done.  If DH is done, only check for valid 
		// WBK stored in SKB.
		if( state != null 
				&& SecurityManager.skbProvider.isWBKExists()) {
			// no need to regenerate dhKeys
			Logger2.logDebug(LOGTAG, "WBK state "+ state);
			callback.success("00");
		} else {
			
			Logger2.logDebug(LOGTAG, "Do DH");
			(new DiffieHellmanTask(callback)).execute(new Void[0]);
		}
	}

	/**
	 * Updates the stored card state for an issuer initiated lifecycle action
	 *
	 * @param cardId
	 * @param issuerId
	 * @param userId
	 * @param tokenId
	 * @param action
	 * @param callback
	 */
	public void issuerInitiatedLifecycleManagement(String cardId, String issuerId, String userId, String tokenId,
												   CardAction action, final ServiceCallback callback) {
		try {
			HceSdkManager.instance.storage.updateCardState(userId, issuerId, tokenId, cardId, action, new StatusCallback<Card, String>() {

				@Override
				public void success(Card card) {
					List<Card> list = new ArrayList<>();
					list.add(card);
					callback.onServiceSuccess(list);
				}

				@Override
				public void failure(String errorCode) {
					callback.onServiceFailure("SDK_ERROR", errorCode);
				}
			});
		} catch (SQLException | DBNotInitialisedException e) {
			callback.onServiceFailure("SDK_ERROR", "");
		}
	}

	/**
	 * Replenishes keys when replenishCount is positive
	 * 
	 * @param TSMOperationID
	 * @param cardID
	 * @param tokenId
	 * @param replenishCount
	 * @param callback
	 */
	public void nofReplenishKeys(final String TSMOperationID,
								 final String cardID, final String tokenId, final int replenishCount,
								 final StatusCallback callback) {
		// if replenishCount > 0 then we replenish this much keys.
		if (replenishCount > 0) {
			new ReplenishKeysTask(cardID, TSMOperationID, tokenId, replenishCount, callback).execute();
		} else {
			Logger2.logDebug(LOGTAG, "no need to replenish, required token is "
					+ replenishCount);
		}
	}

	/**
	 * Starts the register task.
	 * 
	 * @param gcmRegId
	 * @param lang
	 */
	public void register(String gcmRegId, String lang,
			StatusCallback<String, String> callback) {
		(new RegisterTask(lang, gcmRegId, callback)).execute();
	}

	/**
	 * Replenish Token Result
	 * 
	 * @param notificationRequest
	 * @param callback
	 */
	public void replenishTokenResult(
			NotificationRequest notificationRequest,
			StatusCallback<NotificationResponse, String> callback) {
		(new ReplenishTokenResultTask(notificationRequest, callback)).execute();
	}

	/**
	 * Sends NOF account provisioning notification message to host
	 * 
	 * @param NofCard
	 * @param tokenCount
	 * @param appliedAID
	 * @param callback
	 */
	public void nofAccountProvisioningNotify(
			NofCard NofCard,
			int tokenCount,
			String appliedAID,
			StatusCallback<NofProvisioningNotifyResponse, String> callback) {
		(new NofAccountProvisioningNotifyTask(NofCard, tokenCount, appliedAID,
				callback)).execute();
	}

	/**
	 * Sends nof-de-registration message to host
	 * 
	 * @param merchantInfo
	 * @param issuerId
	 * @param accountId
	 * @param callback
	 */
	public void nofDeRegistration(MerchantInfo merchantInfo, String issuerId,
			String accountId, StatusCallback<String, String> callback) {
		(new NofDeRegistrationTask(merchantInfo, issuerId, accountId, callback))
				.execute();
	}
}
