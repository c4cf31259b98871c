package com.selrifen.skb;

/**
 * A failure of the key box, carrying the library's result code.
 */
public class SkbException extends Exception {
    private final int result;

    public SkbException(int result) {
        super("SKB result code: " + result);
        this.result = result;
    }

    public int getSkbResult() {
        return result;
    }
}
