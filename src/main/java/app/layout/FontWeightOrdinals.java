/*
 * Builds, once at class load, a table indexed by FontWeight ordinal that holds 1 to 4 in
 * declaration order.
 */
package app.layout;

// Maps FontWeight ordinals to the case labels of switches over FontWeight.
public abstract class FontWeightOrdinals {
    public static final int[] $SwitchMap$app$layout$FontWeight;

    static {
        int[] ordinals = new int[FontWeight.values().length];
        // Each constant has its own try, so one absent at run time leaves its slot at 0 without
        // stopping the others.
        try {
            ordinals[FontWeight.REGULAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FontWeight.BOLD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FontWeight.LIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FontWeight.MEDIUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$layout$FontWeight = ordinals;
    }
}
