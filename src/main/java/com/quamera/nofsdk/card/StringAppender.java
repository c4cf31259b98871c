package com.quamera.nofsdk.card;

import app.camera.support.BitMath;

public final class StringAppender {
    /**
     * Passes all three arguments unchanged to BitMath.append and returns its result.
     */
    public static String appendField(StringBuilder sb, String name, String value) {
        return BitMath.append(sb, name, value);
    }
}
