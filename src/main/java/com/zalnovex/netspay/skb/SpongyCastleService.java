/*
 * Implements the BaseCrypto operations on the SpongyCastle JCE provider as a singleton: initialize
 * must run before getInstance, which throws until then. getA creates an in-memory P-256 key pair,
 * and initializeWBK uses its private half with a peer's public key to derive an AES-128 key,
 * checks it against a received key check value and stores it. Keys persist in a password-protected
 * KeyStore file in app-private storage whose random password and file name are kept as
 * preferences. store writes that file and retrieve reads it, both through the shared keyStore
 * field, with an in-memory key cache in front of reads.
 */
package com.zalnovex.netspay.skb;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.card.BaseCrypto;
import com.quamera.nofsdk.card.KeystoreKeyCache;
import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.WalletBinding;
import com.quamera.nofsdk.card.HexUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class SpongyCastleService extends BaseCrypto {
    /**
     * Type of the file-backed key store, taken from the platform default when the class loads.
     */
    private static final String KEYSTORE_TYPE;
    /**
     * Length in bytes of an AES-128 key and of one AES block, used here for key length, zero IVs
     * and zero plaintext.
     */
    private static final int AES_128 = 16;
    /**
     * Set once by initialize and never cleared; getInstance returns it.
     */
    private static SpongyCastleService INSTANCE;
    /**
     * Created lazily by store or retrieve and then kept, so both methods work on the same
     * in-memory copy.
     */
    private KeyStore keyStore;
    private Context context;
    /**
     * Device key pair for the agreement; created on the first getA and held only in memory, so
     * initializeWBK fails with an invalid state until getA has run on this instance.
     */
    private KeyPair myKeyPair;
    private static String LOGTAG ="com.zalnovex.netspay.skb.SpongyCastleService";
    static {
        KEYSTORE_TYPE = KeyStore.getDefaultType();
    }
    private static final int AES_256 = 32;

    /**
     * Private so that instances come only from initialize.
     */
    private SpongyCastleService(Context ctx) {
        super("SC");
        this.context = ctx;
    }

    /**
     * Derives a key check value by encrypting 16 zero bytes under the key in CBC mode without
     * padding, with a zero IV of the cipher's block size, and returns the whole ciphertext as hex.
     * Because 16 bytes fill one AES block or two DES blocks, the result is 16 bytes (32 hex
     * characters) for either kind: for example, "AES" gives a 16-byte zero IV and one encrypted
     * block.
     */
    private String getFullKcv(String algo, SecretKey key) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	Logger2.logDebug(LOGTAG, "get kcv for key with algo "+algo);
        // create an 8 or 16 zero byte IV, depending on the algorithm
        byte[] data;
        // Any algorithm name containing DES, such as DESede, takes the 8-byte block size; all
        // others are treated as 16-byte blocks.
        if (algo.indexOf("DES") >= 0) {
            data = new byte[8];
        } else {
            data = new byte[AES_128];
        }

        // 16 zero bytes in hex
        String clearDataHex = HexUtils.bytesToHex(new byte[AES_128]);

        // KCV is encryption of all 0's
        String aesCipherMode = algo + "/CBC/NoPadding";
        String cipher = encrypt(clearDataHex, aesCipherMode, key, data);

        // return hex string
        return cipher;
    }

    public static SpongyCastleService getInstance() throws ServiceNotInitializedException {
        if (INSTANCE == null) {
            throw new ServiceNotInitializedException();
        }
        return INSTANCE;
    }

    /**
     * Uses the first length bytes of the agreed secret as raw AES key material; a secret shorter
     * than length makes arraycopy throw IndexOutOfBoundsException. With the 32-byte P-256 secret
     * and length 16, bytes 0 to 15 become the key.
     */
    private SecretKey getPeerAesSecret(byte[] sharedSecret, int length) {
        byte[] sharedKey = new byte[length];
        System.arraycopy(sharedSecret, 0, sharedKey, 0, length);
        return new SecretKeySpec(sharedKey, "AES");
    }

    /**
     * Convenient method to initiate BouncyCastle crypto provider.
     *
     * @param context    activity context or application context
     */
    public static SpongyCastleService initialize(Context context) {
        // Only the first call creates the instance and registers the provider; later calls return
        // the existing instance and ignore their context.
        if (INSTANCE == null) {
            INSTANCE = new SpongyCastleService(context);
            int providerInsertIndex = 1;
            // Position 1 is the highest provider priority, so algorithm lookups without an
            // explicit provider prefer SpongyCastle.
            Security.insertProviderAt(new BouncyCastleProvider(), providerInsertIndex);
        }
        return INSTANCE;
    }

    @Override
    public byte[] export(String algo, SecretKey key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	LogHelper.logDebug("export algo is ", algo, LOGTAG);
        // Computed before storing so the alias is known; exporting the same key twice writes the
        // same alias again.
        String keyHex = this.getFullKcv(algo, key);

        // the key is stored under its KCV as alias
        store(keyHex, key);

        // The returned 16 bytes are the handle that importKeyBytes turns back into hex to find the
        // key.
        return (HexUtils.hexToBytes(keyHex));
    }

    @Override
    public byte[] getA() {
        // Generated once; later calls return the same public key, whose private half initializeWBK
        // uses.
        if (myKeyPair == null) {
            try {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_AGREEMENT, provider);
                // prime256v1 is the NIST P-256 curve.
                kpg.initialize(new ECGenParameterSpec("prime256v1"));
                myKeyPair = kpg.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
            	Logger2.logException(LOGTAG, e);
            } catch (NoSuchProviderException e) {
            	Logger2.logException(LOGTAG, e);
            } catch (Exception e) {
            	Logger2.logException(LOGTAG, e);
            }
        }
        // Returns the standard encoded form of the public key, X.509 SubjectPublicKeyInfo for an
        // EC key.
        return myKeyPair.getPublic().getEncoded();
    }

    @Override
    public SecretKey getSKBProtectedAES(byte[] keyhex) {
        return new SecretKeySpec(keyhex, "AES");
    }

    @Override
    public SecretKey importKeyBytes(String blob, byte[] keyBytes) throws SKBException, IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
    	String key = HexUtils.bytesToHex(keyBytes);
        return (SecretKey) retrieve(key);
    }

    @Override
    public void initializeWBK(byte[] pub, String kcv) throws Exception {
        // only need to init once
        if (WalletBinding.getPreference(context,"CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED") != null) {
            throw new WBKAlreadyInitializedException("Already initialized");
        }
        // regular usage
        if (myKeyPair != null) {
            PublicKey peerPublicKey = getPublicKeyFromBytes("EC", pub);
            KeyAgreement tpas = KeyAgreement.getInstance(KEY_AGREEMENT, provider);
            // initialize with my private key
            tpas.init(myKeyPair.getPrivate());
            // agree with the other party's public key
            tpas.doPhase(peerPublicKey, true);
            // generate secret
            byte[] wbk = tpas.generateSecret();
            // strip additional bytes to get actual AES-128 key
           SecretKey wbkProtected = getPeerAesSecret(wbk, SpongyCastleService.AES_128);

            // sanity check, generate the KCV and compare it with one received
            String clearDataHex = HexUtils.bytesToHex(new byte[64]);
            String aesCipherMode = "AES/CBC/NoPadding";
            // The check encrypts 64 zero bytes with a zero IV; a null kcv throws
            // NullPointerException at the comparison below.
            String cipher = encrypt(clearDataHex, aesCipherMode, wbkProtected, new byte[AES_128]);
            // Only the first 6 hex characters, the first 3 bytes of the first cipher block, are
            // compared, ignoring case.
            String cipherSub = cipher.substring(0, 6);

            if (kcv.toUpperCase(Locale.US).equalsIgnoreCase(cipherSub)) {
            	Logger2.logDebug(LOGTAG, "KCV OK");
                // store WBK into keystore with hard-coded alias, later can use getKey(alias) to get the key again
                store("ALIAS_WBK", wbkProtected);
                // The flag is written only after the key is stored, so if store throws the service
                // is not marked initialized and the call can be repeated.
                WalletBinding.putPreference(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", "TRUE");
            } else {
            	Logger2.logDebug(LOGTAG, "KCV ERROR");
                // On a mismatch nothing is stored and the flag stays unset.
                throw new Exception("Key check value fails");
            }
            // key generated and stored in keystore OK
        } else {
            // invalid state
            throw new SKBException("Invalid State.");
        }
    }

    @Override
    public Key retrieve(String encKeyHex) throws SKBException, IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
    	// Looks in the cache first, then loads the key store file on first use and reads the entry
    	// with the same password that protects the file.
    	String keyksPwd = null;
        Key cached = null;

        try {

            // Any exception from the cache lookup is treated as a miss.
            cached = (Key) KeystoreKeyCache.cache.getUnchecked(encKeyHex);
        }catch(Exception e) {
            cached = null;
        }

        if (cached != null) {
            Logger2.logDebug(LOGTAG, "cached key found.");

            return cached;
        }

        // The password is needed even when keyStore is already loaded, because store uses it for
        // each entry as well as for the file.
        keyksPwd = WalletBinding.getPreference(context,"CONFIG_SKB_SERVICE", "KEY_KS_PWD");
        if (keyksPwd == null) {
            throw new SKBException("ks pwd null");
        }

        // Loaded from the file only once; later reads use this in-memory copy, which store
        // refreshes on each write.
        if (keyStore == null) {
        	Logger2.logDebug(LOGTAG, "Keystore is null, going to load");
            keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            String filename = WalletBinding.getPreference(context,"CONFIG_SKB_SERVICE", "KEY_KS_FILE");
            if (filename == null) {
                throw new SKBException("ksf null");
            }
            FileInputStream fis = context.openFileInput(filename);
            try {
                keyStore.load(fis, keyksPwd.toCharArray());
            } finally {
                fis.close();
            }
        } else {
        	Logger2.logDebug(LOGTAG, "Keystore is not null, okay, going to get key");
        }

        if (keyStore == null) {
            // throw error
            throw new SKBException("Keystore is null!");
        }

        // KeyStore.getKey returns null for an unknown alias.
        Key keyResult = keyStore.getKey(encKeyHex, keyksPwd.toCharArray());

        // Only hits are cached, so a missing alias is looked up in the key store again on each
        // call.
        if (keyResult != null) {
            KeystoreKeyCache.cache.put(encKeyHex, keyResult);
        }

        return keyResult;


    }

    @Override
    public synchronized void store(String aliasStr, SecretKey aesKey) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (keyStore == null) {
            keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
        }
        // retrieve or generate password
        String keyksPwd = WalletBinding.getPreference(context,"CONFIG_SKB_SERVICE", "KEY_KS_PWD");
        if (keyksPwd == null) {
        	final byte[] pwd = new byte[16];
        	secureRandom.nextBytes(pwd);
            keyksPwd = HexUtils.bytesToHex(pwd);
            WalletBinding.putPreference(context,"CONFIG_SKB_SERVICE", "KEY_KS_PWD", keyksPwd);
        }
        // retrieve or generate filename
        String filename = WalletBinding.getPreference(context,"CONFIG_SKB_SERVICE", "KEY_KS_FILE");
        // No saved file name means no file yet: a new random 32-character name is saved and the
        // store starts empty.
        if (filename == null) {
        	final byte[] fndata = new byte[16];
            secureRandom.nextBytes(fndata);
            filename = HexUtils.bytesToHex(fndata);
            WalletBinding.putPreference(context,"CONFIG_SKB_SERVICE", "KEY_KS_FILE", filename);
            keyStore.load(null, null);
            Logger2.logDebug(LOGTAG, "create new KS");
        } else {
            // Otherwise the file is reloaded, replacing the in-memory contents, so the rewrite
            // below keeps every entry already on disk.
            FileInputStream fis = context.openFileInput(filename);
            try {
                keyStore.load(fis, keyksPwd.toCharArray());
                Logger2.logDebug(LOGTAG, "existing ks");
            } finally {
                fis.close();
            }
        }
        // A null certificate chain is used for a secret key entry; an existing entry under the
        // same alias is replaced.
        keyStore.setKeyEntry(aliasStr, aesKey, keyksPwd.toCharArray(), null);
        FileOutputStream outputstream = null;
        try {
            // MODE_PRIVATE rewrites the whole file. A write error is passed to the caller as an
            // IOException.
            outputstream = context.openFileOutput(filename, context.MODE_PRIVATE);
            keyStore.store(outputstream, keyksPwd.toCharArray());
        } catch (Exception e) {
            throw new IOException("Keystore write failed", e);
        } finally {
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException e) {
                }
            }
        }
        LogHelper.logDebug("stored -> ", aliasStr, LOGTAG);
    }
}
