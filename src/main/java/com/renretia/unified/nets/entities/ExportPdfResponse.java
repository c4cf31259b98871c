/*
 * Holder for a single success flag, kept from removal when the app is shrunk; the flag is false
 * until setSuccess(true) is called.
 */
package com.renretia.unified.nets.entities;

import androidx.annotation.Keep;

@Keep
public final class ExportPdfResponse {
    public static final int $stable = 8;
    private boolean isSuccess;

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean success) {
        this.isSuccess = success;
    }
}
