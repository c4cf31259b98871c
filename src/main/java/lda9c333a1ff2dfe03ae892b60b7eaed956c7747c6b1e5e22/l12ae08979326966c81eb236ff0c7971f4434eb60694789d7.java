/*
 * Groups static native entry points, implemented outside Java, each declared to throw
 * l553583e561485b4995027304683469062e5e1627192fd570, which carries an int result code. Several
 * methods return objects of the native-backed types
 * lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d,
 * lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3,
 * l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f and
 * l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d, whose further work goes through their own
 * native methods. A call made before the native library holding these methods is loaded fails with
 * UnsatisfiedLinkError. Renaming the package, the class or any method breaks the lookup of its
 * native code.
 */
package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;

public class l12ae08979326966c81eb236ff0c7971f4434eb60694789d7 {
    public static native void l04a897ca559193c15dfc7ed690b931f26b4ae61471136eef(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native boolean l2d8390a1e4d645b71f8d28da6a95f166d91fc819a8c6dc0a() throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native byte[] l4ef4a83567eb7e95fc550b4f2bc913b3e315a59f5bd1dda5(int size) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native byte[] l7b28cc5ba6a4f905d88c7b85f75353390f929eba86d98844(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;

    /**
     * Takes an array with an offset and a length, an int mode, an extra array and an existing
     * lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d, and returns a new object of that type.
     */
    public static native lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d l9f034928c9f19884876b41dbac012912d05b503b3cb3a325(byte[] seed,
            int offset, int length, int mode, byte[] extra, lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d baseKey) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3 la3d630315bcf4f30e358312e73fdfa73f765e5e77a865509(int size,
            byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f la626730ff0ab2dc51fef17faa9d35ee0a1e4d97e9060bd29(int type,
            byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;

    /**
     * Has the same parameters as l9f034928c9f19884876b41dbac012912d05b503b3cb3a325 plus a trailing
     * iv array.
     */
    public static native lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d lba17b0ea2bd076c0c8ec40a939202b6d345d70d100fa59fe(byte[] seed,
            int offset, int length, int mode, byte[] extra, lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d baseKey, byte[] iv) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native void lbcd0bdccb3e9299de39315fd50f287f06c1fa70507b74660(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d lc31cc772f53fd37d9f91442f995475d3e0a40e1ef2af8514(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native byte[] ld4a8dec77cc52e42648fd22eb14056051e2a3735f721f2f5() throws l553583e561485b4995027304683469062e5e1627192fd570;

    /**
     * The only method here returning l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d; it takes
     * three int selectors, a data array and a lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d.
     */
    public static native l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d le2973e52f0c92420dfcfc3526d46888a848f98004301da10(int type,
            int mode, int flags, byte[] data, lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d key) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d le37376a833879e9b81d86c2934268905eb569d2bb8b3af88(int type,
            byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;

    public static native void lf893236969b6d4de1927f611f3b95d8d42905901feeb8f23(byte[] data) throws l553583e561485b4995027304683469062e5e1627192fd570;
}
