package app.home2;

import com.renretia.unified.nets.PrepaidCardState;

/**
 * Maps card states to the case numbers used by switches over them.
 */
public abstract class CardStateMapping {
    public static final int[] $SwitchMap$com$styl$unified$nets$CardStatus;

    static {
        // The array is indexed by ordinal. States not listed stay 0, which matches no case number.
        int[] map = new int[PrepaidCardState.values().length];
        // Each entry is guarded separately, so a constant missing from PrepaidCardState at run time
        // skips only its own entry.
        try {
            map[PrepaidCardState.HAVE_DEFAULT_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PrepaidCardState.NA_DEFAULT_CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PrepaidCardState.NO_CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PrepaidCardState.LOCKED_CARD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[PrepaidCardState.NOT_INITIALIZED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$styl$unified$nets$CardStatus = map;
    }
}
