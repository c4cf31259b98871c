/*
 * Checked exception that carries a nullable Integer code alongside its message. The code can be
 * replaced later through setCode, and @Keep keeps the class from being removed when the app is
 * shrunk.
 */
package com.renretia.unified.nets.entities;

import androidx.annotation.Keep;

@Keep
public final class AuthenticateException extends Exception {
    public static final int $stable = 8;
    private Integer code;

    public AuthenticateException(Integer code, String customError) {
        super(customError);
        this.code = code;
    }

    public final Integer getCode() {
        return this.code;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }
}
