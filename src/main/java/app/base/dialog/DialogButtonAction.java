/*
 * Click function for the buttons of an NfcFragment dialog. Each instance carries an action number.
 * When invoked, it forwards to the BaseLoginFragment held as the target of the dialog's
 * dismissListener, then dismisses the dialog. Every path returns Unit.INSTANCE, since a Kotlin
 * Function1 must return a value.
 */
package app.base.dialog;

import android.view.View;

import app.callbacks.CallbackDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Action 0 opens NFP top-up, action 1 opens NPC top-up, and any other value starts Oblavo.
 */
public final class DialogButtonAction implements Function1 {
    public final int action;
    public final NfcFragment dialog;

    public DialogButtonAction(NfcFragment nfcFragment, int action) {
        this.action = action;
        this.dialog = nfcFragment;
    }

    @Override
    public final Object invoke(Object clickedView) {
        NfcFragment nfcFragment = this.dialog;
        switch (this.action) {
            case 0:
                View view = (View) clickedView;
                // A null dismissListener only skips the forwarded call; the dialog is still
                // dismissed.
                CallbackDispatcher callbackDispatcher = nfcFragment.dismissListener;
                if (callbackDispatcher != null) {
                    ((BaseLoginFragment) callbackDispatcher.target).openTopupNfp();
                }
                // Dismissed after the target's method runs, so that method is called while the
                // dialog is still open.
                nfcFragment.dismiss();
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) clickedView;
                CallbackDispatcher callbackDispatcher2 = nfcFragment.dismissListener;
                if (callbackDispatcher2 != null) {
                    ((BaseLoginFragment) callbackDispatcher2.target).openTopupNpc();
                }
                nfcFragment.dismiss();
                return Unit.INSTANCE;
            // Any action other than 0 and 1 lands here, so unknown values act like action 2.
            default:
                View view3 = (View) clickedView;
                CallbackDispatcher callbackDispatcher3 = nfcFragment.dismissListener;
                if (callbackDispatcher3 != null) {
                    ((BaseLoginFragment) callbackDispatcher3.target).onOblavoClicked();
                }
                nfcFragment.dismiss();
                return Unit.INSTANCE;
        }
    }
}
