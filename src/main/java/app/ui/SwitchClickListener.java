/*
 * Dialog click listener keyed by an int kind; kind 0 only reads BaseDialogActivity.MODE, and no
 * kind touches the dialog or the clicked button.
 */
package app.ui;

import android.content.DialogInterface;

public final class SwitchClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public SwitchClickListener(int kind) {
        this.kind = kind;
    }

    private final void handleDialog(DialogInterface dialogInterface, int i) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                int i2 = BaseDialogActivity.MODE;
                return;
            default:
                return;
        }
    }
}
