/*
 * Kotlin one-argument function for a poor-connection bottom sheet. Kind 0 only dismisses the
 * sheet. Any other kind first tries to pop the purse recharge screen through the sheet's callback,
 * then dismisses.
 */
package app.purse.recharge;

import androidx.fragment.app.FragmentActivity;

import app.ui.BaseDialogActivity;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class DialogDismissAction implements Function1 {
    public final int kind;
    public final NfcPoorConnectionBottomSheet dialog;

    public DialogDismissAction(NfcPoorConnectionBottomSheet dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object p1) {
        switch (kind) {
            case 0:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            default:
                // With no callback, the pop is skipped and the sheet is still dismissed below.
                if (this.dialog.getCallback() != null) {
                    // The callback target is cast to PurseRechargeFragment outside the try block,
                    // so a target of another type throws ClassCastException from invoke.
                    PurseRechargeFragment fragment = (PurseRechargeFragment) this.dialog.getCallback().target;
                    try {
                        FragmentActivity activity = fragment.getActivity();
                        // The pop happens only when the fragment still has an activity and that
                        // activity's current fragment is a PurseRechargeFragment. A detached
                        // fragment returns null from getActivity() and is skipped.
                        if (activity != null
                                && ((BaseDialogActivity) activity).getCurrentFragment()
                                        instanceof PurseRechargeFragment) {
                            fragment.popBackStack();
                        }
                    } catch (Exception e) {
                        // Any exception here, including a failed cast to BaseDialogActivity, is
                        // logged under the "PoorConnection" tag with its message instead of
                        // propagating.
                        DiagnosticsLogger.recordTimedLog("PoorConnection", e.getMessage());
                    }
                }
                // This is reached after the pop attempt whether it popped, was skipped, or failed
                // with a caught exception, so the sheet closes in those cases.
                this.dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
