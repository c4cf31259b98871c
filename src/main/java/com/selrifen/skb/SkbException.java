package com.selrifen.skb;

import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.l553583e561485b4995027304683469062e5e1627192fd570;

/**
 * A failure of the key box, carrying the library's result code. Unchecked: the provider engines
 * (SkbHighSpeedAesSpi.initCipher, SkbEcdhPrivateKey) call the engine without catching it.
 */
public class SkbException extends RuntimeException {
    private final int result;

    public SkbException(int result) {
        super("SKB result code: " + result);
        this.result = result;
    }

    public int getSkbResult() {
        return result;
    }

    /**
     * The native layer reports failures as its result exception (undeclared on the handle
     * methods, as JNI throws it); that becomes an SkbException with the same code.
     */
    static SkbException fromNative(Exception e) {
        if (e instanceof l553583e561485b4995027304683469062e5e1627192fd570) {
            return new SkbException(((l553583e561485b4995027304683469062e5e1627192fd570) e).getSkbResult());
        }
        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }
        throw new IllegalStateException(e);
    }
}
