/*
 * Keeps named settings as rows of a parameter/value table and offers typed accessors for key
 * material, the database version, the default card and dates. Every read takes the first row whose
 * parameter column equals the key and yields null when none exists. Every write does the same
 * lookup, then updates that row or builds a new one, and saves it with createOrUpdate. Setting the
 * default card also refreshes the in-memory card cache when the chosen card differs from the
 * cached one.
 */
package com.zalnovex.nets.hcesdk.orm;

import com.j256.ormlite.dao.Dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.SystemParamData;
import com.quamera.nofsdk.card.CardCache;
import com.quamera.nofsdk.card.KeyCache;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.SecurityManager;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemParam {
  /**
   * Each constant is the text stored in the parameter column for one setting. Renaming one makes
   * rows already saved under the old text unreachable.
   */
  public static final String LAST_DB_ENCRYPT_DATE = "LAST_DB_ENCRYPT";
  public static final String KEY_LAST_DB_ENCRYPT_DATA = "LAST_DB_ENCRYPT_DATA";
  public static final String KEK = "KEK";
  public static final String DEK1_ENCRYPT_BY_KEK = "DEK1_ENCRYPT_BY_KEK";
  public static final String DEK1_BACKUP_ENCRYPT_BY_KEK = "DEK1_BACKUP_ENCRYPT_BY_KEK";
  public static final String DEK2_ENCRYPT_BY_KEK = "DEK2_ENCRYPT_BY_KEK";
  public static final String DEK2_BACKUP_ENCRYPT_BY_KEK = "DEK2_BACKUP_ENCRYPT_BY_KEK";
  public static final String DB_VERSION = "DB_VERSION";
  public static final String DEFAULT_CARD = "DEFAULT_CARD";
  public static final String SALT_FOR_KEK = "SALT_FOR_KEK";
  public static final String LOGTAG = SystemParam.class.getName();

  public static String getDBVersion() throws DBNotInitialisedException, SQLException {
    return getStringParameter(DB_VERSION);
  }

  /**
   * A new formatter is built per call because SimpleDateFormat holds mutable state. The pattern
   * gives 14 digits: four for the year, then two each for month, day, hour (0-23), minute and
   * second. The device's default time zone applies both ways.
   */
  private static SimpleDateFormat getDateFormatter() {
    return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
  }

  /**
   * Returns null both when no row exists and when the stored text does not parse, so a missing
   * date and a malformed one look alike. The parse failure is only logged.
   */
  public static Date getDateParameter(String key) throws DBNotInitialisedException, SQLException {
    Dao systemDao = DB.getInstance().getDbHelper().getSystemParamDao();
    Where<SystemParamData, ?> where = DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where();
    where.eq("parameter", key);
    SystemParamData sys = (SystemParamData) systemDao.queryForFirst(where.prepare());
    if (sys == null) {
      return null;
    }
    SimpleDateFormat sdf = getDateFormatter();
    Date result = null;
    try {
      result = sdf.parse(sys.getValue());
    } catch (ParseException e) {
      Logger2.logError(LOGTAG, "failed to parse last record date");
    }
    return result;
  }

  /**
   * Splits the stored triple back into encrypted PAN, expiry and CVV, in the order setDefaultCard
   * writes them. For example, "p,e,c" gives {"p","e","c"}. String.split drops trailing empty
   * parts, so a value ending in an empty CVV yields only two elements.
   */
  public static String[] getDefaultCard() throws DBNotInitialisedException, SQLException {
    String defaultCardStr = getStringParameter(DEFAULT_CARD);
    if (defaultCardStr == null)
      return null;
    return defaultCardStr.split(",");
  }

  /**
   * Unlike getDefaultCard, returns the stored comma-joined text unsplit.
   */
  public static String getDefaultNOFCard() throws DBNotInitialisedException, SQLException {
    String defaultCardStr = getStringParameter(DEFAULT_CARD);
    if (defaultCardStr != null) {
      return defaultCardStr;
    } else {
      return null;
    }



  }

  public static String getEncryptedDEK1() throws DBNotInitialisedException, SQLException {
    return getStringParameter(DEK1_ENCRYPT_BY_KEK);
  }

  public static String getEncryptedDEK1Backup() throws DBNotInitialisedException, SQLException {
    return getStringParameter(DEK1_BACKUP_ENCRYPT_BY_KEK);

  }

  public static String getEncryptedDEK2() throws DBNotInitialisedException, SQLException {
    return getStringParameter(DEK2_ENCRYPT_BY_KEK);
  }

  public static String getEncryptedDEK2Backup() throws DBNotInitialisedException, SQLException {
    return getStringParameter(DEK2_BACKUP_ENCRYPT_BY_KEK);
  }

  public static String getKEK() throws DBNotInitialisedException, SQLException {
    return getStringParameter(KEK);
  }

  public static String getSalt() throws DBNotInitialisedException, SQLException {
    return getStringParameter(SALT_FOR_KEK);
  }

  /**
   * Backs every string getter. If duplicate rows share a key, whichever row queryForFirst returns
   * first wins.
   */
  private static String getStringParameter(String key) throws DBNotInitialisedException, SQLException {
    Dao systemDao = DB.getInstance().getDbHelper().getSystemParamDao();
    Where<SystemParamData, ?> where = DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where();
    where.eq("parameter", key);
    SystemParamData sys = (SystemParamData) systemDao.queryForFirst(where.prepare());
    if (sys == null) {
      return null;
    }
    return sys.getValue();
  }

  /**
   * Deletes every row with the key, not just the first, and does nothing for null or empty keys.
   * Errors are logged and swallowed, so callers get no sign of a failed delete.
   */
  public static void removeParameter(String parameterKey) {
    if (parameterKey == null || parameterKey.isEmpty()) {
      return;
    }

    try {
      DeleteBuilder<SystemParamData, ?> stmtbuild = DB.getInstance().getDbHelper().getSystemParamDao().deleteBuilder();
      stmtbuild.where().eq("parameter", parameterKey);
      stmtbuild.delete();
    } catch (Exception e) {
      Logger2.logError(LOGTAG, "failed to remove parameter " + parameterKey + ": " + e);
    }
  }

  public static void setDBVersion(String value) throws DBNotInitialisedException, SQLException {
    setStringParameter(DB_VERSION, value);
  }

  /**
   * Same lookup-then-save as setStringParameter, storing the date in the 14-digit form that
   * getDateParameter parses.
   */
  public static void setDateParameter(String key, Date date) throws DBNotInitialisedException, SQLException {
    SystemParamData sys = null;
    Dao dao = DB.getInstance().getDbHelper().getSystemParamDao();

    Where<SystemParamData, ?> where = DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where();

    where.eq("parameter", key);
    sys = (SystemParamData) dao.queryForFirst(where.prepare());
    SimpleDateFormat sdf = getDateFormatter();
    if (sys == null) {
      sys = new SystemParamData(key, sdf.format(date));
    } else {
      sys.setValue(sdf.format(date));
    }
    DB.getInstance().getDbHelper().getSystemParamDao().createOrUpdate(sys);
  }

  /**
   * Stores the default card and reloads the card cache when the cached card differs.
   */
  public static void setDefaultCard(String panEnc, String expDateEnc, String cvvEnc)
      throws DBNotInitialisedException, SQLException {
    // The parameter is written before the cache check, so the new default is persisted even if the
    // reload below fails.
    setStringParameter(DEFAULT_CARD, panEnc + "," + expDateEnc + "," + cvvEnc);

    // Holding the class lock makes the comparison and the cache replacement one step for other
    // code locking CardCache.class. The KeyCache lock is taken inside it, and code taking both
    // should keep that order.
    synchronized (CardCache.class) {
      // Reloads only when at least one of the three encrypted values differs from the cached ones.
      // Setting the same card again leaves the cache untouched.
      if (CardCache.cachedExpDateEnc.compareTo(expDateEnc) != 0 || CardCache.cachedPanEnc.compareTo(panEnc) != 0
          || CardCache.cachedCvvEnc.compareTo(cvvEnc) != 0) {
        String lock = KeyCache.LOCK;
        Logger2.logDebug("com.quamera.nofsdk.o.r1", "before going to read card data from DB, going to get lock " + lock);
        synchronized (lock) {
          Logger2.logDebug("com.quamera.nofsdk.o.r1", "going to read card data. Have gotten lock ".concat(lock));
          // Exceptions from the lookup, decryption or loading are logged and not rethrown, so
          // callers only see failures from the parameter write.
          try {
            NOFCardData data = DB.getInstance().getNOFCard(panEnc, expDateEnc, cvvEnc);
            // With no matching card row, nothing in the cache changes and it keeps the previous
            // card.
            if (data != null) {
              String decompressedCardData = SecurityManager.decryptCardData(data);
              // The cached identifiers are set and the map is cleared before load fills it from
              // the decrypted card text.
              CardCache.cachedExpDateEnc = expDateEnc;
              CardCache.cachedCvvEnc = cvvEnc;
              CardCache.cachedPanEnc = panEnc;
              CardCache.cache.clear();
              CardCache.load(CardCache.cache, decompressedCardData);
            } else {
              Logger2.logError("com.quamera.nofsdk.o.r1", "Null card data in trying to set cache");
            }
          } catch (Exception e) {
            Logger2.logError("com.quamera.nofsdk.o.r1", "Failed to cache the card data");
          }
          Logger2.logDebug("com.quamera.nofsdk.o.r1", "done decrypting card data... going to exit " + KeyCache.LOCK);
        }
      }
    }
  }

  public static void setEncryptedDEK1(String value) throws DBNotInitialisedException, SQLException {
    setStringParameter(DEK1_ENCRYPT_BY_KEK, value);
  }

  public static void setEncryptedDEK1Backup(String value) throws DBNotInitialisedException, SQLException {
    setStringParameter(DEK1_BACKUP_ENCRYPT_BY_KEK, value);

  }

  public static void setEncryptedDEK2(String value) throws DBNotInitialisedException, SQLException {
    setStringParameter(DEK2_ENCRYPT_BY_KEK, value);
  }

  public static void setEncryptedDEK2Backup(String value) throws DBNotInitialisedException, SQLException {
    setStringParameter(DEK2_BACKUP_ENCRYPT_BY_KEK, value);
  }

  public static void setKEK(String kekEncrypted) throws DBNotInitialisedException, SQLException {
    setStringParameter(KEK, kekEncrypted);
  }

  public static void setSalt(String value) throws DBNotInitialisedException, SQLException {
    setStringParameter(SALT_FOR_KEK, value);
  }

  private static void setStringParameter(String key, String value) throws DBNotInitialisedException, SQLException {
    SystemParamData sys = null;
    Dao dao = DB.getInstance().getDbHelper().getSystemParamDao();
    Where<SystemParamData, ?> where = DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where();
    where.eq("parameter", key);
    sys = (SystemParamData) dao.queryForFirst(where.prepare());
    // Reusing the found row keeps its id, so createOrUpdate updates it in place instead of
    // inserting a second row for the key.
    if (sys == null) {
      sys = new SystemParamData(key, value);
    } else {
      sys.setValue(value);
    }
    DB.getInstance().getDbHelper().getSystemParamDao().createOrUpdate(sys);
  }
}
