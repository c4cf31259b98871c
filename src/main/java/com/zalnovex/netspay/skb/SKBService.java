/*
 * Puts the SKB engine behind the BaseCrypto interface as a process-wide singleton: initialize
 * registers the engine's providers, binds the device id and builds a short-lived key cache, and
 * getInstance then returns that object. store persists keys as an exported hex blob plus an
 * algorithm name in preferences. retrieve reads them back through a cache whose loader re-imports
 * them via loadToCache and importKeyBytes. initializeWBK creates the wallet binding key once and
 * needs getA to have made the EC key pair first; resetWBK wipes it with the KEK and DEK state,
 * then rebuilds the DEKs.
 */
package com.zalnovex.netspay.skb;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.google.common.cache.CacheLoader;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.KeyCache;
import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.TextBuilder;
import com.selrifen.skb.Engine;
import com.selrifen.skb.provider.SkbEcParameterSpec;
import com.selrifen.skb.provider.SkbExportedKeySpec;
import com.selrifen.skb.provider.SkbHighSpeedAesProvider;
import com.selrifen.skb.provider.SkbProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

public class SKBService extends BaseCrypto {

    /**
     * Cached keys expire one second after loading, so retrieve calls more than a second apart
     * re-import the key from preferences.
     */
    private static final long CACHE_EXPIRY_MILLISECONDS = 1000;
    private static final int MAX_CACHE_SIZE = 10;
    private static String LOGTAG = SKBService.class.getName();
    /**
     * Set once by initialize and never cleared, so the first context and uid passed stay in use
     * for the life of the process.
     */
    private static SKBService INSTANCE;

    private Context context;
    private KeyPair myKeyPair;
    private LoadingCache cache;


