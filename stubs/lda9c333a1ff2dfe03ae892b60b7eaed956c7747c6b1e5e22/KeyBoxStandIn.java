// STAND-IN for the key box's native white-box library (loaded through JNI on a device), which this
// machine lacks. Own code, plain Java: it keeps key material in this process, does the crypto with
// javax.crypto / java.security, and exports keys only sealed (AES-256-GCM) under a key bound to the
// device id (or to the export key the app sets), as the native library binds them. The classes
// beside it with the hashed names are the JNI bindings (same members as the in-tree declarations,
// which stay out of the build) and call into this one.
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.ParameterTypes;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class KeyBoxStandIn {
    // result codes of the key box
    static final int ERROR_INTERNAL = -80000;
    static final int ERROR_INVALID_PARAMETERS = -80001;
    static final int ERROR_NOT_SUPPORTED = -80002;
    static final int ERROR_BUFFER_TOO_SMALL = -80004;
    static final int ERROR_INVALID_FORMAT = -80005;
    static final int ERROR_INVALID_EXPORT_KEY = -80012;

    private static final byte[] EXPORT_MAGIC = {'S', 'K', 'B', '1'};
    private static final String[] CURVES = {"secp160r1", "secp192r1", "secp224r1", "secp256r1", "secp384r1", "secp521r1"};
    private static final String[] DIGESTS = {"MD5", "SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512"};

    static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x5B0000L);
    private static byte[] deviceId = new byte[0];
    private static byte[] exportKey;

    private KeyBoxStandIn() {
    }

    /** Key material held in the box. */
    static final class Data {
        final int type;
        final byte[] bytes;
        final int curve;
        final byte[] publicPoint;

        Data(int type, byte[] bytes, int curve, byte[] publicPoint) {
            this.type = type;
            this.bytes = bytes;
            this.curve = curve;
            this.publicPoint = publicPoint;
        }
    }

    static final class EcKeyPair {
        final int curve;
        final KeyPair pair;

        EcKeyPair(int curve, KeyPair pair) {
            this.curve = curve;
            this.pair = pair;
        }
    }

    static final class CipherState {
        final String transformation;
        final int mode;
        final SecretKeySpec key;
        final boolean chained;

        CipherState(String transformation, int mode, SecretKeySpec key, boolean chained) {
            this.transformation = transformation;
            this.mode = mode;
            this.key = key;
            this.chained = chained;
        }
    }

    static final class TransformState {
        final MessageDigest digest;
        final Mac mac;
        byte[] output;

        TransformState(MessageDigest digest, Mac mac) {
            this.digest = digest;
            this.mac = mac;
        }

        void add(byte[] data, int offset, int length) {
            if (output != null) {
                throw failure(ERROR_INVALID_PARAMETERS);
            }
            if (digest != null) {
                digest.update(data, offset, length);
            } else {
                mac.update(data, offset, length);
            }
        }

        int output(byte[] out) {
            if (output == null) {
                output = digest != null ? digest.digest() : mac.doFinal();
            }
            if (out == null) {
                return output.length;
            }
            if (out.length < output.length) {
                throw failure(ERROR_BUFFER_TOO_SMALL);
            }
            System.arraycopy(output, 0, out, 0, output.length);
            return output.length;
        }
    }

    // ---- handles

    static long register(Object state) {
        final long handle = NEXT_HANDLE.incrementAndGet();
        OBJECTS.put(handle, state);
        return handle;
    }

    static void release(long handle) {
        OBJECTS.remove(handle);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle, Class<T> type) {
        final Object state = OBJECTS.get(handle);
        if (!type.isInstance(state)) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        return (T) state;
    }

    static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d newData(Data data) {
        return new lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d(register(data));
    }

    /** A key box failure, thrown as the native library throws it (undeclared where JNI does so). */
    static RuntimeException failure(int code) {
        return KeyBoxStandIn.<RuntimeException>sneaky(new l553583e561485b4995027304683469062e5e1627192fd570(code));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }

    static RuntimeException failure(Exception e) {
        if (e instanceof l553583e561485b4995027304683469062e5e1627192fd570) {
            return KeyBoxStandIn.<RuntimeException>sneaky(e);
        }
        return failure(ERROR_INTERNAL);
    }

    /** The platform engine of a type/algorithm, never this key box's own providers. */
    static Provider platform(String type, String algorithm) {
        final Provider[] providers = Security.getProviders(type + "." + algorithm);
        if (providers != null) {
            for (Provider provider : providers) {
                if (!provider.getName().startsWith("selriFen")) {
                    return provider;
                }
            }
        }
        throw failure(ERROR_NOT_SUPPORTED);
    }

    // ---- parameters: an int size, an int type, then the fields

    static ByteBuffer parameters(byte[] serialized, int expectedType) {
        if (serialized == null || serialized.length < 8) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        final ByteBuffer buffer = ByteBuffer.wrap(serialized);
        if (buffer.getInt() != serialized.length || buffer.getInt() != expectedType) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        return buffer;
    }

    static int parameterType(byte[] serialized) {
        return serialized == null || serialized.length < 8 ? -1 : ByteBuffer.wrap(serialized).getInt(4);
    }

    // ---- engine calls

    static void setDeviceId(byte[] id) {
        if (id == null) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        deviceId = id.clone();
    }

    static void setExportKey(byte[] key) {
        if (key == null || key.length == 0) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        exportKey = key.clone();
    }

    static boolean isExportKeySet() {
        return exportKey != null;
    }

    static void reseed(byte[] seed) {
        if (seed == null) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        RANDOM.setSeed(seed);
    }

    static byte[] randomBytes(int size) {
        if (size < 0) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        final byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static byte[] info() {
        final String[][] properties = {
                {"name", "key box stand-in"}, {"implementation", "javax.crypto"},
                {"platform", System.getProperty("os.arch", "unknown")}, {"export", "AES-256-GCM"},
                {"device_bound", deviceId.length > 0 ? "true" : "false"},
                {"export_key_set", exportKey != null ? "true" : "false"}};
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(0); // total length, set below
            out.writeInt(1);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(properties.length);
            for (String[] property : properties) {
                for (String text : property) {
                    final byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
                    out.writeInt(utf8.length);
                    out.write(utf8);
                }
            }
            final byte[] result = bytes.toByteArray();
            ByteBuffer.wrap(result).putInt(0, result.length);
            return result;
        } catch (IOException e) {
            throw failure(ERROR_INTERNAL);
        }
    }

    static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d generate(int dataType, byte[] params) {
        if (dataType == SecureData.DataType.SKB_DATA_TYPE_BYTES.ordinal()) {
            final int count = parameters(params, ParameterTypes.SKB_RAW_BYTES_PARAMETERS).getInt();
            if (count <= 0) {
                throw failure(ERROR_INVALID_PARAMETERS);
            }
            return newData(new Data(dataType, randomBytes(count), -1, null));
        }
        if (dataType == SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY.ordinal()) {
            final EcKeyPair pair = newEcKeyPair(params);
            final int size = fieldBytes(pair.curve);
            final ECPrivateKey privateKey = (ECPrivateKey) pair.pair.getPrivate();
            return newData(new Data(dataType, fixed(privateKey.getS(), size), pair.curve,
                    rawPoint((ECPublicKey) pair.pair.getPublic(), size)));
        }
        throw failure(ERROR_NOT_SUPPORTED);
    }

    static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d importData(byte[] data, int dataType, int dataFormat,
            int wrappingAlgorithm, byte[] params, lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d wrappingKey) {
        if (data == null) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        // plain import of raw bytes; unwrapping under another key and private-key formats are not
        // in this stand-in
        if (wrappingAlgorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL.ordinal()
                && dataType == SecureData.DataType.SKB_DATA_TYPE_BYTES.ordinal()
                && dataFormat == SecureData.DataFormat.SKB_DATA_FORMAT_RAW.ordinal()) {
            return newData(new Data(dataType, data.clone(), -1, null));
        }
        throw failure(ERROR_NOT_SUPPORTED);
    }

    // ---- export: magic, 12-byte nonce, AES-256-GCM of (type, curve, public point, material)

    private static SecretKeySpec sealingKey() {
        try {
            final MessageDigest sha = MessageDigest.getInstance("SHA-256", platform("MessageDigest", "SHA-256"));
            if (exportKey != null) {
                sha.update(exportKey);
            } else {
                sha.update("key box device binding".getBytes(StandardCharsets.UTF_8));
                sha.update(deviceId);
            }
            return new SecretKeySpec(sha.digest(), "AES");
        } catch (Exception e) {
            throw failure(e);
        }
    }

    static byte[] export(Data data) {
        try {
            final ByteArrayOutputStream plain = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(plain);
            out.writeInt(data.type);
            out.writeInt(data.curve);
            out.writeInt(data.publicPoint == null ? -1 : data.publicPoint.length);
            if (data.publicPoint != null) {
                out.write(data.publicPoint);
            }
            out.writeInt(data.bytes.length);
            out.write(data.bytes);
            final byte[] nonce = randomBytes(12);
            final javax.crypto.Cipher gcm = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding",
                    platform("Cipher", "AES"));
            gcm.init(javax.crypto.Cipher.ENCRYPT_MODE, sealingKey(), new GCMParameterSpec(128, nonce));
            gcm.updateAAD(EXPORT_MAGIC);
            final byte[] sealed = gcm.doFinal(plain.toByteArray());
            final ByteBuffer result = ByteBuffer.allocate(EXPORT_MAGIC.length + nonce.length + sealed.length);
            result.put(EXPORT_MAGIC).put(nonce).put(sealed);
            return result.array();
        } catch (Exception e) {
            throw failure(e);
        }
    }

    static Data open(byte[] exported) {
        if (exported == null || exported.length < EXPORT_MAGIC.length + 12 + 16
                || !Arrays.equals(Arrays.copyOf(exported, EXPORT_MAGIC.length), EXPORT_MAGIC)) {
            throw failure(ERROR_INVALID_FORMAT);
        }
        final byte[] plain;
        try {
            final javax.crypto.Cipher gcm = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding",
                    platform("Cipher", "AES"));
            gcm.init(javax.crypto.Cipher.DECRYPT_MODE, sealingKey(),
                    new GCMParameterSpec(128, exported, EXPORT_MAGIC.length, 12));
            gcm.updateAAD(EXPORT_MAGIC);
            plain = gcm.doFinal(exported, EXPORT_MAGIC.length + 12, exported.length - EXPORT_MAGIC.length - 12);
        } catch (javax.crypto.AEADBadTagException e) {
            // sealed on another device or under another export key
            throw failure(ERROR_INVALID_EXPORT_KEY);
        } catch (Exception e) {
            throw failure(e);
        }
        try {
            final ByteBuffer in = ByteBuffer.wrap(plain);
            final int type = in.getInt();
            final int curve = in.getInt();
            final int pointLength = in.getInt();
            byte[] point = null;
            if (pointLength >= 0) {
                point = new byte[pointLength];
                in.get(point);
            }
            final byte[] bytes = new byte[in.getInt()];
            in.get(bytes);
            return new Data(type, bytes, curve, point);
        } catch (RuntimeException e) {
            throw failure(ERROR_INVALID_FORMAT);
        }
    }

    static byte[] dataInfo(Data data) {
        return ByteBuffer.allocate(8).putInt(data.type).putInt(data.bytes.length).array();
    }

    static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d derive(Data data, int algorithm, byte[] params) {
        if (algorithm != SecureData.DerivationAlgorithm.SKB_DERIVATION_ALGORITHM_BLOCK_SLICE.ordinal()
                || data.type != SecureData.DataType.SKB_DATA_TYPE_BYTES.ordinal()) {
            throw failure(ERROR_NOT_SUPPORTED);
        }
        final ByteBuffer in = parameters(params, ParameterTypes.SKB_SLICE_DERIVATION_PARAMETERS);
        final int first = in.getInt();
        final int size = in.getInt();
        if (first < 0 || size <= 0 || first + size > data.bytes.length) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        return newData(new Data(data.type, Arrays.copyOfRange(data.bytes, first, first + size), -1, null));
    }

    // ---- ECC

    static int fieldBytes(int curve) {
        final int[] bits = {160, 192, 224, 256, 384, 521};
        return (bits[curve] + 7) / 8;
    }

    private static ECParameterSpec curveSpec(int curve) throws Exception {
        final AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC", platform("AlgorithmParameters", "EC"));
        parameters.init(new ECGenParameterSpec(CURVES[curve]));
        return parameters.getParameterSpec(ECParameterSpec.class);
    }

    static EcKeyPair newEcKeyPair(byte[] params) {
        final int curve = parameters(params, ParameterTypes.SKB_ECC_PARAMETERS).getInt();
        if (curve < 0 || curve >= CURVES.length) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", platform("KeyPairGenerator", "EC"));
            generator.initialize(new ECGenParameterSpec(CURVES[curve]), RANDOM);
            return new EcKeyPair(curve, generator.generateKeyPair());
        } catch (Exception e) {
            // curves the platform no longer has (160/192 bits on newer JDKs)
            throw failure(ERROR_NOT_SUPPORTED);
        }
    }

    static byte[] fixed(BigInteger value, int size) {
        final byte[] raw = value.toByteArray();
        final byte[] out = new byte[size];
        final int n = Math.min(size, raw.length);
        System.arraycopy(raw, raw.length - n, out, size - n, n);
        return out;
    }

    static byte[] rawPoint(ECPublicKey key, int size) {
        final byte[] out = new byte[2 * size];
        System.arraycopy(fixed(key.getW().getAffineX(), size), 0, out, 0, size);
        System.arraycopy(fixed(key.getW().getAffineY(), size), 0, out, size, size);
        return out;
    }

    static byte[] agree(EcKeyPair own, byte[] peerPoint, int secretSize) {
        final int size = fieldBytes(own.curve);
        if (peerPoint == null || peerPoint.length != 2 * size || secretSize < 0 || secretSize > size) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        try {
            final ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(peerPoint, 0, size)),
                    new BigInteger(1, Arrays.copyOfRange(peerPoint, size, 2 * size)));
            final ECPublicKey peer = (ECPublicKey) KeyFactory.getInstance("EC", platform("KeyFactory", "EC"))
                    .generatePublic(new ECPublicKeySpec(point, curveSpec(own.curve)));
            final javax.crypto.KeyAgreement agreement = javax.crypto.KeyAgreement.getInstance("ECDH",
                    platform("KeyAgreement", "ECDH"));
            agreement.init(own.pair.getPrivate());
            agreement.doPhase(peer, true);
            final byte[] secret = agreement.generateSecret();
            return secretSize == 0 ? secret : Arrays.copyOf(secret, secretSize);
        } catch (Exception e) {
            // a point not on the curve, among others
            throw failure(ERROR_INVALID_PARAMETERS);
        }
    }

    // ---- ciphers and transforms

    static CipherState newCipher(int algorithm, int direction, byte[] params, Data key) {
        if (key == null || key.type != SecureData.DataType.SKB_DATA_TYPE_BYTES.ordinal()) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        final Cipher.CipherAlgorithm[] all = Cipher.CipherAlgorithm.values();
        if (algorithm <= 0 || algorithm >= all.length) {
            throw failure(ERROR_NOT_SUPPORTED);
        }
        final String name = all[algorithm].name();
        final int mode = direction == Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT.ordinal()
                ? javax.crypto.Cipher.DECRYPT_MODE : javax.crypto.Cipher.ENCRYPT_MODE;
        final String chaining = name.substring(name.lastIndexOf('_') + 1);
        if (name.contains("TRIPLE_DES")) {
            byte[] material = key.bytes;
            if (material.length == 16) {
                // double-length key K1|K2 is used as K1|K2|K1
                material = Arrays.copyOf(material, 24);
                System.arraycopy(key.bytes, 0, material, 16, 8);
            } else if (material.length != 24) {
                throw failure(ERROR_INVALID_PARAMETERS);
            }
            return new CipherState("DESede/" + chaining + "/NoPadding", mode, new SecretKeySpec(material, "DESede"),
                    !chaining.equals("ECB"));
        }
        final int bits = Integer.parseInt(name.replaceAll("^.*AES_(\\d+)_.*$", "$1"));
        if (key.bytes.length * 8 != bits) {
            throw failure(ERROR_INVALID_PARAMETERS);
        }
        return new CipherState("AES/" + chaining + "/NoPadding", mode, new SecretKeySpec(key.bytes, "AES"),
                !chaining.equals("ECB"));
    }

    static int process(CipherState state, byte[] in, int offset, int length, byte[] out, byte[] iv, int outOffset) {
        if (in == null || out == null || offset < 0 || length < 0 || offset + length > in.length
                || outOffset < 0 || outOffset + length > out.length) {
            throw failure(out != null && outOffset + length > out.length ? ERROR_BUFFER_TOO_SMALL : ERROR_INVALID_PARAMETERS);
        }
        try {
            final String algorithm = state.transformation.substring(0, state.transformation.indexOf('/'));
            final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(state.transformation,
                    platform("Cipher", algorithm));
            if (state.chained) {
                if (iv == null) {
                    throw failure(ERROR_INVALID_PARAMETERS);
                }
                cipher.init(state.mode, state.key, new IvParameterSpec(iv));
            } else {
                cipher.init(state.mode, state.key);
            }
            return cipher.doFinal(in, offset, length, out, outOffset);
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw failure(ERROR_INVALID_PARAMETERS);
        } catch (Exception e) {
            throw failure(e);
        }
    }

    static TransformState newTransform(int type, byte[] params) {
        try {
            if (type == Transform.TransformType.SKB_TRANSFORM_TYPE_DIGEST.ordinal()) {
                final int algorithm = parameters(params, ParameterTypes.SKB_DIGEST_TRANSFORM_PARAMETERS).getInt();
                if (algorithm < 0 || algorithm >= DIGESTS.length) {
                    throw failure(ERROR_INVALID_PARAMETERS);
                }
                return new TransformState(MessageDigest.getInstance(DIGESTS[algorithm],
                        platform("MessageDigest", DIGESTS[algorithm])), null);
            }
            if (type == Transform.TransformType.SKB_TRANSFORM_TYPE_SIGN.ordinal()
                    && parameterType(params) == ParameterTypes.SKB_SIGN_TRANSFORM_PARAMETERS) {
                final ByteBuffer in = parameters(params, ParameterTypes.SKB_SIGN_TRANSFORM_PARAMETERS);
                final int algorithm = in.getInt();
                final Data key = get(in.getLong(), Data.class);
                if (algorithm == Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_HMAC_SHA256.ordinal()
                        && key.type == SecureData.DataType.SKB_DATA_TYPE_BYTES.ordinal()) {
                    final Mac mac = Mac.getInstance("HmacSHA256", platform("Mac", "HmacSHA256"));
                    mac.init(new SecretKeySpec(key.bytes, "HmacSHA256"));
                    return new TransformState(null, mac);
                }
            }
            // RSA and ECDSA signing are not in this stand-in
            throw failure(ERROR_NOT_SUPPORTED);
        } catch (Exception e) {
            throw failure(e);
        }
    }
}
