/*
 * Runnable bound to a login fragment; running it calls BaseFragment.showDialogWithTitleDefault
 * with that fragment, a null second argument and 3.
 */
package app.base.dialog;

import app.ui.BaseFragment;

public final class DelayedCallback implements Runnable {
    public final int kind;
    public final BaseLoginFragment fragment;

    /**
     * kind is read in run to pick a branch.
     */
    public DelayedCallback(BaseLoginFragment baseLoginFragment, int kind) {
        this.kind = kind;
        this.fragment = baseLoginFragment;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            BaseFragment.showDialogWithTitleDefault(this.fragment, null, 3);
        } else {
            BaseFragment.showDialogWithTitleDefault(this.fragment, null, 3);
        }
    }
}
