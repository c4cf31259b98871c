/*
 * Implements a JCE CipherSpi that runs AES in ECB, CBC or CTR mode on an Engine Cipher in a single
 * call. engineSetMode and engineSetPadding pick the mode and padding. An engineInit overload then
 * clears the IV, takes one from its parameters in CBC or CTR, and calls init. init checks the key,
 * maps mode and key bits to an Engine algorithm, creates the cipher and, for encryption, generates
 * a missing IV. engineDoFinal passes all input plus the IV to the cipher, engineUpdate always
 * throws, and only NoPadding gets past init.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.parameters.CipherParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

final class SkbHighSpeedAesSpi extends CipherSpi {

    public enum Mode {
        NONE,
        CBC,
        CTR,
        ECB,
        ;
    }

    public enum Pad {
        NOPADDING,
        ISO10126PADDING,
        PKCS5PADDING;
    }

    public enum Algo {
        AES;
    }

    private static final Set<Mode> MODES_WITH_IV = new HashSet<>(Arrays.asList(Mode.CBC, Mode.CTR)); // modes that use an IV

    private static final List<Integer> AES_KEY_SIZES = Arrays.asList(128, 192, 256);

    /**
     * Keyed by mode and then by key bits. NONE has no entry, so get(mode) returns null and the
     * chained get throws a NullPointerException, which init turns into an InvalidKeyException.
     */
    private static final Map<Mode, Map<Integer, Cipher.CipherAlgorithm>> AES_SKB_ALGORITHM_MAP;

    static {
        AES_SKB_ALGORITHM_MAP = new HashMap<>();

        final Map<Integer, Cipher.CipherAlgorithm> ecbMap = new HashMap<>();
        ecbMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_ECB);
        ecbMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_ECB);
        ecbMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_ECB);

        final Map<Integer, Cipher.CipherAlgorithm> cbcMap = new HashMap<>();
        cbcMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CBC);
        cbcMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CBC);
        cbcMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CBC);

        final Map<Integer, Cipher.CipherAlgorithm> ctrMap = new HashMap<>();
        ctrMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CTR);
        ctrMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CTR);
        ctrMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CTR);

        AES_SKB_ALGORITHM_MAP.put(Mode.ECB, ecbMap);
        AES_SKB_ALGORITHM_MAP.put(Mode.CBC, cbcMap);
        AES_SKB_ALGORITHM_MAP.put(Mode.CTR, ctrMap);
    }

    /**
     * The key size in bytes is converted to bits and checked against 128, 192 and 256. For
     * example, a 24-byte key in CBC gives 192 and the AES-192-CBC algorithm, while a 20-byte key
     * gives 160 and is rejected.
     */
    private void setSkbAlgorithm() throws InvalidKeyException, NoSuchPaddingException {

        if (padding != Pad.NOPADDING) {
            throw new NoSuchPaddingException("Unsupported padding for AES transformation: " + getTransformation());
        }

        final int keyBits = key.getSize() * 8;
        if (!AES_KEY_SIZES.contains(keyBits)) {
            throw new InvalidKeyException("Invalid AES key size: " + keyBits);
        }

        skbAlgorithm = AES_SKB_ALGORITHM_MAP.get(mode).get(keyBits);
    }

    private Cipher.CipherAlgorithm skbAlgorithm;
    private SkbSecretKey key;
    private int opmode;
    private final CipherParameters skbParameters;
    private byte[] iv; // Provided initial vector for processing user data.
    private final int blockSize;

    private Mode mode;
    private Pad padding;

    private AlgorithmParameters params;

    private Cipher cipher;

    /**
     * The integrity check runs before any field is set. Because the default padding is
     * PKCS5PADDING, init fails unless engineSetPadding chose NoPadding first.
     */
    public SkbHighSpeedAesSpi() {
        IntegrityChecker.selfIntegrityChecking();

        // Set defaults.
        skbAlgorithm = null;
        // Stays null for the object's lifetime and is passed to Engine.createCipher as-is.
        skbParameters = null;
        mode = Mode.ECB;
        padding = Pad.PKCS5PADDING;
        // Also the length of a generated IV.
        blockSize = 16;
    }

    private String getTransformation() {
        return String.format("%s/%s/%s", Algo.AES, mode, padding);
    }

    /**
     * Errors from setSkbAlgorithm and initCipher, including the IllegalStateException for an
     * opmode such as WRAP_MODE, all surface as InvalidKeyException. setRandomIv runs only after
     * the cipher exists, outside the try, so its errors are not wrapped.
     */
    private void init(int opmode, Key key) throws InvalidKeyException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }

        this.key = (SkbSecretKey) key;
        this.opmode = opmode;

        try {
            // setSkbAlgorithm needs key, called after key is stored in member variables.
            setSkbAlgorithm();
            initCipher();
        } catch (Exception e) {
            throw new InvalidKeyException(e);
        }
        setRandomIv();
    }

    /**
     * The padding check repeats setSkbAlgorithm's. Any opmode other than DECRYPT_MODE that reaches
     * here maps to encryption.
     */
    private void initCipher() throws NoSuchAlgorithmException {
        if (opmode != javax.crypto.Cipher.ENCRYPT_MODE && opmode != javax.crypto.Cipher.DECRYPT_MODE) {
            throw new IllegalStateException("Invalid operation mode: " + opmode);
        }

        if (padding != Pad.NOPADDING) {
            throw new NoSuchAlgorithmException("Unsupported cipher transformation: " + getTransformation());
        }

        final Cipher.CipherDirection direction = opmode == javax.crypto.Cipher.DECRYPT_MODE ?
                Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT : Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;

        cipher = Engine.createCipher(skbAlgorithm, direction, 1, skbParameters, key.getSecureData());
    }

    /**
     * Acts only when no IV was supplied and the mode is CBC or CTR; ECB keeps iv null. Decryption
     * in those modes requires a caller-supplied IV. Encryption gets blockSize random bytes, which
     * callers can read back through engineGetIV.
     */
    private void setRandomIv() throws InvalidKeyException {
        if (iv == null && MODES_WITH_IV.contains(mode)) {
            if (opmode == javax.crypto.Cipher.DECRYPT_MODE) {
                throw new InvalidKeyException("No IV specified for decryption");
            }

            try {
                iv = Engine.getRandomBytes(blockSize);
            } catch (Exception e) {
                throw new RuntimeException("Failed to get Random Bytes from SKB library", e);
            }
        }
    }

    /**
     * The whole input and the current IV go to processBuffer in one call. Any exception is
     * rethrown unchecked, since this override declares none.
     */
    @Override
    public int engineDoFinal(final byte[] input, final int inputOffset, final int inputLen, final byte[] output,
            final int outputOffset) {
        try {
            return cipher.processBuffer(input, inputOffset, inputLen, iv, output, outputOffset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The buffer is sized by engineGetOutputSize, which equals inputLen, and is shortened to the
     * count actually written. For example, 32 bytes in and 32 written returns the buffer
     * unchanged, while 20 written returns a 20-byte copy.
     */
    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        final int outputSize = engineGetOutputSize(inputLen);
        final byte[] out = new byte[outputSize];
        final int bytesWritten = engineDoFinal(input, inputOffset, inputLen, out, 0);
        if (bytesWritten < outputSize) {
            // Trim the result, if needed.
            final byte[] trimmed = new byte[bytesWritten];
            System.arraycopy(out, 0, trimmed, 0, bytesWritten);
            return trimmed;
        }
        return out;
    }

    @Override
    public int engineGetBlockSize() {
        return blockSize;
    }

    @Override
    public byte[] engineGetIV() {
        return iv;
    }

    @Override
    public int engineGetKeySize(Key key) throws InvalidKeyException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }

        return ((SkbSecretKey) key).getSize() * 8;
    }

    /**
     * Without padding, output is never longer than input.
     */
    @Override
    public int engineGetOutputSize(int inputLen) {
        return inputLen;
    }

    /**
     * Only the AlgorithmParameters overload of engineInit stores a value here. The other overloads
     * leave it null or clear it.
     */
    @Override
    public AlgorithmParameters engineGetParameters() {
        return params;
    }

    /**
     * The parameters are stored whatever the mode, but an IV is extracted only for CBC and CTR. A
     * failure to read an IvParameterSpec aborts init before the key is touched.
     */
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {

        // Reset IV
        iv = null;

        this.params = params;
        if (params != null && MODES_WITH_IV.contains(mode)) {
            try {
                final AlgorithmParameterSpec ps = params.getParameterSpec(IvParameterSpec.class);
                iv = ((IvParameterSpec) ps).getIV();
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
        }

        // Attempt to create cipher object.
        init(opmode, key);
    }

    /**
     * With no parameters, CBC or CTR encryption gets a random IV and CBC or CTR decryption fails
     * in setRandomIv.
     */
    @Override
    public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {

        // Reset IV
        iv = null;

        // Given no AlgorithmParameter instance, attempt to create cipher object.
        init(opmode, key);
    }

    /**
     * this.params is cleared first, so only the spec can supply the IV. In CBC or CTR any spec
     * that is not an IvParameterSpec is rejected, while in ECB the spec is ignored.
     */
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {

        // Reset IV
        iv = null;
        this.params = null;

        // When parameter spec is given and no AlgorithmParameter, set the IV if needed.
        if (params != null && this.params == null && MODES_WITH_IV.contains(mode)) {

            if (params instanceof IvParameterSpec) {
                iv = ((IvParameterSpec) params).getIV();
            } else {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
        }

        // Attempt to create cipher object.
        init(opmode, key);
    }

    /**
     * Matching ignores case, so "cbc" selects CBC. "NONE" parses but has no algorithm map, so the
     * later init fails.
     */
    @Override
    public void engineSetMode(String newMode) throws NoSuchAlgorithmException {
        try {
            final Mode parsedMode = Mode.valueOf(newMode.toUpperCase());
            mode = parsedMode;
        } catch (Exception e) { // IllegalArgumentException or NullPointerException
            throw new NoSuchAlgorithmException("Unsupported cipher mode: " + newMode);
        }
    }

    /**
     * "PKCS5Padding" and "ISO10126Padding" parse here but are rejected when init runs.
     */
    @Override
    public void engineSetPadding(String newPadding) throws NoSuchPaddingException {
        try {
            final Pad parsedPadding = Pad.valueOf(newPadding.toUpperCase());
            padding = parsedPadding;
        } catch (Exception e) { // IllegalArgumentException or NullPointerException
            throw new NoSuchPaddingException("Unsupported cipher padding: " + newPadding);
        }
    }

    /**
     * All data must go through a single engineDoFinal call.
     */
    @Override
    public int engineUpdate(byte[] inputBytes, int inputOffset, int inputLen, byte[] outputBytes, int outputOffset) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    /**
     * Same restriction as the other engineUpdate overload.
     */
    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }
}
