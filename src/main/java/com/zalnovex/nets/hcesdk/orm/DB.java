/*
 * Wraps one ORMLite SQLite helper in a process-wide DB object and offers create, read, update and
 * delete operations for card, token, cached card, public key and transaction tables, most in a
 * regular and a NOF variant. initialise must run once with a Context before getInstance, which
 * throws DBNotInitialisedException until then; nearly every method then reaches its table through
 * a DAO getter on the stored DBHelper. Token ages and counts drive the keys-to-download figures,
 * sales notifications patch stored transaction rows matched by token, issuer and ATC, and the
 * truncate methods cap how many transactions each issuer/card pair keeps. purgeAllData empties the
 * listed tables, deletes ".a" files in the app files directory and invalidates KeyCache.
 */
package com.zalnovex.nets.hcesdk.orm;

import com.j256.ormlite.dao.Dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import com.j256.ormlite.stmt.PreparedQuery;



import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.NofTransaction;
import com.zalnovex.nets.hcesdk.model.TokenStatus;
import com.zalnovex.nets.hcesdk.model.Transaction;
import com.zalnovex.nets.hcesdk.orm.database.CacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFTokenData;
import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;
import com.zalnovex.nets.hcesdk.orm.database.PublicKeyData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.nets.hcesdk.orm.database.TransactionData;
import com.zalnovex.netspay.notification.NOFSalesNotification;
import com.zalnovex.netspay.notification.SalesNotification;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.quamera.nofsdk.card.KeyCache;
import com.quamera.nofsdk.card.Logger2;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Callers normally reach this class through the static instance set by initialise; the public
 * constructor can wrap any DBHelper, but getInstance never returns an instance built that way.
 */
public class DB {
	/**
	 * Tag passed to every Logger2 call in this class.
	 */
	private static String LOGTAG = DB.class.getName();

	/**
	 * The single shared instance; it stays null until initialise runs, and getInstance turns that
	 * null into DBNotInitialisedException.
	 */
	private static DB db = null;
	/**
	 * Source of every DAO used below; it is set once through the constructor, and setDbHelper can
	 * replace it later.
	 */
	private DBHelper dbHelper = null;

	/**
	 * Stores the helper only; no table is touched here.
	 */
	public DB(DBHelper dbHelper) {
		setDbHelper(dbHelper);
	}

	/**
	 * Precondition for the static paths and for methods that call getInstance internally:
	 * initialise must already have run, or this throws instead of returning null.
	 */
	public static DB getInstance() throws DBNotInitialisedException {
		if (db == null)
			throw new DBNotInitialisedException();
		else
			return db;
	}

	/**
	 * Only the first call, while db is null, builds the instance; later calls keep the existing
	 * helper even when passed a different Context.
	 */
	public static void initialise(Context context) {
		if (db == null) {
			OrmLiteSqliteOpenHelper helper;
			// The lock covers only the helper lookup, not the null check or the assignment to db.
			synchronized (OpenHelperManager.class) {
				// OpenHelperManager hands back the helper created for the DBHelper class, so the
				// cast on the next line matches that class.
				helper = OpenHelperManager.getHelper(context, DBHelper.class);
			}
			db = new DB((DBHelper) helper);
		}
	}

	/**
	 * Needs initialise first. Each deleteBuilder().delete() carries no where clause, so it removes
	 * all rows of that table. If one delete throws SQLException, the tables after it, the files
	 * and the key cache are left as they were.
	 */
	public static void purgeAllData(Context context) throws DBNotInitialisedException, SQLException {
		Logger2.logDebug(LOGTAG, "Clearing all data in the DB");
		DB.getInstance().getDbHelper().getTokenDao().deleteBuilder().delete();
		DB.getInstance().getDbHelper().getCardDao().deleteBuilder().delete();
		DB.getInstance().getDbHelper().getPublicKeyDao().deleteBuilder().delete();
		DB.getInstance().getDbHelper().getSystemParamDao().deleteBuilder().delete();
		DB.getInstance().getDbHelper().getTransactionDao().deleteBuilder().delete();
		DB.getInstance().getDbHelper().getCacheCardDao().deleteBuilder().delete();

		//NOF
		DB.getInstance().getDbHelper().getNOFTokenDao().deleteBuilder().delete();
		// The NOF tables are cleared after the regular ones, in the same unconditional way.
		DB.getInstance().getDbHelper().getNOFCardDao().deleteBuilder().delete();
		DB.getInstance().getDbHelper().getNOFCacheCardDao().deleteBuilder().delete();
		DB.getInstance().getDbHelper().getNOFTransactionDao().deleteBuilder().delete();

		// listFiles can return null, for example when the directory cannot be read, and the null
		// branch below only logs.
		File fileList[] = context.getFilesDir().listFiles();
		if (null != fileList) {
			for (int i = 0; i < fileList.length; i++) {
				// Only names ending in ".a" are removed; every other file is logged and kept. A
				// failure on one file is logged and the loop carries on with the next.
				if (fileList[i].getName().endsWith(".a")) {
					try{
						Logger2.logError(LOGTAG,"Deleting : "+fileList[i].getName());
						fileList[i].delete();
					}catch (Exception ex){
						Logger2.logError(LOGTAG,"Exception in deleting : "+fileList[i].getName());
					}
				}else{
					Logger2.logDebug(LOGTAG,"Keeping : "+fileList[i].getName());
				}
			}
		}else{
			Logger2.logError(LOGTAG,"Null file names");
		}
		// clear the in-memory cache as well
		KeyCache.cache.invalidateAll();
	}


	/**
	 * Inserts one card row through the DAO. A SQLException is logged and then rethrown, so callers
	 * still see the failure.
	 */
	public void createCard(CardData card) throws SQLException {
		Logger2.logDebug(LOGTAG, "In createCard : " + card.getIssuerID() + " - " + card.getCardID() + " - " + card.getTokenID());
		try {
			Dao<CardData, Integer> cardDao = getDbHelper().getCardDao();
			cardDao.create(card);
		} catch (SQLException e) {
			Logger2.logError(LOGTAG, "Create card exception + " + e.getMessage());
			throw e;
		}
	}

