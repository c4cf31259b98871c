/*
 * Delivers an integer pair or a string key and value, each with a ConfirmListener.
 */
package app.ui;

import app.dialog.ConfirmListener;

public interface ResultCallback {
    void onIntResult(Integer number, Integer number2, ConfirmListener confirmListener);

    void onStringResult(String key, String value, ConfirmListener listener);
}
