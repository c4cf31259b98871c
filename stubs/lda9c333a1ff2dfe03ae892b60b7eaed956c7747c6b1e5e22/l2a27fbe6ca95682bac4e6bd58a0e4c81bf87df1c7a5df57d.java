// STAND-IN: JNI binding of the key box's cipher object, answered by KeyBoxStandIn in plain Java
// (the native library is not on this machine). Same members as the in-tree declaration
// src/main/java/lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22/l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d.java,
// which stays out of the build.
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public class l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d extends lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9 {
    public l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d(long nativeObj) {
        super(nativeObj);
    }

    @Override
    public void finalize() {
        KeyBoxStandIn.release(nativeObj);
    }

    /** not in this stand-in (nothing calls it) */
    public void l73ce0571231085d4ff6e939243970e461d09e9405414d6a5(byte[] data) {
        throw KeyBoxStandIn.failure(KeyBoxStandIn.ERROR_NOT_SUPPORTED);
    }

    /** processBuffer(in, inOffset, inLength, out, iv, outOffset): bytes written */
    public int lcb902f1574b9680d4b09b804c1712cc6ac2c22b70ddcbba4(byte[] input, int offset, int length, byte[] output, byte[] extra,
            int mode) {
        return KeyBoxStandIn.process(KeyBoxStandIn.get(nativeObj, KeyBoxStandIn.CipherState.class), input, offset, length,
                output, extra, mode);
    }

    /** not in this stand-in (nothing calls it) */
    public void lf966b68d9f0e58881b720f037fce2d84267acd31a2af5d60(byte[] data) {
        throw KeyBoxStandIn.failure(KeyBoxStandIn.ERROR_NOT_SUPPORTED);
    }
}
