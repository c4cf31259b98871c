/*
 * Manages a two-level key scheme and the encryption of stored card and token records. A
 * key-encryption key (KEK) is derived with PBKDF2 from the device id and a random salt. Two data
 * keys are wrapped under it: DEK1 for card data and DEK2 for token data, each with a backup. The
 * wrapped keys live in SystemParam, and the usable keys are held in KeyCache by name. Each record
 * stores a salt and a hash of that salt with a key's check value, which lets the decrypt paths
 * choose the current or backup key. initialize must run first; reEncryptDb periodically decrypts
 * every record, rotates the keys and writes everything back.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.skb.SKBException;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityManager {
    /**
     * Crypto provider behind every key operation; set only through initialize. ensureKekLoaded
     * throws when it is null, while other methods dereference it directly, mostly inside try
     * blocks that turn the failure into a null result.
     */
    public static BaseCrypto skbProvider;

    /**
     * Shared generator for KEK salts, record salts and fresh DEK bytes.
     */
    public static SecureRandom random;

    static {
        random = new SecureRandom();
        new HashMap<String, DekStore>();
        new HashMap<String, DekStore>();
    }

    /**
     * The provider is assigned before initSecurity runs because initSecurity reaches
     * ensureKekLoaded, which rejects a null provider.
     */
    public static void initialize(final BaseCrypto skbProvider) {
        SecurityManager.skbProvider = skbProvider;
        initSecurity();
    }
    
    /**
     * Needs the KEK already in KeyCache, since every value here is wrapped under it.
     * generateEncryptedDek returns null when the DEK name is already cached, so only missing DEK1
     * or DEK2 are created. The backups are wrapped with logging suppressed, and whatever comes
     * back, possibly null, is what gets stored.
     */
    public static void storeEncryptedDeks() throws DBNotInitialisedException, SQLException{
        SystemParam.setEncryptedDEK1(generateEncryptedDek("DEK1"));
        SystemParam.setEncryptedDEK2(generateEncryptedDek("DEK2"));
        SystemParam.setEncryptedDEK1Backup(encryptKeyWithKek("DEK1_BACKUP", false));
        SystemParam.setEncryptedDEK2Backup(encryptKeyWithKek("DEK2_BACKUP", false));
    }

    // Derives the KEK from the device id with a fresh salt and caches it.
    public static void generateKek() throws DBNotInitialisedException, SQLException {
        // The new 8-byte salt is persisted at once as 16 hex characters, replacing any earlier
        // salt, so the KEK from this call matches only this salt.
        final byte[] saltBytes = new byte[8];
        random.nextBytes(saltBytes);
        SystemParam.setSalt(HexUtils.bytesToHex(saltBytes));
        // getDeviceId must be non-null here; ensureKekLoaded checks it before calling this method.
        final char[] deviceIdChars = HceSdkManager.instance.deviceIdProvider.getDeviceId().toCharArray();
        final DekStore kek = new DekStore();
        Logger2.logDebug("com.quamera.nofsdk.o.i1", "in get allstuff kek");
        byte[] kekBytes = null;
        try {
            // 1000 iterations and 192 bits give 24 bytes, which is the length of a three-key
            // DESede key.
            final PBEKeySpec spec = new PBEKeySpec(deviceIdChars, saltBytes, 1000, 192);
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            final SecretKey sk = keyFactory.generateSecret(spec);
            kekBytes = sk.getEncoded();
        }
        catch (Exception e) {
            // A derivation failure leaves kekBytes null; the provider call below then fails and
            // lands in the second catch.
            kekBytes = null;
        }
        try {
            Logger2.logDebug("com.quamera.nofsdk.o.i1", "after PBKDF 2");
            // The derived bytes become a provider-held key. Its export is persisted as KEK hex so
            // later runs can import it in ensureKekLoaded without deriving again.
            final SecretKey derivedKek = skbProvider.getSKBProtectedDESede(kekBytes);
            SystemParam.setKEK(HexUtils.bytesToHex(skbProvider.export("DESede", derivedKek)));
            kek.storeKey(derivedKek, skbProvider);
        }
        catch (Exception e) {
            Logger2.logDebug("com.quamera.nofsdk.o.i1", TextBuilder.createBuilder("exception in deriving the kek ").append(e.getLocalizedMessage()).toString());
            // On failure the method returns without caching, so callers then find no "KEK" entry
            // in KeyCache.
            return;
        }
        KeyCache.cache.put("KEK", kek);
    }

    /**
     * Synchronized on the class so concurrent initializations cannot both create keys. Work is
     * done only when the stored salt is null or empty; otherwise existing keys are left to load
     * lazily.
     */
    public static synchronized void initSecurity() {
        Logger2.logDebug("com.quamera.nofsdk.o.i1", "initializing SecurityManager");
        try {
            String saltHex = SystemParam.getSalt();
            if (saltHex == null || saltHex.isEmpty()) {
                Logger2.logDebug("com.quamera.nofsdk.o.i1", "Salt not present");
                // This salt is persisted before the KEK exists; if ensureKekLoaded ends up calling
                // generateKek, that call writes yet another salt.
                final byte[] salt = new byte[8];
                random.nextBytes(salt);
                SystemParam.setSalt(HexUtils.bytesToHex(salt));
                Logger2.logDebug("com.quamera.nofsdk.o.i1", "New Salt " + SystemParam.getSalt());
                // A cached KEK would make ensureKekLoaded return early, so it is dropped to force
                // loading from the stored value or a fresh derivation.
                if (KeyCache.get("KEK") != null) {
                    Logger2.logDebug("com.quamera.nofsdk.o.i1", "found KEK going to invalidate");
                    KeyCache.cache.invalidate("KEK");
                }
                ensureKekLoaded();
                // Starts the clock that reEncryptDb compares against its re-encrypt interval.
                SystemParam.setDateParameter("LAST_DB_ENCRYPT", new Date());
                storeEncryptedDeks();
            }            
        }
        catch (Exception exception) {
            Logger2.logException("com.quamera.nofsdk.o.i1", exception);
        }
    }

    /**
     * Checks only the final 16 hex characters, one 8-byte block, and requires them to start with
     * 80. For example, "0011223344556677" + "8000000000000000" passes. Null or shorter input
     * returns false and logs SE0001.
     */
    public static boolean hasValidPadding(final String credentials) {
        boolean hasValidPadding = false;
        if (credentials != null) {
            final int offset = credentials.length() - 16;
            if (offset >= 0) {
                final String paddingData = credentials.substring(offset);
                hasValidPadding = paddingData.toUpperCase(Locale.US).startsWith("80");
            }
            else {
                Logger2.logError("SE0001", "decrypted data incorrect length");
            }
        }
        else {
            Logger2.logError("SE0001", "decrypted data is null");
        }
        return hasValidPadding;
    }

    /**
     * Even-length hex gets "80" followed by "00" pairs until the length is a multiple of 16. For
     * example, 32 characters become 34 with the 80, then 48 after seven 00s. Odd-length input
     * returns null, and a null argument throws at length().
     */
    public static String addPadding(final String dataToPad) {
        String paddedData = null;
        final boolean isHex = dataToPad.length() % 2 == 1;
        if (!isHex) {
            paddedData = StringHelper.combine(dataToPad, "80");
        }
        else {
            return paddedData;
        }
        while (paddedData.length() % 16 != 0) {
            paddedData = StringHelper.combine(paddedData, "00");
        }
        return paddedData;
    }

    /**
     * Reverses addPadding within the last 16 characters: it cuts at the last "80" there and keeps
     * everything before it. For example, "00112233445566778000000000000000" has last block
     * "8000000000000000", so the 80 is at index 0 and "0011223344556677" is returned. Input
     * shorter than 16 characters makes substring throw.
     */
    public static String removePadding(final String clearCredentials) {
        if (clearCredentials == null) {
            Logger2.logError("com.quamera.nofsdk.o.i1", "[removePadDataforDes3] data is null");
            return null;
        }
        String paddedBlock = clearCredentials.substring(clearCredentials.length() - 16, clearCredentials.length());
        final int paddingIndex = paddedBlock.toUpperCase(Locale.US).lastIndexOf("80");
        if (paddingIndex == -1) {
            Logger2.logError("com.quamera.nofsdk.o.i1", "[removePadDataforDes3] Does not contain 80 at the end");
            return null;
        }
        paddedBlock = paddedBlock.substring(0, paddingIndex);
        return clearCredentials.substring(0, clearCredentials.length() - 16) + paddedBlock;
    }

    /**
     * Tries three sources in order: the cache, the stored KEK hex, and finally a fresh derivation.
     * Each success leaves the KEK under "KEK" in KeyCache; a failed derivation returns without
     * caching it.
     */
    public static void ensureKekLoaded() throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
        if (skbProvider == null) {
            throw new SecureServiceProviderNotInitializedException();
        }
        if (KeyCache.get("KEK") != null) {
            Logger2.logDebug("com.quamera.nofsdk.o.i1", "KEK already in cache");
            return;
        }
        final String kek = SystemParam.getKEK();
        if (kek != null) {
            Logger2.logDebug("com.quamera.nofsdk.o.i1", "found KEK but not in cache");
            try {
                final SecretKey importedKek = skbProvider.importKeyBytes("DESede", HexUtils.decodeHex(kek));
                final DekStore kekStore = new DekStore();
                kekStore.storeKey(importedKek, skbProvider);
                KeyCache.cache.put("KEK", kekStore);
                return;
            }
            catch (Exception e) {
                // A failed import is only logged and falls through to deriving a new KEK.
                Logger2.logException("com.quamera.nofsdk.o.i1", e);
            }
        }
        // A missing salt is only logged; generateKek creates its own salt regardless.
        if (SystemParam.getSalt() == null) {
            Logger2.logDebug("com.quamera.nofsdk.o.i1", "Null salt");
        }
        // The device id is checked here because generateKek calls toCharArray on it without a null
        // check.
        if (HceSdkManager.instance.deviceIdProvider.getDeviceId() == null) {
            Logger2.logDebug("com.quamera.nofsdk.o.i1", "Null deviceid");
            throw new SecureServiceProviderNotInitializedException();
        }
        // Derives a new KEK with a new salt; it does not reproduce any KEK that existed before.
        generateKek();
    }

    /**
     * Does not load the key; if keyName is not cached, cipherDesEdeCbc hits a null key, logs and
     * returns null. Mode 2 selects decryption.
     */
    public static String decryptWithKeyName(final String keyName, final String encryptedString) {
        final DekStore keyToDecrypt = KeyCache.get(keyName);
        return cipherDesEdeCbc(keyToDecrypt, encryptedString, 2);
    }

    /**
     * Skips work while the configured interval has not elapsed. Otherwise, under KeyCache.LOCK, it
     * decrypts every card with DEK1 or its backup and every token with DEK2 or its backup. It
     * rotates the keys unless a backup was needed, then re-encrypts and saves all records in one
     * transaction.
     */
    public static void reEncryptDb() throws SecureServiceProviderNotInitializedException {
            Date lastEncrypt = null;
            try {
                // A database failure is treated the same as a missing date, so re-encryption goes
                // ahead.
                lastEncrypt = SystemParam.getDateParameter("LAST_DB_ENCRYPT");
            }
            catch (DBNotInitialisedException e) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "DB is not initialised");
                lastEncrypt = null;
            }
            catch (SQLException e) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "DB is not initialised");
                lastEncrypt = null;
            }
            // With no recorded date the interval check is skipped and re-encryption proceeds
            // immediately.
            if (lastEncrypt == null) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "No record of last encrypt date in system param");
            }
            else {
                final Date now = new Date();
                // Elapsed time in seconds. For example, with an interval of 86400 and 3600 seconds
                // elapsed, the method returns without work.
                final long timeDiff = (now.getTime() - lastEncrypt.getTime()) / 1000L;
                final HceSdkManager instance = HceSdkManager.instance;
                // The interval is honoured only when both the manager instance and its payment
                // provider exist; when either is missing, the method logs and re-encrypts anyway.
                if (instance != null) {
                    if (instance.paymentProvider != null) {
                        if (HCEConfiguration.getDBReencryptInterval() > timeDiff) {
                            return;
                        }
                    }
                    else {
                        Logger2.logError("com.quamera.nofsdk.o.i1", "No config service");
                    }
                }
                else {
                    Logger2.logError("com.quamera.nofsdk.o.i1", "null hceapi instance");
                }
            }
            Logger2.logDebug("com.quamera.nofsdk.o.i1", "going to enter synchronized block in reEncryptDB() on lock " + KeyCache.LOCK);
            // Holding LOCK for the whole run keeps other callers that synchronize on LOCK, such as
            // decryptCardData's key loading, from using keys mid-rotation.
            synchronized (KeyCache.LOCK) {
                Logger2.logDebug("com.quamera.nofsdk.o.i1", "Gotten lock " + KeyCache.LOCK);
                try {
                    if (DB.getInstance() != null) {
                        // A new local object is the monitor handed to loadDekIntoCache; callers
                        // are already serialized by the outer LOCK.
                        final Object cacheLock = new Object();
                        // All four keys are reloaded from their stored wrapped values, so the
                        // cache matches what is persisted before any record is touched.
                        loadDekIntoCache("DEK1", cacheLock);
                        loadDekIntoCache("DEK1_BACKUP", cacheLock);
                        loadDekIntoCache("DEK2", cacheLock);
                        loadDekIntoCache("DEK2_BACKUP", cacheLock);
                        Logger2.logDebug("com.quamera.nofsdk.o.i1", "gotten the old DEKs");
                        final List<CardData> cards = DB.getInstance().getAllCardData();
                        // Set when any record decrypts with a backup key; the transaction then
                        // skips rotation and re-encrypts under the existing DEK1 and DEK2.
                        boolean backupUsed = false;
                        boolean isTlvs = false;
                        boolean isTrack2Discret = false;
                        if (cards != null && !cards.isEmpty()) {
                            for (int x = 0; x < cards.size(); ++x) {
                                final CardData card = cards.get(x);
                                if (card != null) {
                                    final String hashHex = card.getHashHex();
                                    final String saltHex = card.getSaltHex();
                                    // Presence is noted before decryption so the padding check
                                    // below applies only to fields that held data.
                                    isTlvs = (card.getEncryptedTLVs() != null);
                                    isTrack2Discret = (card.getTrack2DiscretionaryData() != null);
                                    if (hashHex != null && saltHex != null) {
                                        final byte[] saltBytes = HexUtils.decodeHex(saltHex);
                                        final String hash1 = hashWithKey("DEK1", saltBytes);
                                        final String hash2 = hashWithKey("DEK1_BACKUP", saltBytes);
                                        // The stored hash identifies the key: a match against DEK1
                                        // chooses the current key, otherwise DEK1_BACKUP is tried.
                                        // When neither matches, the fields stay encrypted and then
                                        // face the padding check.
                                        if (hash1 != null && hash1.toUpperCase(Locale.US).equalsIgnoreCase(hashHex)) {
                                            card.setEncryptedTLVs(decryptWithKeyName("DEK1", card.getEncryptedTLVs()));
                                            card.setTrack2DiscretionaryData(decryptWithKeyName("DEK1", card.getTrack2DiscretionaryData()));
                                        }
                                        else if (hash2 != null && hashHex.toUpperCase(Locale.US).equals(hash2)) {
                                            card.setEncryptedTLVs(decryptWithKeyName("DEK1_BACKUP", card.getEncryptedTLVs()));
                                            card.setTrack2DiscretionaryData(decryptWithKeyName("DEK1_BACKUP", card.getTrack2DiscretionaryData()));
                                            backupUsed = true;
                                        }
                                    }
                                    else {
                                        // Records with no salt or hash are taken to be under DEK1.
                                        card.setEncryptedTLVs(decryptWithKeyName("DEK1", card.getEncryptedTLVs()));
                                        card.setTrack2DiscretionaryData(decryptWithKeyName("DEK1", card.getTrack2DiscretionaryData()));
                                    }
                                    // Any field without a valid padding block ends the whole run
                                    // before the transaction. Decrypted values exist only in
                                    // memory, so nothing is written; the finally block still logs.
                                    if (isTlvs && !hasValidPadding(card.getEncryptedTLVs())) {
                                        return;
                                    }
                                    if (isTrack2Discret && !hasValidPadding(card.getTrack2DiscretionaryData())) {
                                        return;
                                    }
                                }
                            }
                        }
                        Logger2.logDebug("com.quamera.nofsdk.o.i1", "decrypted card data");
                        // Tokens follow the same pattern as cards, but use DEK2 and its backup.
                        final List<TokenData> tokens = DB.getInstance().getAllTokenData();
                        if (tokens != null && !tokens.isEmpty()) {
                            for (int x = 0; x < tokens.size(); ++x) {
                                final TokenData token = tokens.get(x);
                                if (token != null) {
                                    final String hashHex = token.getHashHex();
                                    final String saltHex = token.getSaltHex();
                                    isTlvs = (token.getEncryptedTLVs() != null);
                                    // Tokens with no salt or hash are taken to be under DEK2.
                                    if (hashHex == null || saltHex == null) {
                                        token.setEncryptedTLVs(decryptWithKeyName("DEK2", token.getEncryptedTLVs()));
                                    }
                                    else {
                                        final byte[] saltBytes = HexUtils.decodeHex(saltHex);
                                        final String hash1 = hashWithKey("DEK2", saltBytes);
                                        final String hash2 = hashWithKey("DEK2_BACKUP", saltBytes);
                                        if (hash1 != null && hashHex.toUpperCase(Locale.US).equals(hash1)) {
                                            token.setEncryptedTLVs(decryptWithKeyName("DEK2", token.getEncryptedTLVs()));
                                        }
                                        else if (hash2 != null && hashHex.toUpperCase(Locale.US).equals(hash2)) {
                                            token.setEncryptedTLVs(decryptWithKeyName("DEK2_BACKUP", token.getEncryptedTLVs()));
                                            backupUsed = true;
                                        }
                                    }
                                    if (isTlvs && !hasValidPadding(token.getEncryptedTLVs())) {
                                        return;
                                    }
                                }
                            }
                        }
                        Logger2.logDebug("com.quamera.nofsdk.o.i1", "decrypted LUKs");
                        // Copied to a final local so the anonymous Callable can read it.
                        final boolean usedBackup = backupUsed;
                        // Rotate the DEKs (unless a backup DEK was still in use) and re-encrypt everything in one transaction.
                        com.j256.ormlite.misc.TransactionManager.callInTransaction(DB.getInstance().getDbHelper().getConnectionSource(), new Callable<Object>() {
                            @Override
                            public final Object call() throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
                                // Rotation copies the current DEKs into the backup slots and
                                // removes the current ones. generateKek then derives a new KEK,
                                // and storeEncryptedDeks creates new DEK1 and DEK2 and wraps all
                                // four under the new KEK. The order matters: wrapping reads the
                                // KEK from the cache.
                                if (!usedBackup) {
                                    // Cleared here; generateKek writes a new salt immediately
                                    // after.
                                    SystemParam.setSalt("");
                                    final DekStore dek1Value = KeyCache.get("DEK1");
                                    KeyCache.cache.put("DEK1_BACKUP", dek1Value);
                                    final DekStore dek2Value = KeyCache.get("DEK2");
                                    KeyCache.cache.put("DEK2_BACKUP", dek2Value);
                                    KeyCache.cache.invalidate("DEK1");
                                    KeyCache.cache.invalidate("DEK2");
                                    Logger2.logDebug("com.quamera.nofsdk.o.i1", "invalidated DEKs");
                                    generateKek();
                                    storeEncryptedDeks();
                                }
                                // Reloaded from the newly stored wrapped values so the keys used
                                // below are the ones that were persisted.
                                loadDekIntoCache("DEK1", cacheLock);
                                loadDekIntoCache("DEK2", cacheLock);
                                loadDekIntoCache("DEK1_BACKUP", cacheLock);
                                loadDekIntoCache("DEK2_BACKUP", cacheLock);
                                Logger2.logDebug("com.quamera.nofsdk.o.i1", "gotten new DEKs");
                                final SecureRandom random = new SecureRandom();
                                // Fields still carry their 80 00 padding from decryption, so
                                // re-encrypting them keeps the layout that decryptTokenField
                                // expects.
                                for (int x = 0; x < cards.size(); ++x) {
                                    final CardData card = cards.get(x);
                                    card.setEncryptedTLVs(encryptWithKeyName("DEK1", card.getEncryptedTLVs()));
                                    card.setTrack2DiscretionaryData(encryptWithKeyName("DEK1", card.getTrack2DiscretionaryData()));
                                    // A fresh 16-byte salt and the hash of salt plus DEK1's check
                                    // value let decryptCardData find DEK1 for this record later.
                                    final byte[] nounce = new byte[16];
                                    random.nextBytes(nounce);
                                    card.setSaltHex(HexUtils.bytesToHex(nounce));
                                    card.setHashHex(hashWithKey("DEK1", nounce));
                                    DB.getInstance().updateCardData(card);
                                }
                                Logger2.logDebug("com.quamera.nofsdk.o.i1", "done encrypt card data with DEK1");
                                for (int x = 0; x < tokens.size(); ++x) {
                                    final TokenData token = tokens.get(x);
                                    // Tokens get the same treatment under DEK2, with their own
                                    // salt and hash.
                                    token.setEncryptedTLVs(encryptWithKeyName("DEK2", token.getEncryptedTLVs()));
                                    final byte[] nounce = new byte[16];
                                    random.nextBytes(nounce);
                                    token.setSaltHex(HexUtils.bytesToHex(nounce));
                                    token.setHashHex(hashWithKey("DEK2", nounce));
                                    DB.getInstance().updateTokenData(token);
                                }
                                Logger2.logDebug("com.quamera.nofsdk.o.i1", "done encrypt LUKs with DEK2");
                                // Updated only when the transaction body gets this far, which
                                // restarts the interval.
                                SystemParam.setDateParameter("LAST_DB_ENCRYPT", new Date());
                                return Boolean.TRUE;
                            }
                        });
                    }
                    else {
                        Logger2.logError("com.quamera.nofsdk.o.i1", "NO DB instance");
                        return;
                    }
                }
                catch (DBNotInitialisedException e) {
                    Logger2.logError("com.quamera.nofsdk.o.i1", "DB not intiialised exception when re-encrypting DB");
                }
                catch (SQLException e) {
                    Logger2.logError("com.quamera.nofsdk.o.i1", "SQL exception when re-encrypt DB");
                }
                finally {
                    Logger2.logDebug("com.quamera.nofsdk.o.i1", "In finally block for re-encrypt");
                }
                Logger2.logDebug("com.quamera.nofsdk.o.i1", "going to exist synchronized block on lock " + KeyCache.LOCK);
            }
    }

    /**
     * Gives a token a fresh 16-byte salt and a DEK2 hash, changing only the object without saving
     * it. The token should already be encrypted with the cached DEK2. If DEK2 is not cached the
     * hash is null, and decryptTokenData then falls back to DEK2 anyway.
     */
    public static void rotateTokenSalt(final TokenData data) {
        final byte[] saltBytes = new byte[16];
        random.nextBytes(saltBytes);
        data.setSaltHex(HexUtils.bytesToHex(saltBytes));
        data.setHashHex(hashWithKey("DEK2", saltBytes));
    }

    /**
     * Null or empty input returns null. Otherwise the provider decrypts in CBC with no padding and
     * a zero 16-byte IV, and any exception is logged and yields null.
     */
    public static String unwrapWithWbk(final String stringToUnWrap) {
        if (stringToUnWrap == null || stringToUnWrap.isEmpty()) {
            return null;
        }
        try {
            final byte[] iv = new byte[16];
            return skbProvider.decryptWithWBKWithPadding(stringToUnWrap, iv, "CBC", "NoPadding");
        }
        catch (Exception e) {
            Logger2.logException("com.quamera.nofsdk.o.i1", e);
            return null;
        }
    }

    /**
     * Creates a key only when dekName is not already cached, and returns null in that case or on
     * failure. On success the new key is cached under dekName and its KEK-wrapped hex is returned.
     */
    public static String generateEncryptedDek(final String dekName) {
        Logger2.logDebug("com.quamera.nofsdk.o.i1", "IN generate dek encrypted by kek : " + dekName);
        if (KeyCache.get(dekName) == null) {
            final byte[] newDek = new byte[16];
            random.nextBytes(newDek);
            // Set the odd-parity bit of every DES key byte.
            for (int i = 0; i < 16; ++i) {
                final byte byte1 = newDek[i];
                // Folds bits 1 to 7 into bit 0, giving their parity, and the XOR with 1 inverts
                // it. For 0x00 the fold is 0 and the new bit 0 is 1, giving 0x01; for 0x02 the
                // fold is 1, bit 0 becomes 0, and the byte stays 0x02. Either way the byte ends
                // with an odd number of set bits.
                byte parity = (byte)(byte1 >> 1 ^ byte1 >> 2 ^ byte1 >> 3 ^ byte1 >> 4 ^ byte1 >> 5 ^ byte1 >> 6 ^ byte1 >> 7);
                parity = (byte)(parity ^ 0x1);
                // Clears bit 0 and puts the computed parity bit there.
                newDek[i] = (byte)((byte1 & 0xFFFFFFFE) | ((parity & 0x1) << 0));
            }
            final DekStore dekStore = new DekStore();
            try {
                final SecretKey protectedSecret = skbProvider.getSKBProtectedDESede(newDek);
                dekStore.storeKey(protectedSecret, skbProvider);
                KeyCache.cache.put(dekName, dekStore);
                // Passing true makes a wrapping failure get logged.
                return encryptKeyWithKek(dekName, true);
            }
            catch (Exception e) {
                Logger2.logException("com.quamera.nofsdk.o.i1", e);
            }
        }
        return null;
    }

    /**
     * Single DES in ECB mode with no padding, working on hex in and hex out. The key must decode
     * to 8 bytes and the data to a multiple of 8 bytes; otherwise the cipher throws, the exception
     * is logged and null is returned.
     */
    public static String encryptDesEcb(String packetKeyHex, String dataHex) {
        byte[] packetKeyBytes = HexUtils.decodeHex(packetKeyHex);
        byte[] dataBytes = HexUtils.decodeHex(dataHex);
        try {
            SecretKey key = new SecretKeySpec(packetKeyBytes, "DES");
            Cipher c = Cipher.getInstance("DES/ECB/NoPadding");

            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = c.doFinal(dataBytes);
            return HexUtils.bytesToHex(encrypted);
        } catch (Exception e) {
            Logger2.logException("com.quamera.nofsdk.o.i1", e);
        }
        return null;
    }

    /**
     * Loads DEK1 and DEK1_BACKUP if they are not cached. An empty issuer id or ciphertext is only
     * logged. The record's salt and hash then pick the key, and null is returned when neither
     * key's hash matches.
     */
    public static String decryptCardData(final NOFCardData cardData) throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
    	if (cardData != null) {
    		if (KeyCache.get("DEK1") == null) {
    			loadDekIntoCache("DEK1", KeyCache.LOCK);
    		}
    		if (KeyCache.get("DEK1_BACKUP") == null) {
    			loadDekIntoCache("DEK1_BACKUP", KeyCache.LOCK);
    		}
    		final String issuerId = cardData.getIssuerID();
    		final String encryptedTlv = cardData.getEncryptedTLVs();
    		if (issuerId == null || issuerId.isEmpty()) {
    			Logger2.logError("com.quamera.nofsdk.o.i1", "[decryptCardData] Null or empty issuer ID");
    		}
    		if (encryptedTlv == null || encryptedTlv.isEmpty()) {
    			Logger2.logError("com.quamera.nofsdk.o.i1", "[decryptCardData] Null or empty cipher text");
    		}
    		final String saltHex = cardData.getSaltHex();
    		final String hashHex = cardData.getHashHex();
    		if (hashHex != null && saltHex != null) {
    			final byte[] saltBytes = HexUtils.hexToBytes(saltHex);
    			final String hash1 = hashWithKey("DEK1", saltBytes);
    			if (hash1 != null && hash1.toUpperCase(Locale.US).equalsIgnoreCase(hashHex)) {
    				return decryptTokenField(encryptedTlv, "DEK1");
    			}
    			final String hash2 = hashWithKey("DEK1_BACKUP", saltBytes);
    			if (hash2 != null && hash2.toUpperCase(Locale.US).equalsIgnoreCase(hashHex)) {
    				return decryptTokenField(encryptedTlv, "DEK1_BACKUP");
    			}
    		}
    		else {
    			// Without salt and hash, DEK1 is assumed, which matches reEncryptDb's rule for
    			// such records.
    			return decryptTokenField(encryptedTlv, "DEK1");
    		}
    	}
    	return null;
    }

    /**
     * Mirrors unwrapWithWbk: null or empty input returns null, and encryption uses CBC, no padding
     * and a zero 16-byte IV. Any exception is logged and gives null.
     */
    public static String encryptWithWbk(final String dataToWrap) {
        if (dataToWrap == null || dataToWrap.isEmpty()) {
            return null;
        }
        try {
            final byte[] iv = new byte[16];
            return skbProvider.encryptWithWBK(dataToWrap, iv, "CBC", "NoPadding");
        }
        catch (Exception e) {
            Logger2.logException("com.quamera.nofsdk.o.i1", e);
            return null;
        }
    }

    /**
     * Mode 1 encryption with a cached key and no loading; an uncached name yields null through
     * cipherDesEdeCbc.
     */
    public static String encryptWithKeyName(final String keyName, final String clearString) {
        final DekStore dek = KeyCache.get(keyName);
        return cipherDesEdeCbc(dek, clearString, 1);
    }

    /**
     * Always uses DEK1 and makes no salt or hash check.
     */
    public static String decryptWithDek1(final String encryptedString) throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
        return decryptTokenField(encryptedString, "DEK1");
    }

    /**
     * Works like decryptCardData but with DEK2 and DEK2_BACKUP, for token records.
     */
    public static String decryptTokenData(final TokenData data) throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
        if (data != null) {
            if (KeyCache.get("DEK2") == null) {
                loadDekIntoCache("DEK2", KeyCache.LOCK);
            }
            if(KeyCache.get("DEK2_BACKUP") == null) {
            	loadDekIntoCache("DEK2_BACKUP", KeyCache.LOCK);
            }
            final String issuerId = data.getIssuerID();
            final String encryptedTlv = data.getEncryptedTLVs();
            if (issuerId == null || issuerId.isEmpty()) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "[decryptCardData] Null or empty issuer ID");
            }
            if (encryptedTlv == null || encryptedTlv.isEmpty()) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "[decryptCardData] Null or empty cipher text");
            }
            final String saltHex = data.getSaltHex();
            final String hashHex = data.getHashHex();
            if (hashHex != null && saltHex != null) {
            	final byte[] saltBytes = HexUtils.hexToBytes(saltHex);
                final String hash1 = hashWithKey("DEK2", saltBytes);
                if (hash1 != null && hash1.toUpperCase(Locale.US).equalsIgnoreCase(hashHex)) {
                    return decryptTokenField(encryptedTlv, "DEK2");
                }
                final String hash2 = hashWithKey("DEK2_BACKUP", saltBytes);
                if (hash2 != null && hash2.toUpperCase(Locale.US).equalsIgnoreCase(hashHex)) {
                    return decryptTokenField(encryptedTlv, "DEK2_BACKUP");
                }
            }
            else {
                return decryptTokenField(encryptedTlv, "DEK2");
            }
        }
        return null;
    }

    /**
     * Imports raw DESede bytes as a provider key in a new DekStore without caching it.
     * loadDekIntoCache uses it for both KEKs and unwrapped DEKs. Provider exceptions propagate to
     * the caller.
     */
    public static DekStore importKek(byte[] kekToImport) throws SKBException, IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, InvalidKeySpecException {
        final SecretKey importedKek = skbProvider.importKeyBytes("DESede", kekToImport);
        final DekStore kek = new DekStore();
        kek.storeKey(importedKek, skbProvider);
        return kek;
    }

    // Unwraps the stored DEK with the KEK (from preferences, system params or a fresh derivation) and caches it.
    public static void loadDekIntoCache(final String dekName, final Object lock) throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
        Logger2.logDebug("com.quamera.nofsdk.o.i1", "trying to enter method decryptKeyEncryptedByKEKToCache synchronized on " + lock);
        // Callers pass KeyCache.LOCK or a private object; the lock serializes only callers that
        // share the same monitor.
        synchronized (lock) {
            Logger2.logDebug("com.quamera.nofsdk.o.i1", "in synchronized block on " + lock);
            String encryptedDekHex = null;
            // Names are matched case-insensitively. Any other name leaves encryptedDekHex null, so
            // the error branch is taken.
            if ("DEK1".equalsIgnoreCase(dekName)) {
                encryptedDekHex = SystemParam.getEncryptedDEK1();
            }
            else if ("DEK2".equalsIgnoreCase(dekName)) {
                encryptedDekHex = SystemParam.getEncryptedDEK2();
            }
            else if ("DEK1_BACKUP".equalsIgnoreCase(dekName)) {
                encryptedDekHex = SystemParam.getEncryptedDEK1Backup();
            }
            else if ("DEK2_BACKUP".equalsIgnoreCase(dekName)) {
                encryptedDekHex = SystemParam.getEncryptedDEK2Backup();
            }
            if (encryptedDekHex != null) {
                DekStore masterkey = KeyCache.get("KEK");
                // With no cached KEK, a KEY_WRAPPED_KEK preference takes priority. When it unwraps
                // the DEK, it is cached as the KEK and also persisted as the KEK system param.
                if (masterkey == null) {
                    try {
                        final String kekPrefValue = WalletBinding.getPreference(NetspayService.getInstance().getContext(), "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK");
                        if (kekPrefValue != null) {
                            final DekStore stagedkek = importKek(HexUtils.decodeHex(kekPrefValue));
                            final String dekPadded = cipherDesEdeCbc(stagedkek, encryptedDekHex, 2);
                            final String stageddek = removePadding(dekPadded);
                            final DekStore deksecret = importKek(HexUtils.decodeHex(stageddek));
                            KeyCache.cache.put(dekName, deksecret);
                            masterkey = stagedkek;
                            KeyCache.cache.put("KEK", masterkey);
                            SystemParam.setKEK(kekPrefValue);
                            return;
                        }
                    }
                    catch (Exception e) {}
                }
                // Second source: the stored KEK hex. On success both the KEK and the DEK are
                // cached.
                if (masterkey == null) {
                    try {
                        final String kek = SystemParam.getKEK();
                        if (kek != null) {
                            final DekStore stagedKek = importKek(HexUtils.decodeHex(kek));
                            final String dekPadded = cipherDesEdeCbc(stagedKek, encryptedDekHex, 2);
                            final String stagedDek = removePadding(dekPadded);
                            final DekStore deksecret = importKek(HexUtils.decodeHex(stagedDek));
                            masterkey = stagedKek;
                            KeyCache.cache.put(dekName, deksecret);
                            KeyCache.cache.put("KEK", masterkey);
                            return;
                        }
                    }
                    catch (Exception e) {}
                }
                // Last resort. ensureKekLoaded may derive a KEK from a new salt, and the
                // decryption below then uses whatever KEK is cached.
                if (masterkey == null) {
                    ensureKekLoaded();
                    masterkey = KeyCache.get("KEK");
                }
                try {
                    final DekStore deksecret = new DekStore();
                    // The stored value is padded key hex under the KEK; after decrypting and
                    // stripping the padding, the bytes are imported as a DESede key.
                    String decrypted = cipherDesEdeCbc(masterkey, encryptedDekHex, 2);
                    decrypted = removePadding(decrypted);
                    final byte[] keyBytes = HexUtils.decodeHex(decrypted);
                    final SecretKey key = skbProvider.importKeyBytes("DESede", keyBytes);
                    deksecret.storeKey(key, skbProvider);
                    KeyCache.cache.put(dekName, deksecret);
                }
                catch (Exception ex) {
                    Logger2.logException("com.quamera.nofsdk.o.i1", ex);
                }
            }
            else {
                Logger2.logError("com.quamera.nofsdk.o.i1", dekName + " is null !!! ");
            }
        }
    }

    /**
     * The key hex must decode to at least 16 bytes, and bytes past 16 are ignored. Key expansion
     * runs before the try, so a shorter key throws to the caller instead of returning null. Data
     * must be a multiple of 8 bytes because no padding is used.
     */
    public static String encryptDesEdeEcb(String encryptionKeyHex, String dataHex) {
        String encodedHex = null;
        byte[] encryptionKeyBytes = HexUtils.decodeHex(encryptionKeyHex);
        // Expand the double-length key to K1|K2|K1.
        byte[] actualKeyBytes = new byte[24];
        System.arraycopy(encryptionKeyBytes, 0, actualKeyBytes, 0, 16);
        System.arraycopy(encryptionKeyBytes, 0, actualKeyBytes, 16, 8);
        byte[] dataBytes = HexUtils.decodeHex(dataHex);
        try {
            SecretKey key = new SecretKeySpec(actualKeyBytes, "DESede");
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");

            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = c.doFinal(dataBytes);
            encodedHex = HexUtils.bytesToHex(encrypted);
        } catch (Exception e) {
            Logger2.logException("com.quamera.nofsdk.o.i1", e);
        }
        return encodedHex;
    }

    /**
     * All four DEKs are loaded whichever one is asked for. The field is decrypted with the named
     * DEK, its 80 00 padding is stripped, and the provider's decryptWithWKB with a zero 16-byte IV
     * removes the inner layer. Null input, an uncached key or any failure returns null.
     */
    public static String decryptTokenField(final String encryptedTokenField, final String dekName) throws DBNotInitialisedException, SecureServiceProviderNotInitializedException, SQLException {
        if (encryptedTokenField != null) {
            final Object cacheLock = KeyCache.LOCK;
            if (KeyCache.get("DEK1") == null) {
                loadDekIntoCache("DEK1", cacheLock);
            }
            if (KeyCache.get("DEK1_BACKUP") == null) {
                loadDekIntoCache("DEK1_BACKUP", cacheLock);
            }
            if (KeyCache.get("DEK2") == null) {
                loadDekIntoCache("DEK2", cacheLock);
            }
            if (KeyCache.get("DEK2_BACKUP") == null) {
                loadDekIntoCache("DEK2_BACKUP", cacheLock);
            }
            final DekStore theDek = KeyCache.get(dekName);
            if (theDek != null) {
                String clearString = cipherDesEdeCbc(theDek, encryptedTokenField, 2);
                if (clearString != null) {
                    clearString = removePadding(clearString);
                }
                else {
                    Logger2.logError("com.quamera.nofsdk.o.i1", "Null clear Text in decrypt Token Data");
                    return null;
                }
                try {
                    return skbProvider.decryptWithWKB(clearString, new byte[16]);
                }
                catch (Exception e) {
                    Logger2.logException("com.quamera.nofsdk.o.i1", e);
                }
            }
        }
        return null;
    }

    /**
     * Moves ciphertext from inkey to the cached key named by encryptKeyName by decrypting and then
     * encrypting again, with no padding change between the two steps. A missing target key returns
     * null; a null ciphertext is only logged.
     */
    public static String reencryptWithKey(final DekStore inkey, final String encryptKeyName, final String keyEncryptedCipherText) {
        final DekStore encryptKey = KeyCache.get(encryptKeyName);
        if (encryptKey == null) {
            Logger2.logError("com.quamera.nofsdk.o.i1", "[decryptAndReEncryptUsingDEK] null encryptKey");
            return null;
        }
        if (keyEncryptedCipherText == null) {
            Logger2.logError("com.quamera.nofsdk.o.i1", "[decryptWithKey1EncryptWithKey2] null cipherText");
        }
        final String clearText = cipherDesEdeCbc(inkey, keyEncryptedCipherText, 2);
        return cipherDesEdeCbc(encryptKey, clearText, 1);
    }

    /**
     * Exports the named cached key's raw bytes, pads their hex with addPadding, and encrypts them
     * under the cached KEK. Any failure, including a missing key or KEK, returns null. The boolean
     * only decides whether the exception is logged.
     */
    public static String encryptKeyWithKek(final String keyToEncryptName, final boolean success) {
        Logger2.logDebug("com.quamera.nofsdk.o.i1", "encryptKeyWithKeyEncryptionKey keyname:" + keyToEncryptName + " using kekname:" + "KEK");
        final DekStore key = KeyCache.get(keyToEncryptName);
        final DekStore kek = KeyCache.get("KEK");
        try {
            final byte[] keyBytes = skbProvider.export("DESede", key.key);
            final String keyHex = HexUtils.bytesToHex(keyBytes);
            final String paddedKeyHex = addPadding(keyHex);
            return cipherDesEdeCbc(kek, paddedKeyHex, 1);
        }
        catch (Exception e) {
            if (success) {
                Logger2.logException("com.quamera.nofsdk.o.i1", e);
            }
            return null;
        }
    }

    // mode 1 encrypts, mode 2 decrypts; any other mode yields null.
    public static String cipherDesEdeCbc(final DekStore dek, final String clearString, final int mode) {
        try {
            // A zero 8-byte IV, one DES block, is used for every call in both directions.
            final byte[] ivBytes = new byte[8];
            // A null input is only logged; it still reaches the provider, whose failure is caught
            // below.
            if (clearString == null) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "[des3cipherCBC] Null cipherText");
            }
            if (mode == 1) {
                return skbProvider.encrypt(clearString, "DESede/CBC/NoPadding", dek.key, ivBytes);
            }
            if (mode == 2) {
                return skbProvider.decrypt(clearString, "DESede/CBC/NoPadding", dek.key, ivBytes);
            }
        }
        catch (Exception e) {
            // The extra checks log which input was null to help tell a missing key from missing
            // data.
            Logger2.logError("com.quamera.nofsdk.o.i1", TextBuilder.createBuilder("error in crypto ").append(e.getMessage()).toString());
            Logger2.logException("com.quamera.nofsdk.o.i1", e);
            if (clearString == null) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "Null cipher text");
            }
            if (dek == null) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "Null key object");
            }
            else if (dek.key == null) {
                Logger2.logError("com.quamera.nofsdk.o.i1", "Null secret key");
            }
        }
        return null;
    }


    /**
     * Returns the provider's SHA-256 of the salt followed by the decoded check value of the cached
     * key. Stored record hashes are compared against it to tell which key encrypted the record.
     * Null is returned for a null salt, an uncached key or any failure.
     */
    public static String hashWithKey(final String dekName, final byte[] saltBytes) {
        DekStore dek = null;
        if (saltBytes != null) {
            try {
                dek = KeyCache.get(dekName);
                if (dek != null) {
                    return skbProvider.sha256(HexUtils.concat(saltBytes, HexUtils.decodeHex(dek.kcv)));
                }
            }
            catch (Exception e) {
                Logger2.logException("com.quamera.nofsdk.o.i1", e);
            }
        }
        return null;
    }
}