    private SKBService(Context context, String cid) throws SKBException {
        super("selriFen");
        this.context = context;
        try {
            // Security.addProvider leaves the list unchanged when a provider of the same name is
            // already installed, so these registrations never add duplicates.
            Security.addProvider(new SkbProvider());
            Security.addProvider(new SkbHighSpeedAesProvider());
            Logger2.logDebug(LOGTAG, "Binding device");
            // The cid is bound as the engine's device id, as UTF-8 bytes, before any key is
            // created or imported.
            Engine.setDeviceId(cid.getBytes("UTF-8"));
            CacheBuilder cacheBuilder = CacheBuilder.newBuilder();
            cacheBuilder.maximumSize(MAX_CACHE_SIZE);
            cacheBuilder.expireAfterWrite(CACHE_EXPIRY_MILLISECONDS, TimeUnit.MILLISECONDS);
            // The loader turns a cache miss for an alias into a loadToCache call, so retrieve
            // never reads preferences directly.
            CacheLoader loader = new CacheLoader() {
                @Override
                public final Object load(Object key) throws SKBException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
                    String strKey = (String) key;
                    return SKBService.this.loadToCache(strKey);
                }
            };

            cache = cacheBuilder.build(loader);

        } catch (Exception e) {
            Logger2.logException(LOGTAG, e);
            // Setup failures are rethrown as SKBException carrying only the message; INSTANCE is
            // then never assigned, so getInstance keeps throwing.
            throw new SKBException(e.getMessage());
        }


    }

    public static SKBService getInstance() throws ServiceNotInitializedException {
        if (INSTANCE == null)
            throw new ServiceNotInitializedException();
        return INSTANCE;
    }

    /**
     * Re-expresses the pair's public key through the standard KeyFactory for the algorithm and
     * returns its X.509 encoding; any other format raises a RuntimeException.
     */
    private static byte[] getPublicKey(String keyAlgorithm, KeyPair keyPair) throws InvalidKeyException, NoSuchAlgorithmException {
        KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
        Key publicKey = keyFactory.translateKey(keyPair.getPublic());
        if (!publicKey.getFormat().equals("X.509"))
            throw new RuntimeException("Invalid format, X509 expected");
        return publicKey.getEncoded();
    }

    /**
     * Only the first call constructs the service; later calls return it and ignore their
     * arguments.
     */
    public static SKBService initialize(Context context, String deviceGeneratedUid) throws SKBException {
        if (INSTANCE == null) {
            INSTANCE = new SKBService(context, deviceGeneratedUid);
        }
        return INSTANCE;
    }

    /**
     * Returns the engine's exported byte form of the key, taken as an SkbExportedKeySpec from the
     * named provider's factory for wrappingAlgo.
     */
    @Override
    public byte[] export(String wrappingAlgo, SecretKey secretKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(wrappingAlgo, "selriFen");
        Logger2.logDebug(LOGTAG, "SecretKeyFactory with " + wrappingAlgo + ", selriFen");
        KeySpec keySpec = secretKeyFactory.getKeySpec(secretKey, SkbExportedKeySpec.class);
        return ((SkbExportedKeySpec) keySpec).getEncoded();

    }

    /**
     * Creates a 256-bit EC key pair on the first call and keeps it, so later calls return the same
     * public key; initializeWBK relies on this pair.
     */
    @Override
    public byte[] getA() throws InvalidKeyException, NoSuchAlgorithmException {
        if (myKeyPair == null) {
            try {
                // create the key pair generator with the SKB provider
                KeyPairGenerator myKeyPairGen = KeyPairGenerator.getInstance(KEY_AGREEMENT, provider);
                //Initialize with ECC parameters - here we use SKB specific parameter specs to set key size
                myKeyPairGen.initialize(new SkbEcParameterSpec(256));
                //Generate keyPair
                myKeyPair = myKeyPairGen.generateKeyPair();

            } catch (NoSuchAlgorithmException e) {
                Logger2.logException(LOGTAG, e);
            } catch (NoSuchProviderException e) {
                Logger2.logException(LOGTAG, e);
            } catch (Exception e) {
                Logger2.logException(LOGTAG, e);
            }
        }
        return getPublicKey("EC", myKeyPair);

    }

    @Override
    public SecretKey importKeyBytes(String importAId, byte[] wrappedKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {


        Logger2.logDebug(LOGTAG, TextBuilder.createBuilder(importAId + " ").append(HexUtils.bytesToHex(wrappedKey)).toString());

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(importAId, "selriFen");
        Logger2.logDebug(LOGTAG, "SecretKeyFactor with " + importAId + ", selriFen");
        // The wrapped bytes are tagged with the same algorithm name the factory was opened with
        // before being turned into a key.
        SkbExportedKeySpec skbExportedKeySpec = new SkbExportedKeySpec(importAId, wrappedKey);

        return secretKeyFactory.generateSecret(skbExportedKeySpec);
    }

    /**
     * One-shot: the preference flag blocks a second call until resetWBK removes it, and getA must
     * have run first, since the agreement uses its private key.
     */
    @Override
    public void initializeWBK(byte[] merchantPolicy, String wbkMDDVKCV) throws Exception {


        if (WalletBinding.getPreference(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED") != null)
            throw new WBKAlreadyInitializedException("Already initialized");

        if (myKeyPair == null) {
            throw new SKBException("Invalid State.");
        }

        PublicKey publicKey = getPublicKeyFromBytes("EC", merchantPolicy);
        KeyAgreement keyAgreement = KeyAgreement.getInstance(BaseCrypto.KEY_AGREEMENT, provider);
        keyAgreement.init(myKeyPair.getPrivate());
        keyAgreement.doPhase(publicKey, true);
        // Key agreement between this device's private key and the EC public key decoded from
        // merchantPolicy yields the secret requested as AES128.
        SecretKey wbkMDDV = keyAgreement.generateSecret("AES128");

        // The check value comes from encrypting 64 zero bytes, passed as 128 hex zeros, in CBC
        // without padding; 64 is a multiple of the 16-byte block, so no padding is needed.
        byte[] sampleBuffer = new byte[64];
        // zero IV
        byte[] iv = new byte[16];
        String encrypted = encrypt(HexUtils.bytesToHex(sampleBuffer), "AES/CBC/NoPadding", wbkMDDV, iv);
        // Only the first six hex characters, which are the first three cipher bytes, form the KCV,
        // and the comparison ignores case.
        String kcv = encrypted.substring(0, 6);

        if (!wbkMDDVKCV.toUpperCase(Locale.US).equalsIgnoreCase(kcv)) {
            Logger2.logDebug(LOGTAG, "KCV ERROR");
            throw new Exception("Key check value fails");
        }
        Logger2.logDebug(LOGTAG, "KCV OK");
        // The key is persisted before the flag is written, so a KCV mismatch or a store failure
        // leaves no flag and the call can be retried.
        store("ALIAS_WBK", wbkMDDV);
        WalletBinding.putPreference(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", "TRUE");

    }

    /**
     * Backs the cache loader: it reads the two preferences store wrote for this alias (ALIAS_WBK
     * needs ALIAS_WBK_ALGO and ALIAS_WBK_EXPORTED), decodes the hex and imports it. If either is
     * absent it throws SKBException, which retrieve then surfaces.
     */
    public Key loadToCache(String key) throws SKBException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {

        String algo = WalletBinding.getPreference(context, "CONFIG_SKB_SERVICE", key + "_ALGO");
        if (algo == null) {
            throw new SKBException("algo not found");
        }
        String hex = WalletBinding.getPreference(context, "CONFIG_SKB_SERVICE", key + "_EXPORTED");
        if (hex == null) {
            throw new SKBException("exported value not found");
        }

        return importKeyBytes(algo, HexUtils.decodeHex(hex));


    }

    /**
     * Undoes the wallet binding. It drops the cached WBK and its preferences, including the flag
     * that blocks initializeWBK, and the stored wrapped KEK. It also clears the cached KEK, the
     * four DEK entries, their KEK-encrypted copies and the salt.
     */
    public void resetWBK() {
        try {
            LoadingCache keyStore = cache;
            keyStore.invalidate("ALIAS_WBK");
            WalletBinding.removePreference(context, "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK");
            WalletBinding.removePreference(context, "CONFIG_SKB_SERVICE", "ALIAS_WBK_ALGO");
            WalletBinding.removePreference(context, "CONFIG_SKB_SERVICE", "ALIAS_WBK_EXPORTED");
            WalletBinding.removePreference(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED");
            keyStore = KeyCache.cache;
            keyStore.invalidate("KEK");
            keyStore = KeyCache.cache;
            keyStore.invalidate("DEK1");
            keyStore = KeyCache.cache;
            keyStore.invalidate("DEK1_BACKUP");
            keyStore = KeyCache.cache;
            keyStore.invalidate("DEK2");
            keyStore = KeyCache.cache;
            keyStore.invalidate("DEK2_BACKUP");
            SystemParam.removeParameter("SALT_FOR_KEK");
            SystemParam.removeParameter("DEK1_ENCRYPT_BY_KEK");
            SystemParam.removeParameter("DEK1_BACKUP_ENCRYPT_BY_KEK");
            SystemParam.removeParameter("DEK2_ENCRYPT_BY_KEK");
            SystemParam.removeParameter("DEK2_BACKUP_ENCRYPT_BY_KEK");


            // Runs only after every stored value is removed, so initSecurity and the DEK loads
            // start from empty storage; all four loads share KeyCache.LOCK.
            SecurityManager.initSecurity();
            Object lock = KeyCache.LOCK;
            SecurityManager.loadDekIntoCache("DEK1", lock);
            SecurityManager.loadDekIntoCache("DEK1_BACKUP", lock);
            SecurityManager.loadDekIntoCache("DEK2", lock);
            SecurityManager.loadDekIntoCache("DEK2_BACKUP", lock);
        } catch (Exception e) {
            // Any exception stops the sequence at that step and is only logged, so steps already
            // done stay done.
            Logger2.logException("SKBS0001", e);
        }


    }

    /**
     * Reuses an imported key for up to a second and otherwise reloads it with loadToCache.
     * getUnchecked reports loader failures as unchecked exceptions rather than the declared
     * ExecutionException.
     */
    @Override
    public Key retrieve(String key) throws ExecutionException {

        LoadingCache skbKeyStore = cache;
        return (Key) skbKeyStore.getUnchecked(key);
    }

    @Override
    public synchronized void store(String key, SecretKey secretKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        //update preference store

        String algo = secretKey.getAlgorithm();
        Logger2.logDebug(LOGTAG, "Key algo " + algo);
        // Any algorithm name containing AES is recorded as plain AES. That name is both saved
        // under the _ALGO suffix and used for the export whose hex goes under _EXPORTED.
        if (algo.contains("AES"))
            algo = "AES";
        LogHelper.logDebug("wbk algo ", algo, LOGTAG);
        WalletBinding.putPreference(context, "CONFIG_SKB_SERVICE", key + "_ALGO", algo);
        String logHex = HexUtils.bytesToHex(export(algo, secretKey));
        LogHelper.logDebug("wbk exported ", logHex, LOGTAG);

        WalletBinding.putPreference(context, "CONFIG_SKB_SERVICE", key + "_EXPORTED", logHex);
        Logger2.logDebug(LOGTAG, algo + " " + logHex);
        Logger2.logDebug(LOGTAG, "WBK Exported");
    }

    /**
     * Rebuilds a key from the hex of an exported blob under the given algorithm; for DES-family
     * names it also logs the key's KCV.
     */
    @Override
    public SecretKey unwrap(String hexEncryptedDek, String algorithm) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeyFactory dekfactory = SecretKeyFactory.getInstance(algorithm, provider);
        SkbExportedKeySpec deSuccess = new SkbExportedKeySpec(algorithm, HexUtils.decodeHex(hexEncryptedDek));
        SecretKey secretKey = dekfactory.generateSecret(deSuccess);
        if (algorithm.contains("DES")) {
            Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("unwrap kcv :").append(getKcvOfDek(secretKey)).toString());
        }


        return secretKey;
    }

    /**
     * Exports the key through its own algorithm's factory and returns the blob as hex, the form
     * unwrap accepts with that same algorithm name. The cast requires a SecretKey.
     */
    @Override
    public String wrap(Key key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String algorithm = key.getAlgorithm();
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(algorithm, provider);

        KeySpec keySpec = secretKeyFactory.getKeySpec((SecretKey) key, SkbExportedKeySpec.class);
        if (algorithm.contains("DES"))
            Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("wrap kcv :").append(getKcvOfDek((SecretKey) key)).toString());

        return HexUtils.bytesToHex(((SkbExportedKeySpec) keySpec).getEncoded());
    }

}
