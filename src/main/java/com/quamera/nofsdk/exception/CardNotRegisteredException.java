/*
 * Checked exception, with or without a message; it adds no state.
 */
package com.quamera.nofsdk.exception;

public class CardNotRegisteredException extends Exception {
    public CardNotRegisteredException() {
        super();
    }

    public CardNotRegisteredException(String message) {
        super(message);
    }
}
