/*
 * Checked exception that logs itself under the "Initialization" tag whenever it is constructed.
 */
package com.zalnovex.netspay.exception;

import com.quamera.nofsdk.card.Logger2;

public class InitializeException extends Exception {
    public InitializeException(String message) {
        super(message);
        Logger2.logException("Initialization", this);
    }
}
