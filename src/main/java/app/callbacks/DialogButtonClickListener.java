/*
 * Click listener that closes the AlertDialog it was built with: kind 7 first reads a pattern field
 * of CreditCardFragment, and every kind then dismisses the dialog.
 */
package app.callbacks;

import android.view.View;

import kotlin.text.Regex;

import app.cardpayment.CreditCardFragment;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogButtonClickListener(androidx.appcompat.app.AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both branches end in dismiss(), so the kind only decides whether the pattern field is
        // read first.
        switch (kind) {
            case 7:
                {
                    // Reading the pattern makes sure its owner class is initialized
                    Regex pattern = CreditCardFragment.NON_DIGIT_PATTERN;
                    dialog.dismiss();
                    return;
                }
            default:
                dialog.dismiss();
                return;
        }
    }
}
