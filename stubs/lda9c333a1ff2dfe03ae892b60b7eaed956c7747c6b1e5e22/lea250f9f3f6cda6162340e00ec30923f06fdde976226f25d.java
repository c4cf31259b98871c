// STAND-IN: JNI binding of the key box's secure-data object, answered by KeyBoxStandIn in plain
// Java (the native library is not on this machine). Same members as the in-tree declaration
// src/main/java/lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22/lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d.java,
// which stays out of the build. Failures are thrown as the native code throws them.
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public class lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d extends lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9 {
    public lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d(long nativeObj) {
        super(nativeObj);
    }

    @Override
    public void finalize() {
        KeyBoxStandIn.release(nativeObj);
    }

    private KeyBoxStandIn.Data data() {
        return KeyBoxStandIn.get(nativeObj, KeyBoxStandIn.Data.class);
    }

    /** wrap(wrappingAlgorithm, parameters, wrappingKey): not in this stand-in */
    public byte[] l0c2da52df9f03bb32d3361edd59c9506f0dff4017a7e657d(int type, byte[] data,
            lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d key) {
        throw KeyBoxStandIn.failure(KeyBoxStandIn.ERROR_NOT_SUPPORTED);
    }

    /** derive(algorithm, parameters) */
    public lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d l2e2f5dac90fdd9d89b33c35e131cf4e6f54945d825eabee9(int type,
            byte[] data) {
        return KeyBoxStandIn.derive(data(), type, data);
    }

    /** export(target, parameters) */
    public byte[] l3314059f01092ff4ffbc51a9d78d4c563b6a042c41452faf(int type, byte[] data) {
        return KeyBoxStandIn.export(data());
    }

    /** getPublicKey(format, parameters): the point (X then Y) of an ECC private key */
    public byte[] l3db12a7630b763c9bb99edc3440b23e42a12880735ab4ffb(int type, byte[] data) {
        final KeyBoxStandIn.Data own = data();
        if (own.publicPoint == null) {
            throw KeyBoxStandIn.failure(KeyBoxStandIn.ERROR_NOT_SUPPORTED);
        }
        return own.publicPoint.clone();
    }

    /** getInfo: type and size */
    public byte[] ld4a8dec77cc52e42648fd22eb14056051e2a3735f721f2f5() {
        return KeyBoxStandIn.dataInfo(data());
    }
}
