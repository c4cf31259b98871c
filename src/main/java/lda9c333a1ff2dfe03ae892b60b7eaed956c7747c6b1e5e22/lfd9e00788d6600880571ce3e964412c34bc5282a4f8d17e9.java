/*
 * Abstract base of the native-backed types; it stores the long nativeObj that each subclass
 * constructor passes in.
 */
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public abstract class lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9 {
    public long nativeObj;

    public lfd9e00788d6600880571ce3e964412c34bc5282a4f8d17e9(long nativeObj) {
        this.nativeObj = nativeObj;
    }
}
