// STAND-IN: JNI binding of the key box's transform (digest / HMAC) object, answered by
// KeyBoxStandIn in plain Java (the native library is not on this machine). Same members as the
// in-tree declaration
// src/main/java/lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22/lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3.java,
// which stays out of the build.
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public class lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3 extends lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9 {
    public lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3(long nativeObj) {
        super(nativeObj);
    }

    @Override
    public void finalize() {
        KeyBoxStandIn.release(nativeObj);
    }

    private KeyBoxStandIn.TransformState state() {
        return KeyBoxStandIn.get(nativeObj, KeyBoxStandIn.TransformState.class);
    }

    /** addKey: the key's material goes into the transform */
    public void l3a8970b818292c950c55a2adeaa9c5a67c80ce7a9e817126(lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d key) {
        final byte[] material = KeyBoxStandIn.get(key.nativeObj, KeyBoxStandIn.Data.class).bytes;
        state().add(material, 0, material.length);
    }

    /** addBytes */
    public void l4f0263012757c0e769695c1f5cf676dc1b8013039b91d1f6(byte[] data) {
        state().add(data, 0, data.length);
    }

    public void l4f0263012757c0e769695c1f5cf676dc1b8013039b91d1f6(byte[] data, int offset, int length) {
        state().add(data, offset, length);
    }

    /** getOutput: a null buffer asks only the length */
    public int l7ff3e439e3f93e25608f584abe21ca650972b22e8bdb81c5(byte[] data) {
        return state().output(data);
    }
}
