package com.selrifen.skb;

import com.selrifen.skb.parameters.CipherParameters;
import com.selrifen.skb.parameters.GenerateParameters;
import com.selrifen.skb.parameters.KeyAgreementParameters;
import com.selrifen.skb.parameters.TransformParameters;
import com.selrifen.skb.parameters.WrappingParameters;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.l12ae08979326966c81eb236ff0c7971f4434eb60694789d7;
import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.l553583e561485b4995027304683469062e5e1627192fd570;

/**
 * Instances of this class abstract the API engine.
 */
public abstract class Engine {
    /**
     * Filled only by getInfo from the native info buffer.
     */
    public static class ApiVersion {
        public int major;
        public int minor;
        public int revision;
    }

    /**
     * The version, flags and properties all come from a single native buffer decoded in getInfo.
     */
    public static class Info {
        public ApiVersion version;
        public int flags;
        public Properties properties;
    }

    /**
     * Creates a cipher instance.
     * @param algorithm Cipher algorithm type.
     * @param direction Cipher direction type.
     * @param chainingType Block chaining mode.
     * @param params Algorithm-specific parameters created from a CipherParameters subclass.
     * @param key SecureData object containing key material.
     * @return The newly-created cipher instance.
     * @throws SkbException
     */
    public static Cipher createCipher(Cipher.CipherAlgorithm algorithm, Cipher.CipherDirection direction, int chainingType, CipherParameters params, SecureData key) throws SkbException {
        try {
            // A null params or key is passed to the native side as null rather than rejected here.
            // The enums go through SkbEnumConverter, while chainingType is forwarded as the raw
            // int.
            return new Cipher(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.le2973e52f0c92420dfcfc3526d46888a848f98004301da10(SkbEnumConverter.convert(algorithm), SkbEnumConverter.convert(direction), chainingType, params == null ? null : params.serialize(), key != null ? key.getNativePart() : null));
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            // Every method here turns a native failure into an SkbException carrying the same
            // result code, so callers only ever see SkbException.
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Creates a SecureData object by importing from a byte array.
     *
     * @param data Data in Exported format.
     * @return The newly-created SecureData object containing imported data.
     * @throws SkbException
     */
    public static SecureData createDataFromExported(byte[] data) throws SkbException {
        try {
            return new SecureData(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.lc31cc772f53fd37d9f91442f995475d3e0a40e1ef2af8514(data));
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Creates a SecureData object by unwrapping data from insecure storage.
     *
     * @param data Wrapped data.
     * @param dataType Type of key material in the data.
     * @param dataFormat Format of key material in the data.
     * @param wrappingAlgorithm Type of wrapping algorithm used.
     * @param wrappingParameters Unwrapping parameters.
     * @param wrappingKey Unwrapping key material.
     * @return The newly-created SecureData object containing imported data.
     * @throws SkbException
     */
    public static SecureData createDataFromWrapped(byte[] data, SecureData.DataType dataType, SecureData.DataFormat dataFormat, Cipher.CipherAlgorithm wrappingAlgorithm, WrappingParameters wrappingParameters, SecureData wrappingKey) throws SkbException {
        try {
            // The wrapped bytes are given to the native layer unchanged. A null wrappingParameters
            // or wrappingKey becomes a native null.
            return new SecureData(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.l9f034928c9f19884876b41dbac012912d05b503b3cb3a325(data, SkbEnumConverter.convert(dataType), SkbEnumConverter.convert(dataFormat), SkbEnumConverter.convert(wrappingAlgorithm), wrappingParameters == null ? null : wrappingParameters.serialize(), wrappingKey != null ? wrappingKey.getNativePart() : null));
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Creates a key agreement or key generation instance.
     * @param algorithm Key agreement algorithm type.
     * @param params Key agreement parameters.
     * @return The newly-created key agreement or key generation instance.
     * @throws SkbException
     */
    public static KeyAgreement createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm algorithm, KeyAgreementParameters params) throws SkbException {
        try {
            // Null params are passed as null, leaving the choice of defaults to the native side.
            return new KeyAgreement(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.la626730ff0ab2dc51fef17faa9d35ee0a1e4d97e9060bd29(SkbEnumConverter.convert(algorithm), params == null ? null : params.serialize()));
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Creates a transform instance.
     * @param type Transform type.
     * @param params Algorithm-specific parameters created from a TransformParameters object.
     * @return The newly-created transform instance.
     * @throws SkbException
     */
    public static Transform createTransform(Transform.TransformType type, TransformParameters params) throws SkbException {
        try {
            return new Transform(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.la3d630315bcf4f30e358312e73fdfa73f765e5e77a865509(SkbEnumConverter.convert(type), params == null ? null : params.serialize()));
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Generates new key material.
     * @param dataType Data type to generate.
     * @param params Generation parameters.
     * @return The newly-created SecureData object containing generated key material.
     * @throws SkbException
     */
    public static SecureData generateSecureData(SecureData.DataType dataType, GenerateParameters params) throws SkbException {
        try {
            // The dataType is converted to its native code before generation, and null params are
            // forwarded as null.
            return new SecureData(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.le37376a833879e9b81d86c2934268905eb569d2bb8b3af88(SkbEnumConverter.convert(dataType), params == null ? null : params.serialize()));
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Gets version and feature set information about the underlying library.
     * @return Information about the SDK library.
     * @throws SkbException
     */
    public static Info getInfo() throws SkbException {
        // Malformed layouts throw SkbException directly. Only native failures pass through the
        // catch below.
        try {
            // Layout: total length, version (major, minor, revision), flags, property count,
            // then length-prefixed UTF-8 key/value pairs.
            ByteBuffer readBuffer = ByteBuffer.wrap(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.ld4a8dec77cc52e42648fd22eb14056051e2a3735f721f2f5());
            Info ret = new Info();
            ret.version = new ApiVersion();
            // This variable first holds the total length, then is reused for each key and value
            // length inside the loop.
            int length;
            // The leading int must equal the whole buffer size, so a truncated or padded native
            // result is rejected before any field is read. ByteBuffer.wrap reads big-endian by
            // default. The minimum of 20 covers the five leading ints: length, major, minor,
            // revision and flags.
            if ((length = readBuffer.getInt()) != readBuffer.limit() || length < 20)
                throw new SkbException(l553583e561485b4995027304683469062e5e1627192fd570.l20dc7eee1483866044e2b07e3c2cf99252cfdbc15b040330());

            ret.version.major = readBuffer.getInt();
            ret.version.minor = readBuffer.getInt();
            ret.version.revision = readBuffer.getInt();
            ret.flags = readBuffer.getInt();
            int count = readBuffer.getInt();
            // Only 6 to 8 properties are accepted; any other count is reported as malformed rather
            // than parsed.
            if (count < 6 || count > 8)
                throw new SkbException(l553583e561485b4995027304683469062e5e1627192fd570.l20dc7eee1483866044e2b07e3c2cf99252cfdbc15b040330());

            ret.properties = new Properties();
            for (int i = 0; i < count; ++i) {
                // Each pair needs at least its 4-byte key length prefix.
                if (readBuffer.remaining() < 4)
                    throw new SkbException(l553583e561485b4995027304683469062e5e1627192fd570.l20dc7eee1483866044e2b07e3c2cf99252cfdbc15b040330());

                byte[] utf8Bytes;
                String key;
                String value;
                // Java evaluates remaining() before getInt(), so the count still includes this
                // 4-byte prefix. The check therefore only ensures the key bytes themselves are
                // present: with 10 bytes left and a key length of 6, 10 >= 6 + 4 passes and leaves
                // exactly 6 key bytes.
                if (readBuffer.remaining() < (length = readBuffer.getInt()) + 4)
                    throw new SkbException(l553583e561485b4995027304683469062e5e1627192fd570.l20dc7eee1483866044e2b07e3c2cf99252cfdbc15b040330());

                utf8Bytes = new byte[length];
                readBuffer.get(utf8Bytes, 0, length);
                key = new String(utf8Bytes, StandardCharsets.UTF_8);
                // The value has its own length prefix, read after the key bytes. The array is
                // sized from it before the bounds check that follows.
                utf8Bytes = new byte[(length = readBuffer.getInt())];
                if (readBuffer.remaining() < length)
                    throw new SkbException(l553583e561485b4995027304683469062e5e1627192fd570.l20dc7eee1483866044e2b07e3c2cf99252cfdbc15b040330());

                readBuffer.get(utf8Bytes, 0, length);
                value = new String(utf8Bytes, StandardCharsets.UTF_8);
                // If a key repeats, setProperty replaces the earlier value, so the last pair wins.
                ret.properties.setProperty(key, value);
            }

            // Leftover bytes after the last pair mean the declared count and content disagree.
            // Together with the length check, this ensures the whole buffer was consumed exactly.
            if (readBuffer.remaining() > 0)
                throw new SkbException(l553583e561485b4995027304683469062e5e1627192fd570.l20dc7eee1483866044e2b07e3c2cf99252cfdbc15b040330());

            return ret;
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Gets random data.
     * This operation obtains a byte array containing pseudorandom data.
     * @param length The number of bytes to be returned.
     * @return The returned random bytes.
     * @throws SkbException
     */
    public static byte[] getRandomBytes(int length) throws SkbException {
        try {
            // No range check is made here; any length, including zero or negative, is left to the
            // native side to accept or reject.
            return l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.l4ef4a83567eb7e95fc550b4f2bc913b3e315a59f5bd1dda5(length);
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Determines whether an export key has been set.
     *
     * @return whether an export key has been set
     * @throws SkbException
     */
    public static boolean isExportKeySet() throws SkbException {
        try {
            return l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.l2d8390a1e4d645b71f8d28da6a95f166d91fc819a8c6dc0a();
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Reseeds internal random number generator
     *
     * @param seed The data with which to reseed the DRBG.
     * @throws SkbException
     */
    public static void reseedDrbg(byte[] seed) throws SkbException {
        try {
            l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.l04a897ca559193c15dfc7ed690b931f26b4ae61471136eef(seed);
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Sets the ID of the device.
     *
     * @param deviceId The device id to set
     * @throws SkbException
     */
    public static void setDeviceId(byte[] deviceId)
            throws SkbException {
        try {
            l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.lbcd0bdccb3e9299de39315fd50f287f06c1fa70507b74660(deviceId);
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Sets the export key used to wrap/unwrap exported/imported data.
     *
     * @param key The key material for wrapping/unwrapping.
     * @throws SkbException
     */
    public static void setExportKey(byte[] key) throws SkbException {
        try {
            l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.lf893236969b6d4de1927f611f3b95d8d42905901feeb8f23(key);
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * This operation is used to update older exported data to the current version.
     *
     * @param oldExportedData The exported data to upgrade.
     * @return the new exported data.
     * @throws SkbException
     */
    public static byte[] upgradeExportedData(byte[] oldExportedData) throws SkbException {
        try {
            return l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.l7b28cc5ba6a4f905d88c7b85f75353390f929eba86d98844(oldExportedData);
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }

    /**
     * Wraps a SecureData object from plaintext.
     *
     * @param key Key material to wrap. This data must be in plaintext format.
     * @param keyDataType Type of data passed in.
     * @param keyDataFormat Format of data passed in.
     * @param wrappingAlgorithm Wrapping algorithm.
     * @param wrappingParameters Optional wrapping parameters.
     * @param wrappingKey Optional wrapping key.
     * @param additionalData Optional additional data.
     * @return The newly-created SecureData object containing wrapped data.
     * @throws SkbException
     */
    public static SecureData wrapDataFromPlain(byte[] key, SecureData.DataType keyDataType, SecureData.DataFormat keyDataFormat, Cipher.CipherAlgorithm wrappingAlgorithm, WrappingParameters wrappingParameters, SecureData wrappingKey, byte[] additionalData) throws SkbException {
        try {
            // The plaintext key and additionalData arrays are forwarded unchanged. Only the
            // parameters and wrapping key are converted, each to null when absent.
            return new SecureData(l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.lba17b0ea2bd076c0c8ec40a939202b6d345d70d100fa59fe(key, SkbEnumConverter.convert(keyDataType), SkbEnumConverter.convert(keyDataFormat), SkbEnumConverter.convert(wrappingAlgorithm), wrappingParameters == null ? null : wrappingParameters.serialize(), wrappingKey != null ? wrappingKey.getNativePart() : null, additionalData));
        } catch (l553583e561485b4995027304683469062e5e1627192fd570 e) {
            throw new SkbException(e.getSkbResult());
        }
    }
}
