/*
 * Native-backed type: the constructor passes its long to the base class, finalize runs native code
 * when the object is collected, and both other methods are native.
 */
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public class l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f extends lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9 {
    public l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f(long nativeObj) {
        super(nativeObj);
    }

    @Override
    public native void finalize();

    public native byte[] l3db12a7630b763c9bb99edc3440b23e42a12880735ab4ffb();

    public native lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d l89ecdd9b349201a7a403e8c358cb467beef045105390d8e1(byte[] data,
            int length);
}
