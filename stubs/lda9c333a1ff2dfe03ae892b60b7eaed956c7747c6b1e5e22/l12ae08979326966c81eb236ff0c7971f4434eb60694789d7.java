// STAND-IN: JNI binding of the key box's native library (engine calls), answered by KeyBoxStandIn
// in plain Java because the native library is not on this machine. Same members as
// src/main/java/lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22/l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.java,
// which stays out of the build.
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public class l12ae08979326966c81eb236ff0c7971f4434eb60694789d7 {
    /** reseedDrbg */
    public static void l04a897ca559193c15dfc7ed690b931f26b4ae61471136eef(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        KeyBoxStandIn.reseed(data);
    }

    /** isExportKeySet */
    public static boolean l2d8390a1e4d645b71f8d28da6a95f166d91fc819a8c6dc0a() throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return KeyBoxStandIn.isExportKeySet();
    }

    /** getRandomBytes */
    public static byte[] l4ef4a83567eb7e95fc550b4f2bc913b3e315a59f5bd1dda5(int size) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return KeyBoxStandIn.randomBytes(size);
    }

    /** upgradeExportedData: opens the old export and seals it again under the current key form */
    public static byte[] l7b28cc5ba6a4f905d88c7b85f75353390f929eba86d98844(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return KeyBoxStandIn.export(KeyBoxStandIn.open(data));
    }

    /** createDataFromWrapped(data, dataType, dataFormat, wrappingAlgorithm, wrappingParameters, wrappingKey) */
    public static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d l9f034928c9f19884876b41dbac012912d05b503b3cb3a325(byte[] seed,
            int offset, int length, int mode, byte[] extra, lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d baseKey) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return KeyBoxStandIn.importData(seed, offset, length, mode, extra, baseKey);
    }

    /** createTransform(type, parameters) */
    public static lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3 la3d630315bcf4f30e358312e73fdfa73f765e5e77a865509(int size,
            byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return new lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3(
                KeyBoxStandIn.register(KeyBoxStandIn.newTransform(size, data)));
    }

    /** createKeyAgreement(algorithm, parameters): ECDH only */
    public static l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f la626730ff0ab2dc51fef17faa9d35ee0a1e4d97e9060bd29(int type,
            byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        if (type != com.selrifen.skb.KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH.ordinal()) {
            throw KeyBoxStandIn.failure(KeyBoxStandIn.ERROR_NOT_SUPPORTED);
        }
        return new l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f(
                KeyBoxStandIn.register(KeyBoxStandIn.newEcKeyPair(data)));
    }

    /** wrapDataFromPlain: not in this stand-in */
    public static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d lba17b0ea2bd076c0c8ec40a939202b6d345d70d100fa59fe(byte[] seed,
            int offset, int length, int mode, byte[] extra, lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d baseKey, byte[] iv) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        throw KeyBoxStandIn.failure(KeyBoxStandIn.ERROR_NOT_SUPPORTED);
    }

    /** setDeviceId */
    public static void lbcd0bdccb3e9299de39315fd50f287f06c1fa70507b74660(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        KeyBoxStandIn.setDeviceId(data);
    }

    /** createDataFromExported */
    public static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d lc31cc772f53fd37d9f91442f995475d3e0a40e1ef2af8514(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return KeyBoxStandIn.newData(KeyBoxStandIn.open(data));
    }

    /** getInfo */
    public static byte[] ld4a8dec77cc52e42648fd22eb14056051e2a3735f721f2f5() throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return KeyBoxStandIn.info();
    }

    /** createCipher(algorithm, direction, flags, parameters, key) */
    public static l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d le2973e52f0c92420dfcfc3526d46888a848f98004301da10(int type,
            int mode, int flags, byte[] data, lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d key) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        final KeyBoxStandIn.Data keyData = key == null ? null : KeyBoxStandIn.get(key.nativeObj, KeyBoxStandIn.Data.class);
        return new l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d(
                KeyBoxStandIn.register(KeyBoxStandIn.newCipher(type, mode, data, keyData)));
    }

    /** generateSecureData(dataType, parameters) */
    public static lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d le37376a833879e9b81d86c2934268905eb569d2bb8b3af88(int type,
            byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        return KeyBoxStandIn.generate(type, data);
    }

    /** setExportKey */
    public static void lf893236969b6d4de1927f611f3b95d8d42905901feeb8f23(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570 {
        KeyBoxStandIn.setExportKey(data);
    }
}
