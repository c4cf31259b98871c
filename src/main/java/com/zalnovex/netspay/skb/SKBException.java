/*
 * Checked exception: callers must catch or declare it; message optional.
 */
package com.zalnovex.netspay.skb;

public class SKBException extends Exception {
    public SKBException() {
        super();
    }

    public SKBException(String message) {
        super(message);
    }
}
