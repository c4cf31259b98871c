package com.zalnovex.nets.hcesdk.orm.dbUpdate;

import com.google.common.cache.LoadingCache;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.netspay.api.NetspayService;
import com.quamera.nofsdk.card.KeyCache;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;

import java.sql.SQLException;
import java.util.List;

/**
 * The Class UpdateDB_V5.
 */
public final class UpdateDB_V5 {

	/** The Constant LOGTAG. */
	public static final String LOGTAG = "UDB-5-";

	private static final int DB_VERSION = 5;

	private static void checkKEKInPreference(NetspayService netspayService)
			throws DBNotInitialisedException, SQLException {
		// Runs after updateKEK. It clears a leftover wrapped KEK from preferences when the DB
		// already holds a KEK, including the case updateKEK left alone.
		if (netspayService == null)
			return;

		// If KEK present in DB
		if (SystemParam.getKEK() != null) {
			// Remove KEK in Preference
			if (WalletBinding.getPreference(netspayService.getContext(),
					"CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK") != null) {
				WalletBinding.removePreference(netspayService.getContext(),
						"CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK");
			}
		}
	}

	/**
	 * Removes the token data with empty tlv if exist.
	 *
	 * @throws DBNotInitialisedException the not initialised exception

	 * @throws SQLException the SQL exception
	 */
	private static void removeTokenDataWithEmptyTLV()
			throws DBNotInitialisedException, SQLException {
		// Only a null TLV counts as empty; an empty string is kept. Each delete has its own try,
		// so one failure is logged and the other rows are still processed.
		List<TokenData> tokenDataList = DB.getInstance().getAllTokenData();
		if (tokenDataList != null && !tokenDataList.isEmpty()) {
			for (int i = 0; i < tokenDataList.size(); i++) {
				// CHECKSTYLE IGNORE IllegalCatch FOR NEXT 1 LINE
				try {
					TokenData tokenData = tokenDataList.get(i);
					if (tokenData != null &&
							tokenData.getEncryptedTLVs() == null) {
						DB.getInstance().deleteToken(tokenData);
					}

				} catch (Exception e) {
					Logger2.logException(LOGTAG + "0004", e);
				}
			}
		}
	}

	/**
	 * Process update for DB Version 5
	 */
	public static final synchronized void updateDB(NetspayService netspayService)
			throws DBNotInitialisedException, SQLException {

		// These steps run only while the stored version is below 5; once syncDBSystemParam(5) runs
		// they never repeat. A null service skips the preference steps, but the version is still
		// recorded.
		if (UpdateDB.isNeedUpdate(DB_VERSION)) {

			// Remove SessionKey saved in Preference
			updateSessionKeys(netspayService);
			
			// Move KEK from preference to DB and remove cached keys
			updateKEK(netspayService);

			// check KEK in Preferences
			checkKEKInPreference(netspayService);

			//Remove TokenData with empty TLV
			removeTokenDataWithEmptyTLV();

			UpdateDB.syncDBSystemParam(DB_VERSION);
		}
	}

	/**
	 * Saves the KEK from preference to DB, then removes the cached KEK, DEK
	 * and backup keys and the KEK saved in preference
	 *
	 * @throws DBNotInitialisedException the not initialised exception
	 * @throws SQLException the SQL exception
	 */
	private static void updateKEK(NetspayService netspayService)
			throws DBNotInitialisedException, SQLException {

		if (netspayService == null)
			return;

		// Check if KEK field in PreferenceManager
		String keyWrappedKEKStr = WalletBinding
				.getPreference(netspayService.getContext(),
						"CONFIG_SECURITY_MANAGER",
						"KEY_WRAPPED_KEK");

		//If KEK present in PreferenceManager, save KEK to DB and delete all keys
		if (keyWrappedKEKStr != null) {
			// The preference KEK is copied only when the DB has none, so an existing DB KEK is
			// never overwritten. The cached KEK, DEK and backup entries are then removed so no
			// cached value outlives the move.
			if (SystemParam.getKEK() == null) {

				// Save KEK to DB
				SystemParam.setKEK(keyWrappedKEKStr);
				// Remove origin  KEK , DEK and all other keys in CACHE
				LoadingCache kekCache = KeyCache.cache;
				// getClass() throws NullPointerException on a null cache before remove is reached.
				kekCache.getClass();
				kekCache.invalidate("KEK");

				LoadingCache dek1Cache = KeyCache.cache;
				dek1Cache.getClass();
				dek1Cache.invalidate("DEK1");

				LoadingCache dek2Cache = KeyCache.cache;
				dek2Cache.getClass();
				dek2Cache.invalidate("DEK2");

				LoadingCache dek1BackupCache = KeyCache.cache;
				dek1BackupCache.getClass();
				dek1BackupCache.invalidate("DEK1_BACKUP");

				LoadingCache dek2BackupCache = KeyCache.cache;
				dek2BackupCache.getClass();
				dek2BackupCache.invalidate("DEK2_BACKUP");

				// Remove origin KEK in Preference
				WalletBinding.removePreference(netspayService.getContext(),
						"CONFIG_SECURITY_MANAGER",
						"KEY_WRAPPED_KEK");

			}
		}
	}

	/**
	 * Clear session keys saved in preference
	 */
	private static void updateSessionKeys(NetspayService netspayService) {

		// A missing service is logged as an exception but not thrown, so the update continues.
		if (netspayService == null) {
			Logger2.logException(LOGTAG + "0002A",
					new Exception(LOGTAG + "0002A"));

			return;
		}

		//Remove SessionKey saved in Preference
		if (netspayService.get("SESSION_ENC_KEY") != null)
			netspayService.store("SESSION_ENC_KEY", null);

		if (netspayService.get("SESSION_MAC_KEY") != null)
			netspayService.store("SESSION_MAC_KEY", null);
	}

	/**
	 * do not allow initialisation of the class
	 */
	private UpdateDB_V5() {};

}
