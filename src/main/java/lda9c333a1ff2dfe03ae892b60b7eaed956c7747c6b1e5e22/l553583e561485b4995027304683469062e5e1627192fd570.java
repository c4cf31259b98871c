package lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22;


public class l553583e561485b4995027304683469062e5e1627192fd570 extends Exception {
    private final int result;

    public l553583e561485b4995027304683469062e5e1627192fd570(int result) {
        // The message is this prefix followed by the numeric code.
        // getSkbResult returns the code unchanged.
        super("SKB result code: " + result);
        this.result = result;
    }

    public static native int l20dc7eee1483866044e2b07e3c2cf99252cfdbc15b040330();

    public static native int l4ee3875ec8a0299da01dae9fecb583164cecd9e5564b6827(int code);

    public int getSkbResult() {
        return result;
    }
}
