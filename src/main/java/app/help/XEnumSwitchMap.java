/*
 * Builds once, at class load, a table from NfpAction ordinal to switch label: TOP_UP gets 1,
 * ATU_ACTIVATE 2, NFP_HISTORY 3, and all other constants 0.
 */
package app.help;

import com.renretia.unified.nets.utils.NfpAction;

// Maps NfpAction ordinals to switch case labels
public abstract class XEnumSwitchMap {
  public static final int[] $SwitchMap$com$styl$unified$nets$utils$NfpAction;

  static {
    int[] ordinals = new int[NfpAction.values().length];
    // Catching NoSuchFieldError means a constant missing at run time just leaves its slot at 0.
    try {
      ordinals[NfpAction.TOP_UP.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinals[NfpAction.ATU_ACTIVATE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinals[NfpAction.NFP_HISTORY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$styl$unified$nets$utils$NfpAction = ordinals;
  }
}
