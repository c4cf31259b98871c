package com.zalnovex.nets.hcesdk.orm.dbUpdate;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.netspay.api.NetspayService;
import com.quamera.nofsdk.card.Logger2;

import java.sql.SQLException;

/**
 * The Class UpdateDB
 */
public final class UpdateDB {

	/** The Constant LOGTAG. */
	public static final String LOGTAG = "UDB";

	

	/**
	 * Checks if is db needs to be updated.
	 *
	 * @param newVersion            new version
	 * @return true, if need updating
	 */
	public static final boolean isNeedUpdate(int newVersion) {
		// A missing version counts as outdated. For newVersion 5, a stored "4" gives true and a
		// stored "5" gives false.
		try {
			String dbVerStr = SystemParam.getDBVersion();
			return dbVerStr == null || Integer.parseInt(dbVerStr) < newVersion;

		} catch (Exception e) {
			// Any failure, including a stored version that is not numeric, is logged and treated
			// as needing an update. The upgrade steps then rerun instead of being skipped.
			Logger2.logException("UDB0001", e);
			return true;
		}
	}

	/**
	 * Syncs the DB version with the system parameter version if the stored
	 * version is older.
	 *
	 * @param newVersion the new DB version
	 * @throws DBNotInitialisedException 
	 * @throws SQLException 
	 */
	public static final void syncDBSystemParam(int newVersion) throws DBNotInitialisedException, SQLException {
		// Only raises the stored version, never lowers it.
		if (isNeedUpdate(newVersion)) {
			SystemParam.setDBVersion(newVersion + "");
		}
	}

	/**
	 * Process update for DB Version.
	 *
	 * @param netspayService            the nets pay sdk
	 * @throws DBNotInitialisedException 
	 * @throws SQLException 
	 */
	public static final synchronized void updateDB(NetspayService netspayService)
			throws DBNotInitialisedException, SQLException {

		// V5 must run before version 6 is recorded. Otherwise its isNeedUpdate(5) check would see
		// 6 and skip.
		UpdateDB_V5.updateDB(netspayService);
		
		// Finally record the latest version
		syncDBSystemParam(6);
	}

	/**
	 * do not allow initialisation of the class
	 */
	private UpdateDB() {};

	

}
