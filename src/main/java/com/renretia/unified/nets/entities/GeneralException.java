/*
 * Checked exception that pairs a message with a nullable, mutable Integer error code, which
 * callers read back with getCode.
 */
package com.renretia.unified.nets.entities;

public final class GeneralException extends Exception {
    public static final int $stable = 8;
    public GeneralException(Integer errorCode, String message) {
        super(message);
        this.code = errorCode;
    }

    private Integer code;

    public final Integer getCode() {
        return this.code;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }
}
