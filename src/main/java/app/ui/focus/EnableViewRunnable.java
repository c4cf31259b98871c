/*
 * Runs deferred work on one view according to an action code: code 5 asks the input method manager
 * to show the soft keyboard for the view, and every other code, unlisted ones included, enables
 * the view.
 */
package app.ui.focus;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.cardpayment.CreditCardFragment;

import cardlink.ui.LinkCardFragment;

import kotlin.text.Regex;

public final class EnableViewRunnable implements Runnable {
    public final int action;
    public final View target;

    public EnableViewRunnable(View target, int action2) {
        this.action = action2;
        this.target = target;
    }

    @Override
    public final void run() {
        View view = this.target;
        switch (action) {
            // Enabling is idempotent, so running any of these codes twice still leaves the view
            // enabled.
            case 0:
                view.setEnabled(true);
                return;
            case 1:
                view.setEnabled(true);
                return;

            case 2:
                view.setEnabled(true);
                return;
            case 3:
                Regex unused = LinkCardFragment.Companion.getNON_DIGIT_PATTERN();
                view.setEnabled(true);
                return;
            case 4:
                view.setEnabled(true);
                return;
            case 5:
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            default:
                Regex unused2 = CreditCardFragment.NON_DIGIT_PATTERN;
                view.setEnabled(true);
                return;
        }
    }

}
