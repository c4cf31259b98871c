/*
 * Provides hex-string crypto helpers on the JCA, taking every cipher, digest, MAC and secret-key
 * factory from the provider named in the constructor; getPublicKeyFromBytes alone uses the default
 * provider. Subclasses supply key storage and WBK setup, and each WBK method first fetches its AES
 * key through retrieve(ALIAS_WBK). Data goes in and out as hex via HexUtils, except in the String
 * variants. getAppSecret chains the steps: the stored wrapped TK is decrypted with the WBK, made
 * into a DESede key, and then used to decrypt the stored app secret.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.skb.SKBException;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ExecutionException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BaseCrypto {
    public static final String ALGO_DESEDE = "DESede";
    public static final String ALIAS_WBK = "ALIAS_WBK";
    public static final String CONFIG_SKB_SERVICE = "CONFIG_SKB_SERVICE";
    public static String KEY_AGREEMENT = "ECDH";
    public static final String KEY_DEVICE_BINDED = "KEY_DEVICE_BINDED";
    public static final String KEY_KS_FILE = "KEY_KS_FILE";
    public static final String KEY_KS_PWD = "KEY_KS_PWD";
    public static final String KEY_WBK_INITIALIZED = "KEY_WBK_INITIALIZED";
    private static final String LOGTAG = "com.quamera.nofsdk.o.b";
    public static final String MODE_CBC = "CBC";
    public static final String MODE_CTR = "CTR";
    public static final String MODE_ECB = "ECB";
    public static final String PADDING_ISO10126 = "ISO10126PADDING";
    public static final String PADDING_NO = "NoPadding";
    public static final String PADDING_PKCS5 = "PKCS5Padding";
    public static final String WBK_ALGO = "WBK_ALGO";
    public static final String WBK_EXPORTED = "WBK_EXPORTED";
    /**
     * JCA provider name passed to every getInstance call in this class except the KeyFactory in
     * getPublicKeyFromBytes.
     */
    public String provider;
    /**
     * One generator per instance, shared by getRandom and getDek.
     */
    public SecureRandom secureRandom;

    public abstract byte[] export(String algorithm, SecretKey secretKey) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    public abstract byte[] getA() throws InvalidKeyException, NoSuchAlgorithmException;

    public abstract SecretKey importKeyBytes(String algorithm, byte[] keyBytes) throws SKBException, IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, InvalidKeySpecException;

    public abstract void initializeWBK(byte[] peerPublicKey, String kcv) throws Exception;

    /**
     * Every WBK method in this class calls this with ALIAS_WBK on each use, so the key is not kept
     * in a field of this class.
     */
    public abstract Key retrieve(String alias) throws SKBException, IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException, ExecutionException;

    public abstract void store(String alias, SecretKey secretKey) throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, InvalidKeySpecException;

    public BaseCrypto(String provider) {
        this.provider = provider;
        this.secureRandom = new SecureRandom();
    }

    /**
     * enc must be a hex string; it is decoded to bytes before hashing and the digest comes back as
     * hex, so "00ff" hashes the two bytes 0x00 and 0xFF, not four characters.
     */
    public String messageDigest(String algorithm, String enc) throws NoSuchAlgorithmException, NoSuchProviderException {
        MessageDigest digest = MessageDigest.getInstance(algorithm, this.provider);
        digest.update(HexUtils.decodeHex(enc));
        return HexUtils.bytesToHex(digest.digest());
    }

    public String saltDigest(String algorithm, String enc, byte[] salt) throws NoSuchAlgorithmException, NoSuchProviderException {
        // The salt's hex is appended to enc before decoding, so the hash covers enc's bytes
        // followed by the salt bytes; for enc "ab" and salt {0x01} the hashed input is 0xAB 0x01.
        // enc needs an even number of hex digits for the salt to stay byte-aligned.
        String saltHex = HexUtils.bytesToHex(salt);
        return StringHelper.combine(messageDigest(algorithm, enc + saltHex), saltHex);
    }

    /**
     * Reads the stream in 8192-byte chunks until read returns -1 at end of file; the stream is
     * left open for the caller to close.
     */
    public String messageDigestFileInputStream(String algorithm, FileInputStream fileInputStream) throws IOException, NoSuchAlgorithmException, NoSuchProviderException {
        MessageDigest digest = MessageDigest.getInstance(algorithm, this.provider);
        byte[] buffer = new byte[8192];
        while (true) {
            int read = fileInputStream.read(buffer);
            if (read > 0) {
                digest.update(buffer, 0, read);
            } else {
                return HexUtils.bytesToHex(digest.digest());
            }
        }
    }

    public String hmacSha256(Key key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException {
        // The 32-byte HMAC-SHA256 tag comes back as 64 hex characters.
        Mac mac = Mac.getInstance("HmacSHA256", this.provider);
        mac.init(key);
        return HexUtils.bytesToHex(mac.doFinal(data));
    }

    public String encryptStringWithWBK(String data, byte[] iv, String mode, String padding) throws SKBException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, ExecutionException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key decryptWkb = retrieve(ALIAS_WBK);
        // The text is turned into bytes with the platform default charset and then into hex,
        // because encrypt expects hex input; encryptWithWBK below instead takes data that is
        // already hex.
        String dataHex = HexUtils.bytesToHex(data.getBytes());
        return encrypt(dataHex, "AES/" + mode + "/" + padding, decryptWkb, iv);
    }

    public String encryptWithWBK(String data, byte[] iv, String mode, String padding) throws SKBException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, ExecutionException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(data, "AES/" + mode + "/" + padding, retrieve(ALIAS_WBK), iv);
    }

    public String encrypt(String data, String transformation, Key key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher;
        Logger2.logDebug(LOGTAG, "provider is " + this.provider);
        // A null iv initialises the cipher without parameters, as ECB needs.
        if (iv != null) {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher = Cipher.getInstance(transformation, this.provider);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
        } else {
            cipher = Cipher.getInstance(transformation, this.provider);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        // data is hex-decoded before encryption; with NoPadding its byte length must be a multiple
        // of the block size (16 for AES, 8 for DESede) or doFinal throws
        // IllegalBlockSizeException.
        return HexUtils.bytesToHex(cipher.doFinal(HexUtils.decodeHex(data)));
    }

    /**
     * An IvParameterSpec is always built here, so iv cannot be null even for ECB.
     */
    public String decrypt(String data, String transformation, Key key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // For CBC the iv must be one block long, 16 bytes for AES and 8 for DESede, as
        // getAppSecret passes.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(transformation, this.provider);
        cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
        return HexUtils.bytesToHex(cipher.doFinal(HexUtils.decodeHex(data)));
    }

    /**
     * A null key and any exception from retrieve, such as a key store error, both count as no WBK.
     */
    public final boolean isWBKExists() {
        try {
            return retrieve(ALIAS_WBK) != null;
        } catch (Exception unused) {
            return false;
        }
    }

    public SecretKey getSKBProtectedDESede(byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        // DESedeKeySpec reads the first 24 bytes, so the key is always built in a 24-byte buffer.
        byte[] tripleLengthKey = new byte[24];
        // A 16-byte double-length key is expanded to K1|K2|K1
        if (16 == keyBytes.length) {
            System.arraycopy(keyBytes, 0, tripleLengthKey, 16, 8);
        }
        // This copy runs after the K1 copy and fills the front: a 16-byte K1|K2 gives K1|K2|K1, a
        // 24-byte key fills the buffer exactly, other shorter lengths leave the rest zero, and a
        // key over 24 bytes makes arraycopy throw.
        System.arraycopy(keyBytes, 0, tripleLengthKey, 0, keyBytes.length);
        return SecretKeyFactory.getInstance(ALGO_DESEDE, this.provider).generateSecret(new DESedeKeySpec(tripleLengthKey));
    }

    public SecretKey getSKBProtectedAES(byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        // The key bytes go through the provider's AES SecretKeyFactory so the resulting key object
        // comes from that provider.
        return SecretKeyFactory.getInstance("AES", this.provider).generateSecret(new SecretKeySpec(keyBytes, "AES"));
    }

    public PublicKey getPublicKeyFromBytes(String algorithm, byte[] encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Uses the default provider, not this.provider; encodedKey must be an X.509
        // SubjectPublicKeyInfo encoding.
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    public String wrap(Key key) throws SKBException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, InvalidKeySpecException, ExecutionException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key decryptWkb = retrieve(ALIAS_WBK);
        // unwrap uses the same 16 zero-byte IV; the two must match for a wrapped key to come back.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[16]);
        Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding", this.provider);
        cipher.init(Cipher.WRAP_MODE, decryptWkb, ivParameterSpec);
        // A 16-byte key plus a full block of ISO 10126 padding wraps to 32 bytes, returned as 64
        // hex characters.
        return HexUtils.bytesToHex(cipher.wrap(key));
    }

    public SecretKey unwrap(String wrappedKeyHex, String algorithm) throws SKBException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, InvalidKeySpecException, ExecutionException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key wbk = retrieve(ALIAS_WBK);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[16]);
        Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding", this.provider);
        // algorithm names the algorithm of the recovered key.
        cipher.init(Cipher.UNWRAP_MODE, wbk, ivParameterSpec);
        // The cast holds because Cipher.SECRET_KEY asks unwrap for a secret key.
        return (SecretKey) cipher.unwrap(HexUtils.decodeHex(wrappedKeyHex), algorithm, Cipher.SECRET_KEY);
    }

    public String getKcvOfDek(SecretKey secretKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] zeroBlock = new byte[8];
        // The KCV is the 8-byte zero block encrypted with DESede in ECB mode; the null iv makes
        // encrypt initialise without parameters.
        String encrypted = encrypt(HexUtils.bytesToHex(zeroBlock), "DESede/ECB/NoPadding", secretKey, null);
        try {
            // This second value is only logged; any exception from it is caught, so the returned
            // KCV does not depend on it.
            Logger2.logDebug(LOGTAG, "KCV2 : " + encrypt(HexUtils.bytesToHex(zeroBlock), "DESede/CBC/NoPadding", secretKey, null));
        } catch (Exception e) {
            Logger2.logException(LOGTAG, e);
        }
        // The first 6 hex characters, that is the first 3 bytes of the ciphertext, are returned.
        return encrypted.substring(0, 6);
    }

    public String sha256(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException {
        // Returns 64 hex characters for the 32-byte digest.
        return HexUtils.bytesToHex(MessageDigest.getInstance("SHA-256", this.provider).digest(data));
    }

    public String decryptStringWithWBKWithPadding(String data, byte[] iv, String mode, String padding) throws SKBException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, ExecutionException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key decryptWkb = retrieve(ALIAS_WBK);
        byte[] clearBytes = HexUtils.decodeHex(decrypt(data, "AES/" + mode + "/" + padding, decryptWkb, iv));
        StringBuilder sb = new StringBuilder();
        // Each byte is cast straight to char with sign extension: 0x41 gives 'A', but 0xC3 gives
        // U+FFC3, so no charset decoding takes place.
        for (int i = 0; i < clearBytes.length; i++) {
            sb.append((char) clearBytes[i]);
        }
        return sb.toString();
    }

    public String decryptWithWKB(String data, byte[] iv) throws SKBException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, ExecutionException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fixed to AES CBC without padding, so data must decode to a multiple of 16 bytes and the
        // iv must be 16 bytes.
        return decryptWithWBKWithPadding(data, iv, MODE_CBC, PADDING_NO);
    }

    public String decryptWithWBKWithPadding(String data, byte[] iv, String mode, String padding) throws SKBException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, ExecutionException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Logger2.logDebug(LOGTAG, "going to retrieve WBK " + mode + "/" + padding);
        Key wbk = retrieve(ALIAS_WBK);
        Logger2.logDebug(LOGTAG, "found wbk = " + (wbk != null));
        return decrypt(data, "AES/" + mode + "/" + padding, wbk, iv);
    }

    public byte[] getRandom(int length) {
        // A length of 0 returns an empty array and a negative length throws
        // NegativeArraySizeException.
        byte[] randomBytes = new byte[length];
        this.secureRandom.nextBytes(randomBytes);
        return randomBytes;
    }

    public byte[] getDek() {
        // 16 bytes is the double-length size that getSKBProtectedDESede expands to K1|K2|K1; the
        // bytes pass through HexUtils.setOddParity before return.
        byte[] dek = new byte[16];
        this.secureRandom.nextBytes(dek);
        return HexUtils.setOddParity(dek);
    }

    public String getAppSecret() throws Exception {
        String wrappedTk = NetspayService.getInstance().get("KEY_WRAPPED_TK");
        // The TK is checked before the app secret, so with neither stored the message is "TK not
        // found".
        if (wrappedTk != null) {
            String encryptedAppSecret = NetspayService.getInstance().get("KEY_APP_SECRET");
            if (encryptedAppSecret != null) {
                LogHelper.logDebug("Going to unwrap tk from ", wrappedTk, LOGTAG);
                // Zero IV for the AES step; it has to match the IV used when the TK was encrypted
                // under the WBK for the first block to decrypt correctly.
                byte[] iv = new byte[16];
                // decryptWithWKB returns the TK as hex, which is decoded back to bytes to build
                // the DESede key; a 16-byte TK is expanded to triple length.
                String tkHex = decryptWithWKB(wrappedTk, iv);
                Logger2.logDebug(LOGTAG, "gotten tk");
                SecretKey tk = getSKBProtectedDESede(HexUtils.hexToBytes(tkHex));
                Logger2.logDebug(LOGTAG, "tk key ok");
                // The app secret is decrypted with 3DES CBC and an 8-byte zero IV, one DES block,
                // and returned as hex.
                return decrypt(encryptedAppSecret, "DESEDE/CBC/NoPadding", tk, new byte[8]);
            }
            throw new Exception("App Secret not found");
        }
        throw new Exception("TK not found");
    }
}
