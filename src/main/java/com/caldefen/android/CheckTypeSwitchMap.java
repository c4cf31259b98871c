/*
 * Maps each CheckType ordinal to an int label used when switching on CheckType; slots for
 * constants not set below stay 0.
 */
package com.caldefen.android;

public final class CheckTypeSwitchMap {
    private static long[] keys = new long[6];
    public static final int[] $SwitchMap$com$vkey$android$CheckType;

    static {
        keys[0] = 2036489282;
        keys[1] = 606886034;
        keys[2] = 719503145;
        keys[3] = 291909917;
        keys[4] = 452214901;
        keys[5] = 1558769857;
        // The array is sized from CheckType.values() at class load. Each assignment catches
        // NoSuchFieldError, so a constant missing at runtime leaves only its own slot at 0 instead
        // of failing initialization.
        $SwitchMap$com$vkey$android$CheckType = new int[CheckType.values().length];
        try {
            $SwitchMap$com$vkey$android$CheckType[CheckType.SIGNATURE.ordinal()] = (int) keys[0] ^ 0x79625c43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vkey$android$CheckType[CheckType.PROFILE.ordinal()] = (int) keys[1] ^ 0x242c5890;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vkey$android$CheckType[CheckType.FIRMWARE.ordinal()] = (int) keys[2] ^ 0x2ae2bf2a;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vkey$android$CheckType[CheckType.CFS_CEL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