	//NOF ++
	public void createNOFCard(NOFCardData card) throws SQLException {
		// Copies nofCardID into cardID before the insert, so lookups that filter on the cardID
		// column (getNOFCard with issuer and card, hasNOFCard, deleteAllNOFCard) also find this
		// row.
		card.setCardID(card.getNofCardID());
		Logger2.logDebug(LOGTAG, "In createCard : " + card.getIssuerID() + " - " + card.getNofCardID() + " - " + card.getTokenID());
		try {
			Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();
			cardDao.create(card);
		} catch (SQLException e) {
			Logger2.logError(LOGTAG, "Create card exception + " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Stamps the creation time with the current clock before insert; the createDt comparison in
	 * purgeExpiredNOFToken measures token age from this value.
	 */
	public void createNOFToken(NOFTokenData token) throws SQLException {
		token.setCreateDT(new Date());
		Dao<NOFTokenData, Integer> tokenDao = getDbHelper().getNOFTokenDao();
		tokenDao.create(token);
	}

	/**
	 * Same as createNOFToken for the regular table; purgeExpiredToken deletes rows whose createDt
	 * falls before its cutoff, so this timestamp starts each token's lifetime.
	 */
	public void createToken(TokenData token) throws SQLException {
		token.setCreateDT(new Date());
		Dao<TokenData, Integer> tokenDao = getDbHelper().getTokenDao();
		tokenDao.create(token);
	}

	/**
	 * Selects the rows matching both card and issuer and then deletes them one object at a time;
	 * an empty result deletes nothing and raises no error.
	 */
	public void deleteAllCard(String issuerID, String cardID) throws SQLException {
		Dao<CardData, Integer> cardDao = getDbHelper().getCardDao();

		Where<CardData, Integer> where = getDbHelper().getCardDao().queryBuilder().where();
		where.eq("cardID", cardID).and().eq("issuerID", issuerID);

		List<CardData> cards = cardDao.query(where.prepare());

		if (null != cards) {
			for (CardData card : cards) {
				getDbHelper().getCardDao().delete(card);
			}
		}
	}

	//NOF +++
	public void deleteAllNOFCard(String issuerID, String cardID) throws SQLException {
		Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();

		Where<NOFCardData, Integer> where = getDbHelper().getNOFCardDao().queryBuilder().where();
		where.eq("cardID", cardID).and().eq("issuerID", issuerID);

		List<NOFCardData> cards = cardDao.query(where.prepare());

		if (null != cards) {
			for (NOFCardData card : cards) {
				getDbHelper().getNOFCardDao().delete(card);
			}
		}
	}

	/**
	 * Issues one bulk DELETE; the cardOID column is matched against the card ID argument and
	 * issuerID against the issuer.
	 */
	public void deleteAllNOFTokens(String issuerID, String cardOID) throws SQLException {
		Logger2.logError(LOGTAG, "Deleting all tokens for issuer " + issuerID + " card Id " + cardOID);
		DeleteBuilder<NOFTokenData, Integer> db = getDbHelper().getNOFTokenDao().deleteBuilder();
		db.where().eq("cardOID", cardOID).and().eq("issuerID", issuerID);
		db.delete();
	}

	/**
	 * A null or empty issuer or card ID makes this a silent no-op rather than a delete over a
	 * partial filter.
	 */
	public void deleteAllNOFTransactions(String issuerId, String cardID) throws SQLException {
		if (issuerId != null && !issuerId.isEmpty() && cardID != null && !cardID.isEmpty()) {
			DeleteBuilder<NofTransactionData, Integer> db = getDbHelper().getNOFTransactionDao().deleteBuilder();
			db.where().eq("issuerId", issuerId).and().eq("cardID", cardID);
			db.delete();
		}
	}

	/**
	 * One bulk DELETE of every token for this card and issuer, whatever its age or token ID;
	 * updateCardStatus calls it for both delete and suspend.
	 */
	public void deleteAllTokens(String issuerID, String cardOID) throws SQLException {
		Logger2.logError(LOGTAG, "Deleting all tokens for issuer " + issuerID + " card Id " + cardOID);
		DeleteBuilder<TokenData, Integer> db = getDbHelper().getTokenDao().deleteBuilder();
		db.where().eq("cardOID", cardOID).and().eq("issuerID", issuerID);
		db.delete();
	}

	/**
	 * Same guard as the NOF version: both IDs must be non-null and non-empty, or nothing is
	 * removed.
	 */
	public void deleteAllTransactions(String issuerId, String cardID) throws SQLException {
		if (issuerId != null && !issuerId.isEmpty() && cardID != null && !cardID.isEmpty()) {
			DeleteBuilder<TransactionData, Integer> db = getDbHelper().getTransactionDao().deleteBuilder();
			db.where().eq("issuerId", issuerId).and().eq("cardID", cardID);
			db.delete();
		}
	}

	/**
	 * Removes cache rows keyed by the argument's issuer and card IDs; saveCacheCardData calls this
	 * first so that one row per pair remains. A null argument does nothing.
	 */
	public final void deleteCacheCardData(CacheCardData ccd) throws SQLException {
		if (ccd != null) {
			DeleteBuilder<CacheCardData, Integer> db = getDbHelper().getCacheCardDao().deleteBuilder();
			db.where().eq("issuerID", ccd.getIssuerID()).and().eq("cardID", ccd.getCardID());
			db.delete();
		}
	}

	/**
	 * NOF counterpart of deleteCacheCardData, used by saveNOFCacheCardData in the same
	 * delete-then-create order.
	 */
	public final void deleteNOFCacheCardData(NOFCacheCardData ccd) throws SQLException {
		if (ccd != null) {
			DeleteBuilder<NOFCacheCardData, Integer> db = getDbHelper().getNOFCacheCardDao().deleteBuilder();
			db.where().eq("issuerID", ccd.getIssuerID()).and().eq("cardID", ccd.getCardID());
			db.delete();
		}
	}

	/**
	 * Deletes by the token object through the static instance's helper, so it needs initialise
	 * even when called on this instance; null is ignored.
	 */
	public void deleteNOFToken(NOFTokenData token) throws DBNotInitialisedException, SQLException {
		if (token != null) {
			getInstance().getDbHelper().getNOFTokenDao().delete(token);
		}
	}

	/**
	 * Same as deleteNOFToken for the regular token table.
	 */
	public void deleteToken(TokenData token) throws DBNotInitialisedException, SQLException {
		if (token != null) {
			getInstance().getDbHelper().getTokenDao().delete(token);
		}
	}

	/**
	 * SystemParam.getDefaultCard must yield exactly three parts, passed in order as issuer, card
	 * and token to getCard. Any other length, a SQL error or an uninitialised DB all produce null,
	 * so callers cannot tell these cases apart.
	 */
	public CardData getActiveCard() {
		try {
			String[] activeCardKey = SystemParam.getDefaultCard();
			if (activeCardKey.length != 3) {
				return null;
			} else
				return DB.getInstance().getCard(activeCardKey[0], activeCardKey[1], activeCardKey[2]);

		} catch (SQLException e) {
			return null;
		} catch (DBNotInitialisedException e) {
			return null;
		}
	}

	//NOF+++
	public NOFCardData getActiveNOFCard() {
		try {
			return getFirstNOFCard();
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Plain queryForAll over the card table.
	 */
	public List<CardData> getAllCardData() throws SQLException {
		return getDbHelper().getCardDao().queryForAll();
	}

	/**
	 * Runs an unfiltered prepared query and copies the result into a new ArrayList, so the caller
	 * gets a list it can modify.
	 */
	public ArrayList<CardData> getAllCards() throws SQLException {
		PreparedQuery<CardData> pq = getDbHelper().getCardDao().queryBuilder().prepare();
		List<CardData> result = getDbHelper().getCardDao().query(pq);
		return new ArrayList<CardData>(result);
	}

	public List<NOFCardData> getAllNOFCardData() throws SQLException {
		return getDbHelper().getNOFCardDao().queryForAll();
	}

	public ArrayList<NOFCardData> getAllNOFCards() throws SQLException {
		PreparedQuery<NOFCardData> pq = getDbHelper().getNOFCardDao().queryBuilder().prepare();
		List<NOFCardData> result = getDbHelper().getNOFCardDao().query(pq);
		return new ArrayList<NOFCardData>(result);
	}

	public List<NOFTokenData> getAllNOFTokenData() throws SQLException {
		return getDbHelper().getNOFTokenDao().queryForAll();
	}

	/**
	 * Orders by ID descending, so the newest rows come first. A limit above zero caps the row
	 * count; zero or negative returns everything. Example: 12 rows and limit 5 give the five
	 * highest IDs. Each row is wrapped in a NofTransaction, and an empty table gives an empty
	 * list, not null.
	 */
	public ArrayList<NofTransaction> getAllNOFTransactions(int limit) throws SQLException {
		List<NofTransactionData> nofTransactions = null;
		if (limit > 0) {
			QueryBuilder<NofTransactionData, Integer> builder = getDbHelper().getNOFTransactionDao().queryBuilder();
			builder.orderBy("ID", false);
			// row limit
			builder.limit((long) limit);
			nofTransactions = getDbHelper().getNOFTransactionDao().query(builder.prepare());
		} else {
			QueryBuilder<NofTransactionData, Integer> builder = getDbHelper().getNOFTransactionDao().queryBuilder();
			builder.orderBy("ID", false);
			nofTransactions = getDbHelper().getNOFTransactionDao().query(builder.prepare());
		}

		ArrayList<NofTransaction> transactions = new ArrayList<NofTransaction>();
		if (nofTransactions != null && !nofTransactions.isEmpty()) {
			for (NofTransactionData nofTransactionData : nofTransactions) {
				transactions.add(new NofTransaction(nofTransactionData));
			}
		}
		return transactions;
	}

	public List<TokenData> getAllTokenData() throws SQLException {
		return getDbHelper().getTokenDao().queryForAll();
	}

	/**
	 * Same as getAllNOFTransactions for the regular table: limit 3 over IDs 1 to 8 returns 8, 7, 6
	 * as Transaction objects.
	 */
	public ArrayList<Transaction> getAllTransactions(int limit) throws SQLException {
		List<TransactionData> transactionData = null;
		if (limit > 0) {
			QueryBuilder<TransactionData, Integer> builder = getDbHelper().getTransactionDao().queryBuilder();
			builder.orderBy("ID", false);
			// row limit
			builder.limit((long) limit);
			transactionData = getDbHelper().getTransactionDao().query(builder.prepare());
		} else {
			QueryBuilder<TransactionData, Integer> builder = getDbHelper().getTransactionDao().queryBuilder();
			builder.orderBy("ID", false);
			transactionData = getDbHelper().getTransactionDao().query(builder.prepare());
		}

		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		if (transactionData != null && !transactionData.isEmpty()) {
			for (TransactionData tranData : transactionData) {
				transactions.add(new Transaction(tranData));
			}
		}
		return transactions;
	}

	/**
	 * Matches only on cardID and returns the first row found; a null or empty cardID skips the
	 * query and returns null.
	 */
	public final CacheCardData getCachedCardData(String cardID) throws SQLException {
		if (cardID != null && !cardID.isEmpty()) {
			Dao<CacheCardData, Integer> ccDao = getDbHelper().getCacheCardDao();
			Where<CacheCardData, Integer> ccWhere = getDbHelper().getCacheCardDao().queryBuilder().where();
			ccWhere.eq("cardID", cardID);
			List<CacheCardData> cards = ccDao.query(ccWhere.prepare());

			if (cards != null && !cards.isEmpty()) {
				return cards.get(0);
			}
		}
		return null;
	}

	/**
	 * Returns the first card matching card, issuer and token, or null when none matches.
	 */
	public CardData getCard(String issuerID, String cardID, String tokenID) throws SQLException {
		Dao<CardData, Integer> cardDao = getDbHelper().getCardDao();
		Where<CardData, Integer> ccWhere = getDbHelper().getCardDao().queryBuilder().where();
		ccWhere.eq("cardID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		return cardDao.queryForFirst(ccWhere.prepare());
	}

	/**
	 * Reads the cumulative amount from the first card matching all three IDs; a missing card
	 * yields 0 rather than null or an exception.
	 */
	public long getCummulativeAmount(String issuerID, String cardID, String tokenID) throws SQLException {
		Dao<CardData, Integer> cardDao = getDbHelper().getCardDao();
		Where<CardData, Integer> ccWhere = getDbHelper().getCardDao().queryBuilder().where();
		ccWhere.eq("cardID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		CardData cardData = cardDao.queryForFirst(ccWhere.prepare());
		if (cardData == null) {
			return 0l;
		} else {
			return cardData.getCummulativeAmount();
		}
	}

	/**
	 * Gives direct access to the DAOs; static paths reach it through getInstance().getDbHelper().
	 */
	public DBHelper getDbHelper() {
		return dbHelper;
	}

	//NOF ++
	public NOFCardData getFirstNOFCard() throws SQLException {
		ArrayList<NOFCardData> nofCardDatas = getAllNOFCards();
		if (nofCardDatas == null) {
			return null;
		} else {
			for (NOFCardData cardData : nofCardDatas) {
				if (cardData != null) {
					return cardData;
				}
			}
			return null;
		}
	}

	//NOF ++
	public final NOFCacheCardData getNOFCachedCardDataByCardID(String cardID) throws SQLException {
		if (cardID != null && !cardID.isEmpty()) {
			Dao<NOFCacheCardData, Integer> ccDao = getDbHelper().getNOFCacheCardDao();
			Where<NOFCacheCardData, Integer> ccWhere = getDbHelper().getNOFCacheCardDao().queryBuilder().where();
			ccWhere.eq("cardID", cardID);
			List<NOFCacheCardData> cards = ccDao.query(ccWhere.prepare());

			if (cards != null && !cards.isEmpty()) {
				return cards.get(0);
			}
		}
		return null;
	}

	//NOF ++
	public final NOFCacheCardData getNOFCachedCardDataByNofCardID(String nofCardID) throws SQLException {
		if (nofCardID != null && !nofCardID.isEmpty()) {
			Dao<NOFCacheCardData, Integer> ccDao = getDbHelper().getNOFCacheCardDao();
			Where<NOFCacheCardData, Integer> ccWhere = getDbHelper().getNOFCacheCardDao().queryBuilder().where();
			ccWhere.eq("nofCardID", nofCardID);
			List<NOFCacheCardData> cards = ccDao.query(ccWhere.prepare());

			if (cards != null && !cards.isEmpty()) {
				return cards.get(0);
			}
		}
		return null;
	}

	//NOF +++
	public NOFCardData getNOFCard(String issuerID, String cardID, String tokenID) throws SQLException {
		Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();
		Where<NOFCardData, Integer> ccWhere = getDbHelper().getNOFCardDao().queryBuilder().where();
		ccWhere.eq("cardID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		return cardDao.queryForFirst(ccWhere.prepare());
	}

	// for getting nof card using nof ID
	public NOFCardData getNOFCardByNOFID(String nofCardID) throws SQLException {
		Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();
		Where<NOFCardData, Integer> ccWhere = getDbHelper().getNOFCardDao().queryBuilder().where();
		ccWhere.eq("nof_card_id", nofCardID);
		return cardDao.queryForFirst(ccWhere.prepare());
	}

	//NOF +++
	public long getNOFCummulativeAmount(String issuerID, String cardID, String tokenID) throws SQLException {
		Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();
		Where<NOFCardData, Integer> ccWhere = getDbHelper().getNOFCardDao().queryBuilder().where();
		ccWhere.eq("cardID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		NOFCardData cardData = cardDao.queryForFirst(ccWhere.prepare());
		if (cardData == null) {
			return 0l;
		} else {
			return cardData.getCummulativeAmount();
		}
	}

	/**
	 * Fetches the matching rows and counts them in memory; the card ID is compared with the
	 * cardOID column.
	 */
	public int getNOFTokenCount(String issuerID, String cardID) throws SQLException {
		Dao<NOFTokenData, Integer> tokenDao = getDbHelper().getNOFTokenDao();
		Where<NOFTokenData, Integer> where = tokenDao.queryBuilder().where();
		where.eq("cardOID", cardID).and().eq("issuerID", issuerID);
		List<NOFTokenData> tokenData = tokenDao.query(where.prepare());
		if (null == tokenData) {
			return 0;
		} else {
			return tokenData.size();
		}
	}

	/**
	 * Orders by id ascending before queryForFirst, so among tokens matching card, issuer and token
	 * ID this returns the one with the lowest id.
	 */
	public NOFTokenData getNOFTokenData(String issuerID, String cardID, String tokenID) throws SQLException {

		QueryBuilder<NOFTokenData, Integer> tokenQuery = getDbHelper().getNOFTokenDao().queryBuilder();
		Where<NOFTokenData, Integer> tokenWhere = tokenQuery.where();
		tokenWhere.eq("cardOID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		tokenQuery.orderBy("id", true);
		return (NOFTokenData) getDbHelper().getNOFTokenDao().queryForFirst(tokenQuery.prepare());
	}

	/**
	 * Returns rows whose uploaded flag is 0; updateNOFTransactionToUploaded sets that flag to 1.
	 */
	public ArrayList<NofTransactionData> getNOFTransactionToUpload() throws SQLException {
		Dao<NofTransactionData, Integer> tokenDao = getDbHelper().getNOFTransactionDao();
		Where<NofTransactionData, Integer> where = tokenDao.queryBuilder().where();
		where.eq("uploaded", 0);
		List<NofTransactionData> tokenData = tokenDao.query(where.prepare());
		return new ArrayList<NofTransactionData>(tokenData);
	}

	/**
	 * tokenID is accepted but not used in the filter, so this counts all tokens for the card and
	 * issuer, the same figure getTokenCount returns.
	 */
	public int getNoOfKeys(String issuerID, String cardID, String tokenID) throws SQLException {

		Dao<TokenData, Integer> tokenDao = getDbHelper().getTokenDao();
		Where<TokenData, Integer> where = tokenDao.queryBuilder().where();
		where.eq("cardOID", cardID).and().eq("issuerID", issuerID);
		List<TokenData> tokenData = tokenDao.query(where.prepare());
		if (null == tokenData) {
			return 0;
		} else {
			return tokenData.size();
		}
	}

	//NOF +++
	public int getNoOfNOFKeys(String issuerID, String cardID, String tokenID) throws SQLException {

		Dao<NOFTokenData, Integer> tokenDao = getDbHelper().getNOFTokenDao();
		Where<NOFTokenData, Integer> where = tokenDao.queryBuilder().where();
		where.eq("cardOID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		List<NOFTokenData> tokenData = tokenDao.query(where.prepare());
		if (null == tokenData) {
			return 0;
		} else {
			return tokenData.size();
		}
	}

	/**
	 * Reads the card through getNOFCard(issuer, card), purges tokens older than its TTL in
	 * minutes, counts what is left, and returns the per-download size minus that count, floored at
	 * 0. Example: 10 per download and 3 left gives 7; 12 left gives 0.
	 */
	public int getNumberOfKeysToDownload(String issuerID, String cardID, String tokenID) {
		CardData cardData = null;
		int numberOfKeysLeft = 0;
		try {
			cardData = DB.getInstance().getNOFCard(issuerID, cardID);
			if (cardData != null) {
				DB.getInstance().purgeExpiredToken(issuerID, cardID, tokenID, cardData.getTtlMins());
			}
			numberOfKeysLeft = DB.getInstance().getNoOfKeys(issuerID, cardID, tokenID);
		} catch (DBNotInitialisedException e) {

		} catch (SQLException e) {

		}
		if (null == cardData) {
			return 0;
		} else {
			int max_keys_to_download = cardData.getNumberOfTokenPerDownload();
			Logger2.logError(LOGTAG, "Number of keys left : " + numberOfKeysLeft);
			Logger2.logError(LOGTAG, "Max keys to download : " + max_keys_to_download);
			return Math.max(max_keys_to_download - numberOfKeysLeft, 0);
		}
	}

	//NOF +++
	public int getNumberOfNOFKeysToDownload(String issuerID, String cardID, String nofCardID) {
		CardData cardData = null;
		int numberOfKeysLeft = 0;
		try {
			cardData = DB.getInstance().getNOFCard(issuerID, cardID, nofCardID);
			if (cardData != null) {
				DB.getInstance().purgeExpiredToken(issuerID, cardID, nofCardID, cardData.getTtlMins());
			}
			numberOfKeysLeft = DB.getInstance().getNoOfNOFKeys(issuerID, cardID, nofCardID);
		} catch (DBNotInitialisedException e) {

		} catch (SQLException e) {

		}
		if (null == cardData) {
			return 0;
		} else {

			// Any state other than TokenStatus.ACTIVE blocks downloads even when keys are short.
			if (cardData.getCardTokenState() != TokenStatus.ACTIVE) {
				return 0;
			}
			return Math.max(cardData.getNumberOfTokenPerDownload() - numberOfKeysLeft, 0);
		}
	}

	/**
	 * Returns the first stored key for the issuer; a SQL error is logged and gives null, the same
	 * result as no key.
	 */
	public PublicKeyData getPublicKeyData(String issuerID) {
		try {
			Dao<PublicKeyData, Integer> pkDao = getDbHelper().getPublicKeyDao();
			Where<PublicKeyData, Integer> where = pkDao.queryBuilder().where();
			where.eq("issuer_id", issuerID);

			return pkDao.queryForFirst(where.prepare());
		} catch (SQLException e) {

			Logger2.logError(LOGTAG, "Exception in getting public key data for " + issuerID);
			return null;
		}
	}

	/**
	 * Counts all tokens for a card and issuer by loading them; a null result list counts as 0.
	 */
	public int getTokenCount(String issuerID, String cardID) throws SQLException {
		Dao<TokenData, Integer> tokenDao = getDbHelper().getTokenDao();
		Where<TokenData, Integer> where = tokenDao.queryBuilder().where();
		where.eq("cardOID", cardID).and().eq("issuerID", issuerID);
		List<TokenData> tokenData = tokenDao.query(where.prepare());
		if (null == tokenData) {
			return 0;
		} else {
			return tokenData.size();
		}
	}

	/**
	 * Regular-table counterpart of the three-ID getNOFTokenData; the ascending id order makes
	 * queryForFirst return the lowest id.
	 */
	public TokenData getTokenData(String issuerID, String cardID, String tokenID) throws SQLException {

		QueryBuilder<TokenData, Integer> tokenQuery = getDbHelper().getTokenDao().queryBuilder();
		Where<TokenData, Integer> tokenWhere = tokenQuery.where();
		tokenWhere.eq("cardOID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		tokenQuery.orderBy("id", true);
		return (TokenData) getDbHelper().getTokenDao().queryForFirst(tokenQuery.prepare());
	}

	/**
	 * Rows with uploaded 0 are the upload backlog; the list is copied into a new ArrayList.
	 */
	public ArrayList<TransactionData> getTransactionToUpload() throws SQLException {
		Dao<TransactionData, Integer> tokenDao = getDbHelper().getTransactionDao();

		Where<TransactionData, Integer> where = tokenDao.queryBuilder().where();
		where.eq("uploaded", 0);
		List<TransactionData> tokenData = tokenDao.query(where.prepare());

		return new ArrayList<TransactionData>(tokenData);

	}

	/**
	 * True when at least one row matches card and issuer; the token ID is not considered.
	 */
	public boolean hasCard(String issuerID, String cardID) throws SQLException {
		Dao<CardData, Integer> cardDao = getDbHelper().getCardDao();

		Where<CardData, Integer> where = getDbHelper().getCardDao().queryBuilder().where();
		where.eq("cardID", cardID).and().eq("issuerID", issuerID);

		List<CardData> cards = cardDao.query(where.prepare());

		return (cards != null && cards.size() > 0);
	}

	//NOF +++
	public boolean hasNOFCard(String issuerID, String cardID) throws SQLException {
		Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();

		Where<NOFCardData, Integer> where = getDbHelper().getNOFCardDao().queryBuilder().where();
		where.eq("cardID", cardID).and().eq("issuerID", issuerID);

		List<NOFCardData> cards = cardDao.query(where.prepare());

		return (cards != null && cards.size() > 0);
	}

	/**
	 * Unfiltered delete of every cached card row, reached through the static instance.
	 */
	public final void purgeCacheCardData() throws DBNotInitialisedException, SQLException {
		getInstance().getDbHelper().getCacheCardDao().deleteBuilder().delete();
	}

	/**
	 * The cutoff is now minus prime minutes; for prime 30 that is 1,800,000 ms earlier. Only rows
	 * matching card, issuer and token ID with createDt before the cutoff are deleted.
	 */
	public void purgeExpiredNOFToken(String issuerID, String cardID, String tokenID, int prime) throws SQLException {
		Date lastDate = new Date(System.currentTimeMillis() - (prime * 60000));
		SimpleDateFormat dt1 = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");

		PreparedQuery<NOFTokenData> pq = getDbHelper().getNOFTokenDao().queryBuilder().prepare();
		List<NOFTokenData> all = getDbHelper().getNOFTokenDao().query(pq);

		DeleteBuilder<NOFTokenData, Integer> deleteBuilder = getDbHelper().getNOFTokenDao().deleteBuilder();
		Where<NOFTokenData, Integer> where = deleteBuilder.where();
		where.eq("cardOID", cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID).and();
		// createDt < lastDate
		where.lt("createDt", lastDate);
		deleteBuilder.delete();
	}

	/**
	 * Same cutoff rule as purgeExpiredNOFToken (prime 60 is 3,600,000 ms), but the delete filters
	 * only on card and issuer, so tokenID does not narrow it. The number of deleted rows is
	 * logged.
	 */
	public void purgeExpiredToken(String issuerID, String cardID, String tokenID, int prime) throws SQLException {
		Logger2.logDebug(LOGTAG, "Purging tokens more than  " + prime + " min");
		Date lastDate = new Date(System.currentTimeMillis() - (prime * 60000));
		SimpleDateFormat dt1 = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");

		PreparedQuery<TokenData> pq = getDbHelper().getTokenDao().queryBuilder().prepare();
		List<TokenData> all = getDbHelper().getTokenDao().query(pq);

		DeleteBuilder<TokenData, Integer> deleteBuilder = getDbHelper().getTokenDao().deleteBuilder();
		Where<TokenData, Integer> where = deleteBuilder.where();
		where.eq("cardOID", cardID).and().eq("issuerID", issuerID).and();
		// createDt < lastDate
		where.lt("createDt", lastDate);
		// delete returns the count of removed rows, used here only for the log line.
		int tokensDeleted = deleteBuilder.delete();
		Logger2.logDebug(LOGTAG, "Number of tokens deleted : " + tokensDeleted);
	}

	//NOF ++
	public final void purgeNOFCacheCardData() throws DBNotInitialisedException, SQLException {
		getInstance().getDbHelper().getNOFCacheCardDao().deleteBuilder().delete();
	}

	/**
	 * Delete then create keeps one cache row per issuer/card pair. No transaction wraps the two
	 * steps, so a failed create leaves no row for that pair.
	 */
	public final void saveCacheCardData(CacheCardData ccd) throws DBNotInitialisedException, SQLException {
		if (ccd != null) {
			deleteCacheCardData(ccd);
			getInstance().getDbHelper().getCacheCardDao().create(ccd);
		}
	}

	//NOF ++
	public final void saveNOFCacheCardData(NOFCacheCardData ccd) throws DBNotInitialisedException, SQLException {
		if (ccd != null) {
			deleteNOFCacheCardData(ccd);
			getInstance().getDbHelper().getNOFCacheCardDao().create(ccd);
		}
	}

	/**
	 * Inserts one NOF transaction row; updateNOFSalesNotification later finds it by token, issuer
	 * and ATC.
	 */
	public void saveNOFTransactionData(NofTransactionData nofTransactionData) throws DBNotInitialisedException, SQLException {
		getInstance().getDbHelper().getNOFTransactionDao().create(nofTransactionData);
	}

	/**
	 * Replaces the issuer's key: existing rows for issuer_id are deleted, then one new row is
	 * created. A SQL failure is logged and returns false. A failed create
	 * after the delete leaves the issuer with no key.
	 */
	public boolean savePublicKey(String issuerID, String modulus, String exponent) {

		try {
			// Clear existing keys
			DeleteBuilder<PublicKeyData, Integer> pkDeleteBuilder = getDbHelper().getPublicKeyDao().deleteBuilder();
			pkDeleteBuilder.where().eq("issuer_id", issuerID);
			pkDeleteBuilder.delete();

			// Save the values
			PublicKeyData pkData = new PublicKeyData();
			pkData.setIssuerID(issuerID);
			pkData.setExponent(exponent);
			pkData.setModulus(modulus);

			getDbHelper().getPublicKeyDao().create(pkData);
			return true;
		} catch (SQLException e) {
			Logger2.logError(LOGTAG, "SQL error " + e.getMessage());
			return false;
		}
	}

	/**
	 * Inserts one transaction row; it counts toward the per-card cap enforced by
	 * truncateTransactionTable.
	 */
	public void saveTransactionData(TransactionData transactionData) throws DBNotInitialisedException, SQLException {
		getInstance().getDbHelper().getTransactionDao().create(transactionData);
	}

	/**
	 * Swaps the helper every later DAO call goes through; the static instance keeps whatever was
	 * last set here.
	 */
	public void setDbHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Finds each distinct issuer/card pair, loads that pair's rows in ascending ID order and, when
	 * there are more than the limit, deletes the oldest surplus rows in one ID-range delete.
	 * Example: limit 3 and IDs 10, 11, 14, 15, 20 give min 10 and max 11, leaving 14, 15 and 20.
	 */
	public void truncateNOFTransactionTable(long NUMBER_OF_TXN_ENTRY_PER_CARD) throws SQLException {
		// distinct issuerId / cardID pairs
		QueryBuilder<NofTransactionData, Integer> distinctQuery = getDbHelper().getNOFTransactionDao().queryBuilder();
		// With distinct set and only two columns selected, each returned object carries just
		// issuerId and cardID, one per pair.
		distinctQuery.distinct();
		String[] columns = {"issuerId", "cardID"};
		for (int k = 0; k < columns.length; k++) {
			String column = columns[k];
			distinctQuery.selectColumns(column);
		}
		PreparedQuery<NofTransactionData> pq = distinctQuery.prepare();
		List<NofTransactionData> all = getDbHelper().getNOFTransactionDao().query(pq);

		if (all != null) {
			// Each pair is handled on its own; a null entry or an empty ID skips that pair only.
			for (int i = 0; i < all.size(); i++) {
				TransactionData td = all.get(i);
				if (td != null) {
					String issuerId = td.getIssuerID();
					String cardID = td.getCardID();

					if (issuerId != null && !issuerId.isEmpty() && cardID != null && !cardID.isEmpty()) {
						QueryBuilder<NofTransactionData, Integer> builder = getDbHelper().getNOFTransactionDao().queryBuilder();
						Where<NofTransactionData, Integer> where = builder.where();
						where.eq("issuerId", issuerId).and().eq("cardID", cardID);
						// Ascending ID order puts the oldest rows first, so the first
						// size-minus-limit entries are the ones to drop.
						builder.orderBy("ID", true);

						PreparedQuery<NofTransactionData> pq2 = builder.prepare();
						ArrayList<NofTransactionData> idList = (ArrayList<NofTransactionData>) getDbHelper().getNOFTransactionDao().query(pq2);

						if (idList != null && !idList.isEmpty() && idList.size() > NUMBER_OF_TXN_ENTRY_PER_CARD) {

							// -1 marks "no ID read yet"; the guard before the delete needs both
							// bounds above -1.
							long miniId = -1;
							long maxId = -1;

							// The bound is size minus the limit, so only the oldest surplus rows
							// are scanned. When they are a single row, the lowest and highest ID
							// are equal and the range delete below removes just that row.
							for (int j = 0; j < idList.size() - NUMBER_OF_TXN_ENTRY_PER_CARD; j++) {
								// A failure reading one row skips it. If row 0 fails, miniId stays
								// -1 and the guard below skips the delete for this pair.
								try {
									TransactionData id = idList.get(j);
									long tempId = id.getId();

									if (j == 0) {
										miniId = id.getId();
										maxId = id.getId();
									} else {
										if (miniId > tempId) {
											miniId = tempId;
										}

										if (maxId < tempId) {
											maxId = tempId;
										}
									}
								} catch (Exception e) {

								}
							}

							//Remove all records from db that are older than the topmost limit
							if (miniId > -1 && maxId > -1 && miniId <= maxId) {
								// Because the list is ascending, no kept row has an ID between
								// miniId and maxId, so the range delete removes only the surplus
								// rows of this pair.
								DeleteBuilder<NofTransactionData, Integer> delBuilder = getDbHelper().getNOFTransactionDao().deleteBuilder();
								Where<NofTransactionData, Integer> delWhere = delBuilder.where();
								delWhere.eq("issuerId", issuerId).and().eq("cardID", cardID).and();
								// miniId <= ID <= maxId
								delWhere.ge("ID", miniId);
								delWhere.and();
								delWhere.le("ID", maxId);
								delBuilder.delete();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same algorithm as truncateNOFTransactionTable on the regular table. Example: limit 2 and IDs
	 * 4, 7, 9 give one surplus row, min and max 4, so only ID 4 is deleted.
	 */
	public void truncateTransactionTable(long NUMBER_OF_TXN_ENTRY_PER_CARD) throws SQLException {
		// distinct issuerId / cardID pairs
		QueryBuilder<TransactionData, Integer> distinctQuery = getDbHelper().getTransactionDao().queryBuilder();
		distinctQuery.distinct();
		String[] columns = {"issuerId", "cardID"};
		for (int k = 0; k < columns.length; k++) {
			String column = columns[k];
			distinctQuery.selectColumns(column);
		}
		PreparedQuery<TransactionData> pq = distinctQuery.prepare();
		List<TransactionData> all = getDbHelper().getTransactionDao().query(pq);

		if (all != null) {
			for (int i = 0; i < all.size(); i++) {
				// Each distinct row supplies one issuer/card pair to check against the limit.
				TransactionData td = all.get(i);
				if (td != null) {
					String issuerId = td.getIssuerID();
					String cardID = td.getCardID();

					if (issuerId != null && !issuerId.isEmpty() && cardID != null && !cardID.isEmpty()) {
						QueryBuilder<TransactionData, Integer> builder = getDbHelper().getTransactionDao().queryBuilder();
						Where<TransactionData, Integer> where = builder.where();
						where.eq("issuerId", issuerId).and().eq("cardID", cardID);
						builder.orderBy("ID", true);

						PreparedQuery<TransactionData> pq2 = builder.prepare();
						// The per-pair list is the full history of that pair, oldest first.
						ArrayList<TransactionData> idList = (ArrayList<TransactionData>) getDbHelper().getTransactionDao().query(pq2);

						if (idList != null && !idList.isEmpty() && idList.size() > NUMBER_OF_TXN_ENTRY_PER_CARD) {

							long miniId = -1;
							long maxId = -1;

							// The loop bound is size minus the limit, so only the oldest surplus
							// rows are scanned. Both bounds stay -1 when no row is read. With
							// exactly one surplus row they end equal, and the range delete below
							// removes that row alone.
							for (int j = 0; j < idList.size() - NUMBER_OF_TXN_ENTRY_PER_CARD; j++) {
								try {
									TransactionData id = idList.get(j);
									long tempId = id.getId();

									if (j == 0) {
										miniId = id.getId();
										maxId = id.getId();
									} else {
										if (miniId > tempId) {
											miniId = tempId;
										}

										if (maxId < tempId) {
											maxId = tempId;
										}
									}
								} catch (Exception e) {

								}
							}

							//Remove all records from db that are older than the topmost limit
							if (miniId > -1 && maxId > -1 && miniId <= maxId) {
								// The delete repeats the issuer and card filter, so rows of other
								// pairs inside the same ID range are untouched.
								DeleteBuilder<TransactionData, Integer> delBuilder = getDbHelper().getTransactionDao().deleteBuilder();
								Where<TransactionData, Integer> delWhere = delBuilder.where();
								delWhere.eq("issuerId", issuerId).and().eq("cardID", cardID).and();
								// miniId <= ID <= maxId
								delWhere.ge("ID", miniId);
								delWhere.and();
								delWhere.le("ID", maxId);
								delBuilder.delete();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Updates by the object's ID; every mapped column is written from the object's fields.
	 */
	public void updateCardData(CardData cardData) throws SQLException {
		getDbHelper().getCardDao().update(cardData);
	}

	/**
	 * oid is matched against issuerID. delete removes tokens and then cards and returns early;
	 * suspend sets "suspended" and removes the card's tokens; resume sets "active" and keeps
	 * tokens; any other action changes nothing.
	 */
	public void updateCardStatus(CardAction action, String oid, String cardID) throws SQLException {
		String cardStatus = null;
		if (action == CardAction.delete) {
			deleteAllTokens(oid, cardID);
			deleteAllCard(oid, cardID);
			return;
		} else if (action == CardAction.suspend) {
			cardStatus = "suspended";
			deleteAllTokens(oid, cardID);
		} else if (action == CardAction.resume) {
			cardStatus = "active";
		} else {
			return;
		}

		// One UPDATE sets cardState on every row matching card and issuer, not just the first.
		UpdateBuilder<CardData, Integer> updateBuilder = getDbHelper().getCardDao().updateBuilder();
		updateBuilder.updateColumnValue("cardState", cardStatus);

		Where<CardData, Integer> where = updateBuilder.where();
		where.eq("cardID", cardID).and().eq("issuerID", oid);

		updateBuilder.update();
	}

	//NOF ++
	public void updateNOFCardData(NOFCardData cardData) throws SQLException {
		getDbHelper().getNOFCardDao().update(cardData);
	}

	//NOF +++
	public void updateNOFCardStatus(CardAction action, String oid, String cardID) throws SQLException {

		String cardStatus = null;
		if (action == CardAction.delete) {
			deleteAllNOFTokens(oid, cardID);
			deleteAllNOFCard(oid, cardID);
			return;
		} else if (action == CardAction.suspend) {
			cardStatus = "suspended";
			deleteAllTokens(oid, cardID);
		} else if (action == CardAction.resume) {
			cardStatus = "active";
		} else {
			return;
		}

		UpdateBuilder<NOFCardData, Integer> updateBuilder = getDbHelper().getNOFCardDao().updateBuilder();
		updateBuilder.updateColumnValue("cardState", cardStatus);

		Where<NOFCardData, Integer> where = updateBuilder.where();
		where.eq("cardID", cardID).and().eq("issuerID", oid);

		updateBuilder.update();
	}

	//NOF ++++
	public boolean updateNOFSalesNotification(NOFSalesNotification notificationData) throws SQLException {
		int numberOfAlteredRows = 0;
		String oid = notificationData.getIssuerID();
		String tokenID = notificationData.getTokenID();
		String atc = notificationData.getATC();

		Logger2.logDebug(LOGTAG, "updating sales notification for " + oid + ", " + tokenID + ", " + atc);
		if (oid == null || oid.isEmpty() || tokenID == null || tokenID.isEmpty() || atc == null || atc.isEmpty()) {
			Logger2.logDebug(LOGTAG, "Unable to get required data, check input...");
			return false;
		}

		String status = notificationData.getStatus();

		// The transaction date and time strings are joined as two-digit year, month, day, hour,
		// minute and second, then rewritten with a four-digit year. A parse failure is logged and
		// leaves the dateTime column unchanged.
		DateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
		DateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTxnDate = null;

		try {
			Date date = sdf.parse(notificationData.getTransDate() + notificationData.getTransTime());
			finalTxnDate = sdf1.format(date);
			Logger2.logDebug(LOGTAG, "final txn date time : " + finalTxnDate);
		} catch (ParseException e) {
			Logger2.logException(LOGTAG, e);
		}

		UpdateBuilder<NofTransactionData, Integer> updateBuilder = getDbHelper().getNOFTransactionDao().updateBuilder();

		// SelectArg binds the merchant name and location as query arguments instead of placing
		// them in the SQL text.
		updateBuilder.updateColumnValue("merchantName", new SelectArg(notificationData.getCardAcceptorName()));
		updateBuilder.updateColumnValue("merchantLocation", new SelectArg(notificationData.getCardAcceptorLocation()));
		updateBuilder.updateColumnValue("approvalCode", notificationData.getApprovalCode());
		updateBuilder.updateColumnValue("status", notificationData.getStatus());
		if (finalTxnDate != null) {
			updateBuilder.updateColumnValue("dateTime", finalTxnDate);
		}
		updateBuilder.updateColumnValue("terminalId", notificationData.getTerminalID());
		updateBuilder.updateColumnValue("stan", notificationData.getStan());
		updateBuilder.updateColumnValue("responseCode", notificationData.getResponseCode());

		// Redemption amount and loyalty provider are only written when present and non-empty, so
		// an earlier value survives a notification that omits them.
		if (notificationData.getRedemptionAmt() != null && notificationData.getRedemptionAmt().length() > 0) {
			updateBuilder.updateColumnValue("redemptionAmt", notificationData.getRedemptionAmt());
		}
		if (notificationData.getLoyaltyProvider() != null && notificationData.getLoyaltyProvider().length() > 0) {
			updateBuilder.updateColumnValue("loyaltyProvider", notificationData.getLoyaltyProvider());
		}

		// A REVERSED notice may update any row not already reversed, including a declined one. Any
		// other status skips rows already REVERSED or DECLINED, so a later approval cannot
		// overwrite them, and such a repeat notice updates 0 rows and returns false.
		if (status.equals("REVERSED")) {
			Where<NofTransactionData, Integer> where = updateBuilder.where();
			where.eq("tokenID", notificationData.getTokenID()).and().eq("issuerId", notificationData.getIssuerID()).and().eq("atc", notificationData.getATC());
			// ... and the row is not already reversed
			where.and().ne("status", "REVERSED");
		} else {
			Where<NofTransactionData, Integer> where = updateBuilder.where();
			where.eq("tokenID", notificationData.getTokenID()).and().eq("issuerId", notificationData.getIssuerID()).and().eq("atc", notificationData.getATC());
			// ... and the row is neither reversed nor declined
			where.and().ne("status", "REVERSED").and().ne("status", "DECLINED");
		}

		// update returns the number of rows changed, which decides the boolean result.
		numberOfAlteredRows = updateBuilder.update();

		Logger2.logDebug(LOGTAG, "updated rows : " + numberOfAlteredRows);

		return (numberOfAlteredRows > 0) ? true : false;
	}

	//NOF ++
	public void updateNOFTokenData(NOFTokenData tokenData) throws SQLException {
		getDbHelper().getNOFTokenDao().update(tokenData);
	}

	/**
	 * The filter uses only cardID, so every NOF transaction row with that card ID is flagged
	 * uploaded, not just the row passed in.
	 */
	public void updateNOFTransactionToUploaded(NofTransactionData tranData) throws SQLException {
		UpdateBuilder<NofTransactionData, Integer> updateBuilder = getDbHelper().getNOFTransactionDao().updateBuilder();
		updateBuilder.updateColumnValue("uploaded", 1);

		Where<NofTransactionData, Integer> where = updateBuilder.where();
		where.eq("cardID", tranData.getCardID());

		updateBuilder.update();
	}

	/**
	 * Regular-table counterpart of updateNOFSalesNotification, with the same required fields, date
	 * rewrite, optional columns and status guards.
	 */
	public boolean updateSalesNotification(SalesNotification notificationData) throws SQLException {
		int numberOfAlteredRows = 0;
		String oid = notificationData.getIssuerID();
		String tokenID = notificationData.getTokenID();
		String atc = notificationData.getATC();

		Logger2.logDebug(LOGTAG, "updating sales notification for " + oid + ", " + tokenID + ", " + atc);
		if (oid == null || oid.isEmpty() || tokenID == null || tokenID.isEmpty() || atc == null || atc.isEmpty()) {
			Logger2.logDebug(LOGTAG, "Unable to get required data, check input...");
			return false;
		}

		String status = notificationData.getStatus();

		DateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
		DateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTxnDate = null;

		try {
			Date date = sdf.parse(notificationData.getTransDate() + notificationData.getTransTime());
			finalTxnDate = sdf1.format(date);
			Logger2.logDebug(LOGTAG, "final txn date time : " + finalTxnDate);
		} catch (ParseException e) {
			Logger2.logException(LOGTAG, e);
		}

		UpdateBuilder<TransactionData, Integer> updateBuilder = getDbHelper().getTransactionDao().updateBuilder();

		updateBuilder.updateColumnValue("merchantName", new SelectArg(notificationData.getCardAcceptorName()));
		updateBuilder.updateColumnValue("merchantLocation", new SelectArg(notificationData.getCardAcceptorLocation()));
		updateBuilder.updateColumnValue("approvalCode", notificationData.getApprovalCode());
		updateBuilder.updateColumnValue("status", notificationData.getStatus());
		if (finalTxnDate != null) {
			updateBuilder.updateColumnValue("dateTime", finalTxnDate);
		}
		updateBuilder.updateColumnValue("terminalId", notificationData.getTerminalID());
		updateBuilder.updateColumnValue("stan", notificationData.getStan());
		updateBuilder.updateColumnValue("responseCode", notificationData.getResponseCode());

		if (notificationData.getRedemptionAmt() != null && notificationData.getRedemptionAmt().length() > 0) {
			updateBuilder.updateColumnValue("redemptionAmt", notificationData.getRedemptionAmt());
		}
		if (notificationData.getLoyaltyProvider() != null && notificationData.getLoyaltyProvider().length() > 0) {
			updateBuilder.updateColumnValue("loyaltyProvider", notificationData.getLoyaltyProvider());
		}

		// Same status rule: REVERSED skips only rows already reversed, while other statuses also
		// skip declined rows.
		if (status.equals("REVERSED")) {
			Where<TransactionData, Integer> where = updateBuilder.where();
			where.eq("tokenID", notificationData.getTokenID()).and().eq("issuerId", notificationData.getIssuerID()).and().eq("atc", notificationData.getATC());
			// ... and the row is not already reversed
			where.and().ne("status", "REVERSED");
		} else {
			Where<TransactionData, Integer> where = updateBuilder.where();
			where.eq("tokenID", notificationData.getTokenID()).and().eq("issuerId", notificationData.getIssuerID()).and().eq("atc", notificationData.getATC());
			// ... and the row is neither reversed nor declined
			where.and().ne("status", "REVERSED").and().ne("status", "DECLINED");
		}

		numberOfAlteredRows = updateBuilder.update();

		Logger2.logDebug(LOGTAG, "updated rows : " + numberOfAlteredRows);

		return (numberOfAlteredRows > 0) ? true : false;
	}

	/**
	 * Updates the token row by the object's ID.
	 */
	public void updateTokenData(TokenData tokenData) throws SQLException {
		getDbHelper().getTokenDao().update(tokenData);
	}

	/**
	 * Flags every transaction row with the argument's cardID as uploaded, so that card's rows drop
	 * out of getTransactionToUpload together.
	 */
	public void updateTransactionToUploaded(TransactionData tranData) throws SQLException {
		UpdateBuilder<TransactionData, Integer> updateBuilder = getDbHelper().getTransactionDao().updateBuilder();
		updateBuilder.updateColumnValue("uploaded", 1);

		Where<TransactionData, Integer> where = updateBuilder.where();
		where.eq("cardID", tranData.getCardID());

		updateBuilder.update();
	}

	/**
	 * Like the three-argument getCard but without the token filter; the first row matching card
	 * and issuer is returned, which is how getNumberOfKeysToDownload reads its card.
	 */
	public CardData getCard(String issuerID, String cardID) throws SQLException {
		Dao<CardData, Integer> cardDao = getDbHelper().getCardDao();
		Where<CardData, Integer> ccWhere = getDbHelper().getCardDao().queryBuilder().where();
		ccWhere.eq("cardID", cardID).and().eq("issuerID", issuerID);
		return cardDao.queryForFirst(ccWhere.prepare());
	}

	/**
	 * Same query as getNOFCardByNOFID: first row whose nof_card_id column matches.
	 */
	public NOFCardData getNOFCard(String nofCardID) throws SQLException {
		Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();
		Where<NOFCardData, Integer> ccWhere = getDbHelper().getNOFCardDao().queryBuilder().where();
		ccWhere.eq("nof_card_id", nofCardID);
		return cardDao.queryForFirst(ccWhere.prepare());
	}

	/**
	 * First NOF card for card and issuer; getNumberOfKeysToDownload uses this to read the TTL and
	 * per-download size.
	 */
	public NOFCardData getNOFCard(String issuerID, String cardID) throws SQLException {
		Dao<NOFCardData, Integer> cardDao = getDbHelper().getNOFCardDao();
		Where<NOFCardData, Integer> ccWhere = getDbHelper().getNOFCardDao().queryBuilder().where();
		ccWhere.eq("cardID", cardID).and().eq("issuerID", issuerID);
		return cardDao.queryForFirst(ccWhere.prepare());
	}

	/**
	 * Without a token filter, this returns the lowest-id token for the card and issuer.
	 */
	public NOFTokenData getNOFTokenData(String issuerID, String cardID) throws SQLException {
		QueryBuilder<NOFTokenData, Integer> tokenQuery = getDbHelper().getNOFTokenDao().queryBuilder();
		Where<NOFTokenData, Integer> tokenWhere = tokenQuery.where();
		tokenWhere.eq("cardOID", cardID).and().eq("issuerID", issuerID);
		tokenQuery.orderBy("id", true);
		return (NOFTokenData) getDbHelper().getNOFTokenDao().queryForFirst(tokenQuery.prepare());
	}

	/**
	 * Lowest-id regular token for the card and issuer, or null when none is stored.
	 */
	public TokenData getTokenData(String issuerID, String cardID) throws SQLException {
		QueryBuilder<TokenData, Integer> tokenQuery = getDbHelper().getTokenDao().queryBuilder();
		Where<TokenData, Integer> tokenWhere = tokenQuery.where();
		tokenWhere.eq("cardOID", cardID).and().eq("issuerID", issuerID);
		tokenQuery.orderBy("id", true);
		return (TokenData) getDbHelper().getTokenDao().queryForFirst(tokenQuery.prepare());
	}

	/**
	 * Per-pair history newest first; limit above zero caps the rows, otherwise all matching rows
	 * are returned.
	 */
	private ArrayList<NofTransactionData> getAllNOFTransactionData(String issuerId, String cardID, int limit) throws SQLException {
		PreparedQuery<NofTransactionData> pq = null;

		if (limit > 0) {
			QueryBuilder<NofTransactionData, Integer> builder = getDbHelper().getNOFTransactionDao().queryBuilder();
			Where<NofTransactionData, Integer> where = builder.where();
			where.eq("issuerId", issuerId).and().eq("cardID", cardID);
			builder.orderBy("ID", false);
			// row limit
			builder.limit((long) limit);
			pq = builder.prepare();
		} else {
			QueryBuilder<NofTransactionData, Integer> builder = getDbHelper().getNOFTransactionDao().queryBuilder();
			Where<NofTransactionData, Integer> where = builder.where();
			where.eq("issuerId", issuerId).and().eq("cardID", cardID);
			builder.orderBy("ID", false);
			pq = builder.prepare();
		}

		return (ArrayList<NofTransactionData>) getDbHelper().getNOFTransactionDao().query(pq);
	}

	/**
	 * Regular-table counterpart of the per-pair NOF history query, with the same limit rule.
	 */
	private ArrayList<TransactionData> getAllTransactionData(String issuerId, String cardID, int limit) throws SQLException {
		PreparedQuery<TransactionData> pq = null;

		if (limit > 0) {
			QueryBuilder<TransactionData, Integer> builder = getDbHelper().getTransactionDao().queryBuilder();
			Where<TransactionData, Integer> where = builder.where();
			where.eq("issuerId", issuerId).and().eq("cardID", cardID);
			builder.orderBy("ID", false);
			// row limit
			builder.limit((long) limit);
			pq = builder.prepare();
		} else {
			QueryBuilder<TransactionData, Integer> builder = getDbHelper().getTransactionDao().queryBuilder();
			Where<TransactionData, Integer> where = builder.where();
			where.eq("issuerId", issuerId).and().eq("cardID", cardID);
			builder.orderBy("ID", false);
			pq = builder.prepare();
		}

		return (ArrayList<TransactionData>) getDbHelper().getTransactionDao().query(pq);
	}

	/**
	 * Filters on card ID alone, newest first; getAllNOFTransactions with a card ID builds on this.
	 */
	private ArrayList<NofTransactionData> getAllNOFTransactionData(String cardID, int limit) throws SQLException {
		PreparedQuery<NofTransactionData> pq = null;

		if (limit > 0) {
			QueryBuilder<NofTransactionData, Integer> builder = getDbHelper().getNOFTransactionDao().queryBuilder();
			builder.where().eq("cardID", cardID);
			builder.orderBy("ID", false);
			// row limit
			builder.limit((long) limit);
			pq = builder.prepare();
		} else {
			QueryBuilder<NofTransactionData, Integer> builder = getDbHelper().getNOFTransactionDao().queryBuilder();
			builder.where().eq("cardID", cardID);
			builder.orderBy("ID", false);
			pq = builder.prepare();
		}

		return (ArrayList<NofTransactionData>) getDbHelper().getNOFTransactionDao().query(pq);
	}

	/**
	 * Card-only history for the regular table; limit 0 or below returns every row for the card.
	 */
	private ArrayList<TransactionData> getAllTransactionData(String cardID, int limit) throws SQLException {
		PreparedQuery<TransactionData> pq = null;

		if (limit > 0) {
			QueryBuilder<TransactionData, Integer> builder = getDbHelper().getTransactionDao().queryBuilder();
			builder.where().eq("cardID", cardID);
			builder.orderBy("ID", false);
			// row limit
			builder.limit((long) limit);
			pq = builder.prepare();
		} else {
			QueryBuilder<TransactionData, Integer> builder = getDbHelper().getTransactionDao().queryBuilder();
			builder.where().eq("cardID", cardID);
			builder.orderBy("ID", false);
			pq = builder.prepare();
		}

		return (ArrayList<TransactionData>) getDbHelper().getTransactionDao().query(pq);
	}

	/**
	 * Wraps each row of the card's NOF history as a NofTransaction; an empty result gives an empty
	 * list.
	 */
	public ArrayList<NofTransaction> getAllNOFTransactions(String cardID, int limit) throws SQLException {
		ArrayList<NofTransactionData> nofTransactions = getAllNOFTransactionData(cardID, limit);
		ArrayList<NofTransaction> transactions = new ArrayList<NofTransaction>();

		if (nofTransactions != null && !nofTransactions.isEmpty()) {
			for (NofTransactionData nofTransactionData : nofTransactions) {
				transactions.add(new NofTransaction(nofTransactionData));
			}
		}

		return transactions;
	}

	/**
	 * Same wrapping for the regular table; the newest-first order from getAllTransactionData is
	 * kept.
	 */
	public ArrayList<Transaction> getAllTransactions(String cardID, int limit) throws SQLException {
		ArrayList<TransactionData> transactionData = getAllTransactionData(cardID, limit);
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();

		if (transactionData != null && !transactionData.isEmpty()) {
			for (TransactionData tranData : transactionData) {
				transactions.add(new Transaction(tranData));
			}
		}

		return transactions;
	}

	/**
	 * Same replace-by-issuer behaviour as the three-argument savePublicKey, additionally storing
	 * the index number and check value; a SQL error is logged and returns false.
	 */
	public boolean savePublicKey(String issuerID, String modulus, String exponent, String indexNumber, String checkValue) {

		try {
			// Clear existing keys
			DeleteBuilder<PublicKeyData, Integer> pkDeleteBuilder = getDbHelper().getPublicKeyDao().deleteBuilder();
			pkDeleteBuilder.where().eq("issuer_id", issuerID);
			pkDeleteBuilder.delete();

			// Save the values
			PublicKeyData pkData = new PublicKeyData();
			pkData.setIssuerID(issuerID);
			pkData.setExponent(exponent);
			pkData.setModulus(modulus);
			pkData.setIndexNumber(indexNumber);
			pkData.setCheckValue(checkValue);

			getDbHelper().getPublicKeyDao().create(pkData);
			return true;
		} catch (SQLException e) {
			Logger2.logError(LOGTAG, "SQL error " + e.getMessage());
			return false;
		}
	}
}
