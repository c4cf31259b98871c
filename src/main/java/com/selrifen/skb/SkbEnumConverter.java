package com.selrifen.skb;

/**
 * Turns the API enums into the integer codes the native layer takes (their declaration order).
 */
public final class SkbEnumConverter {
    private SkbEnumConverter() {
    }

    public static int convert(Enum<?> value) {
        return value == null ? -1 : value.ordinal();
    }
}
