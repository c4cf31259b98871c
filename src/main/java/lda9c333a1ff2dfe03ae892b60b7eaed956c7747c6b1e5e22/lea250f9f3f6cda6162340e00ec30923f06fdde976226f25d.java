/*
 * Native-backed type over the long kept by the base class, with a native finalize. Its methods
 * return byte arrays or, from l2e2f5dac90fdd9d89b33c35e131cf4e6f54945d825eabee9, another object of
 * this class.
 */
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public class lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d extends lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9 {
    public lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d(long nativeObj) {
        super(nativeObj);
    }

    @Override
    public native void finalize();

    /**
     * Takes a second object of this class as its last argument.
     */
    public native byte[] l0c2da52df9f03bb32d3361edd59c9506f0dff4017a7e657d(int type, byte[] data,
            lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d key);

    public native lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d l2e2f5dac90fdd9d89b33c35e131cf4e6f54945d825eabee9(int type,
            byte[] data);

    public native byte[] l3314059f01092ff4ffbc51a9d78d4c563b6a042c41452faf(int type, byte[] data);

    public native byte[] l3db12a7630b763c9bb99edc3440b23e42a12880735ab4ffb(int type, byte[] data);

    public native byte[] ld4a8dec77cc52e42648fd22eb14056051e2a3735f721f2f5();
}
