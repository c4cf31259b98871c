/*
 * Pairs a PurseDialogFragment handler with the fragment it serves and records in kind which
 * constructor built it: 1 when the target is a PurseHomeFragment, 0 when it is a
 * PurseDetailFragment.
 */
package app.compat;

import app.ui.BaseViewBindingFragment;

import purse2.PurseDialogFragment;

import app.home.PurseHomeFragment;

public final class CallbackPair {
    public final int kind;
    public final BaseViewBindingFragment target;
    public final PurseDialogFragment handler;

    public CallbackPair(PurseDialogFragment handler, PurseHomeFragment target) {
        this.kind = 1;
        this.handler = handler;
        this.target = target;
    }

    public CallbackPair(PurseDetailFragment target, PurseDialogFragment handler) {
        this.kind = 0;
        this.target = target;
        this.handler = handler;
    }
}
