package app.home2;

import android.content.DialogInterface;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import dialogs.DialogListener;
import dialogs.ViewModelHolder;

/**
 * merged-table branches split off DialogClickListener: kinds nothing constructs (1 and the default,
 * listeners of a type not in the tree), no caller; not compiled.
 */
final class DialogClickListenerUnusedKinds {
    public final int kind;
    public final Object target;

    public DialogClickListenerUnusedKinds(DialogListener frag) {
        this.kind = 1;
        // The listener is held weakly so the dialog does not keep it alive. Once it is cleared, a
        // click does nothing.
        this.target = new WeakReference<>(frag);
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                Reference reference = (WeakReference) target;
                if (reference.get() != null) {
                    ((DialogListener) reference.get()).onResult(true);
                }
                break;
            }
            default: {
                ((ViewModelHolder) target).listener.onResult(true);
            }
        }
    }
}
