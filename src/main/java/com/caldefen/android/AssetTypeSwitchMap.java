/*
 * Maps each AssetType constant's ordinal to a fixed case number from 1 to 4 that switch statements
 * can index. A slot left at 0 means that constant has no case.
 */
package com.caldefen.android;

public final class AssetTypeSwitchMap {
    public static final int[] $SwitchMap$com$vkey$android$AssetType;

    static {
        $SwitchMap$com$vkey$android$AssetType = new int[AssetType.values().length];
        // Each assignment is guarded separately. A constant missing from the AssetType loaded at
        // run time throws NoSuchFieldError, which leaves only that slot at 0 and does not stop
        // class initialization.
        try {
            $SwitchMap$com$vkey$android$AssetType[AssetType.FIRMWARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vkey$android$AssetType[AssetType.SIGNATURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vkey$android$AssetType[AssetType.PROFILE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vkey$android$AssetType[AssetType.V1_PROFILE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
