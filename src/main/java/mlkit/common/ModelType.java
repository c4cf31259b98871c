/*
 * Enumerates model kinds. Ordinals follow declaration order, so inserting a constant shifts the
 * ordinal of every later one.
 */
package mlkit.common;

import com.google.android.gms.common.annotation.KeepForSdk;

public enum ModelType {
    @KeepForSdk
    UNKNOWN,
    @KeepForSdk
    BASE,
    @KeepForSdk
    TRANSLATE,
    @KeepForSdk
    ENTITY_EXTRACTION,
    @KeepForSdk
    CUSTOM,
    @KeepForSdk
    DIGITAL_INK,
    @KeepForSdk
    DIGITAL_INK_SEGMENTATION,
    @KeepForSdk
    TOXICITY_DETECTION,
    @KeepForSdk
    IMAGE_CAPTIONING
}
