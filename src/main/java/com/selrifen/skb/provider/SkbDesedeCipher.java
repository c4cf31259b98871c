/*
 * Adapts the key box's triple DES cipher to the JCA CipherSpi contract. The mode and padding are
 * fixed first, then each engineInit form reduces its parameters to an optional IV and calls init,
 * which checks the key and builds the key box cipher. That IV stays in a field, is handed to
 * processBuffer on every doFinal and is what getIV returns. Update calls throw, so each message
 * takes exactly one doFinal.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Locale;

import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Single-shot triple DES (DESede) over the key box, ECB or CBC without padding: the whole
 * message goes through doFinal in whole 8-byte blocks. Keys are {@link SkbSecretKey}s of 16 or 24
 * bytes.
 */
final class SkbDesedeCipher extends CipherSpi {
    private static final int BLOCK_SIZE = 8;

    /**
     * False until engineSetMode picks CBC, so a transformation with no mode runs as ECB.
     */
    private boolean cbc;
    /**
     * Set by init: the given or generated IV in CBC mode, null in ECB, where any given IV is
     * dropped.
     */
    private byte[] iv;
    /**
     * Null before the first init; doFinal then fails with a RuntimeException.
     */
    private com.selrifen.skb.Cipher cipher;

    public SkbDesedeCipher() {
        // If this throws a SecurityException, SkbProvider's service rethrows it as is rather than
        // as a NoSuchAlgorithmException.
        IntegrityChecker.selfIntegrityChecking();
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // A fixed locale keeps the case-insensitive match, e.g. "cbc" to CBC, independent of the
        // default locale.
        final String m = mode.toUpperCase(Locale.ENGLISH);
        if (!m.equals("ECB") && !m.equals("CBC")) {
            throw new NoSuchAlgorithmException("Unsupported cipher mode: " + mode);
        }
        cbc = m.equals("CBC");
    }

    @Override
    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        if (!"NOPADDING".equals(padding.toUpperCase(Locale.ENGLISH))) {
            throw new NoSuchPaddingException("Unsupported cipher padding: " + padding);
        }
    }

    @Override
    protected int engineGetBlockSize() {
        return BLOCK_SIZE;
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
        // Without padding the output is as long as the input, e.g. 24 bytes in give 24 bytes out.
        return inputLen;
    }

    @Override
    protected byte[] engineGetIV() {
        return iv;
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        // No parameters object is built, even in CBC; a generated IV is read back only through
        // getIV.
        return null;
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // With no IV given, CBC decryption fails in init and CBC encryption gets a generated one.
        init(opmode, key, null);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params != null && !(params instanceof IvParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
        }
        init(opmode, key, params == null ? null : ((IvParameterSpec) params).getIV());
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            // Parameters holding no IvParameterSpec make getParameterSpec throw, which is turned
            // into the exception this method declares.
            init(opmode, key, params == null ? null : params.getParameterSpec(IvParameterSpec.class).getIV());
        } catch (InvalidParameterSpecException e) {
            throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
        }
    }

    private void init(int opmode, Key key, byte[] givenIv) throws InvalidKeyException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }
        // Wrap and unwrap modes are refused; they surface as InvalidKeyException, the only checked
        // exception init declares.
        if (opmode != javax.crypto.Cipher.ENCRYPT_MODE && opmode != javax.crypto.Cipher.DECRYPT_MODE) {
            throw new InvalidKeyException("Invalid operation mode: " + opmode);
        }
        try {
            final int size = ((SkbSecretKey) key).getSize();
            // getSize counts bytes: 16 for two-key, 24 for three-key triple DES; the message gives
            // bits, e.g. 64 for an 8-byte key.
            if (size != 16 && size != 24) {
                throw new InvalidKeyException("Invalid DESede key size: " + size * 8);
            }
            iv = cbc ? givenIv : null;
            if (cbc && iv == null) {
                // As the JCE does: encryption picks a random IV (read back with getIV), decryption
                // needs one.
                if (opmode == javax.crypto.Cipher.DECRYPT_MODE) {
                    throw new InvalidKeyException("No IV specified for decryption");
                }
                iv = Engine.getRandomBytes(BLOCK_SIZE);
            }
            cipher = Engine.createCipher(cbc ? Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC
                            : Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB,
                    opmode == javax.crypto.Cipher.DECRYPT_MODE ? Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT
                            : Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT,
                    0, null, ((SkbSecretKey) key).getSecureData());
        } catch (InvalidKeyException e) {
            // Keeps the messages above unwrapped; any other failure, such as a key box error from
            // getSize, becomes the cause of an InvalidKeyException.
            throw e;
        } catch (Exception e) {
            throw new InvalidKeyException(e);
        }
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        final byte[] out = new byte[inputLen];
        engineDoFinal(input, inputOffset, inputLen, out, 0);
        return out;
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        try {
            // Failures are rethrown unchecked because this override declares no checked
            // exceptions.
            return cipher.processBuffer(input, inputOffset, inputLen, iv, output, outputOffset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
