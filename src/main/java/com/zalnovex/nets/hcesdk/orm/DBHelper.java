/*
 * Manages the app's SQLite database through OrmLite. On first open it creates one table for each
 * of the ten mapped data classes. When an existing database carries an older schema version, it
 * adds the columns introduced since then. The same helper hands out one DAO per data class: each
 * is built on first request and kept in a field, so later calls, including the upgrade path, share
 * that object.
 */
package com.zalnovex.nets.hcesdk.orm;

import com.j256.ormlite.dao.Dao;

import com.j256.ormlite.support.ConnectionSource;

import com.j256.ormlite.table.TableUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalnovex.nets.hcesdk.orm.database.CacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFTokenData;
import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;
import com.zalnovex.nets.hcesdk.orm.database.PublicKeyData;
import com.zalnovex.nets.hcesdk.orm.database.SystemParamData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.nets.hcesdk.orm.database.TransactionData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.quamera.nofsdk.card.Logger2;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
  /**
   * Schema version passed to the open helper. Raising it makes the framework call onUpgrade for
   * databases stored with a lower number, so each bump needs a matching migration block there.
   */
  public static final int DATABASE_VERSION = 6;
  private static final String LOGTAG = DBHelper.class.getName();
  private static final String DATABASE_NAME = "hce.db";
  /**
   * Each DAO field stays null until its getter first runs, then holds the DAO returned by getDao
   * for reuse.
   */
  private Dao cardDao = null;
  private Dao tokenDao = null;
  private Dao systemParamDao = null;
  private Dao transactionDao = null;
  private Dao publicKeyDao = null;
  private Dao cacheCardDataDao = null;

  private Dao nofCacheCardDataDao = null;
  private Dao nofCardDataDao = null;
  private Dao nofTokenDataDao = null;
  private Dao nofTransactionDao = null;

  public DBHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Runs when the database has no tables yet and builds every table straight at the current
   * schema, so fresh installs never pass through onUpgrade. Any SQLException stops the remaining
   * creations and is rethrown unchecked, so opening the database fails rather than continuing.
   */
  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connUtils) {
    Logger2.logDebug(LOGTAG, "onCreate");

    try {
      Logger2.logDebug(LOGTAG, "onCreate");
      Logger2.logDebug(LOGTAG, "Create table CardData");
      TableUtils.createTable(connUtils, CardData.class);

      Logger2.logDebug(LOGTAG, "Create table TokenData");
      TableUtils.createTable(connUtils, TokenData.class);

      Logger2.logDebug(LOGTAG, "Create table TransactionData");
      TableUtils.createTable(connUtils, TransactionData.class);

      Logger2.logDebug(LOGTAG, "Create table SystemParamData");
      TableUtils.createTable(connUtils, SystemParamData.class);

      Logger2.logDebug(LOGTAG, "Create table PublicKeyData");
      TableUtils.createTable(connUtils, PublicKeyData.class);

      Logger2.logDebug(LOGTAG, "Create table CacheCardData");
      TableUtils.createTable(connUtils, CacheCardData.class);
      Logger2.logDebug(LOGTAG, "Create table NOFCacheCardData");
      TableUtils.createTable(connUtils, NOFCacheCardData.class);
      Logger2.logDebug(LOGTAG, "Create table NOFCardData");
      TableUtils.createTable(connUtils, NOFCardData.class);
      Logger2.logDebug(LOGTAG, "Create table NOFTokenData");
      TableUtils.createTable(connUtils, NOFTokenData.class);
      Logger2.logDebug(LOGTAG, "Create table NofTransactionData");
      TableUtils.createTable(connUtils, NofTransactionData.class);
    } catch (SQLException e) {
      Logger2.logError(LOGTAG, "Can't create database");
      throw new RuntimeException(e);
    }
  }

  /**
   * Migrations are cumulative and keyed on the stored version. From version 1 all three blocks
   * run, from 2 the last two, and from 3, 4 or 5 only the version-6 block. Each block logs and
   * swallows its own failure, so a column that cannot be added does not stop later blocks or the
   * version change.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    Logger2.logDebug(getClass().getName(), "onUpgrade");
    if (oldVersion < 2) {
      try {
        // Raw SQL is used because OrmLite's table utilities only create or drop whole tables. The
        // backquotes are needed because transaction is an SQL keyword.
        Dao dao = getTransactionDao();
        dao.executeRaw("ALTER TABLE `transaction` ADD COLUMN stan clob;");
        dao.executeRaw("ALTER TABLE `transaction` ADD COLUMN terminalId clob;");
      } catch (SQLException e) {
        Logger2.logException(LOGTAG, e);
      }
    }
    if (oldVersion < 3) {
      try {
        // Because all four statements share one try, a failure on the first skips the remaining
        // card and token columns.
        Dao dao = getCardDao();
        dao.executeRaw("ALTER TABLE `card` ADD COLUMN salt clob;");
        dao.executeRaw("ALTER TABLE `card` ADD COLUMN hash clob;");
        dao = getTokenDao();
        dao.executeRaw("ALTER TABLE `token` ADD COLUMN salt clob;");
        dao.executeRaw("ALTER TABLE `token` ADD COLUMN hash clob;");
      } catch (Exception e) {
        Logger2.logException(LOGTAG, e);
      }

    }
    if (oldVersion < 6) {
      try {
        Dao dao = getTransactionDao();
        // The added columns have no default, so rows written before the upgrade read back with
        // null in them.
        dao.executeRaw("ALTER TABLE `transaction` ADD COLUMN redemptionAmt int;");
        dao.executeRaw("ALTER TABLE `transaction` ADD COLUMN loyaltyProvider clob;");
      } catch (SQLException e) {
        Logger2.logException(LOGTAG, e);
      }
    }
  }

  /**
   * Every getter follows this pattern. The first call asks OrmLite for the DAO of its data class
   * and stores it, and later calls return the stored instance. An SQLException from DAO creation
   * propagates and leaves the field null, so the next call tries again.
   */
  public Dao getCacheCardDao() throws SQLException {
    if (cacheCardDataDao == null) {
      cacheCardDataDao = getDao(CacheCardData.class);
    }
    return cacheCardDataDao;
  }

  public Dao getCardDao() throws SQLException {
    if (cardDao == null) {
      cardDao = getDao(CardData.class);
    }

    return cardDao;
  }

  public Dao getNOFCacheCardDao() throws SQLException {
    if (nofCacheCardDataDao == null) {
      nofCacheCardDataDao = getDao(NOFCacheCardData.class);
    }
    return nofCacheCardDataDao;
  }

  public Dao getNOFCardDao() throws SQLException {
    if (nofCardDataDao == null) {
      nofCardDataDao = getDao(NOFCardData.class);
    }
    return nofCardDataDao;
  }

  public Dao getNOFTokenDao() throws SQLException {
    if (nofTokenDataDao == null) {
      nofTokenDataDao = getDao(NOFTokenData.class);
    }
    return nofTokenDataDao;
  }

  public Dao getNOFTransactionDao() throws SQLException {
    if (nofTransactionDao == null) {
      nofTransactionDao = getDao(NofTransactionData.class);
    }
    return nofTransactionDao;
  }

  public Dao getPublicKeyDao() throws SQLException {
    if (publicKeyDao == null) {
      publicKeyDao = getDao(PublicKeyData.class);
    }

    return publicKeyDao;
  }

  public Dao getSystemParamDao() throws SQLException {
    if (systemParamDao == null) {
      systemParamDao = getDao(SystemParamData.class);
    }
    return systemParamDao;
  }

  public Dao getTokenDao() throws SQLException {
    if (tokenDao == null) {
      tokenDao = getDao(TokenData.class);
    }
    return tokenDao;
  }

  public Dao getTransactionDao() throws SQLException {
    if (transactionDao == null) {
      transactionDao = getDao(TransactionData.class);
    }

    return transactionDao;
  }
}
