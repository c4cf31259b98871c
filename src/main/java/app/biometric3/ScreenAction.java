/*
 * Adapts a login fragment to the progress-listener callbacks. onStart and onStop do nothing for
 * either kind, so only run has an effect.
 */
package app.biometric3;

import app.dialog.ProgressListener;
import app.login.CiamLoginFragment;

/**
 * Serves two progress actions chosen by kind. Kind 0 pops the fragment's parent fragment
 * manager's back stack, and any other value hides the fragment's progress.
 */
public final class ScreenAction implements ProgressListener {
    public final int kind;
    public final CiamLoginFragment fragment;

    /**
     * The fragment is used in run without a null check, so it must be non-null for both kinds.
     */
    public ScreenAction(int kind, CiamLoginFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    private final void onBiometricSuccess() {
    }

    private final void onNetworkFailure() {
    }

    private final void onRequestError() {
    }

    private final void onResponseError() {
    }

    @Override // app.dialog.ProgressListener
    public final void onStart() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // app.dialog.ProgressListener
    public final void onStop() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // app.dialog.ProgressListener
    public final void run() {
        switch (this.kind) {
            case 0:
                CiamLoginFragment ciamLoginFragment = this.fragment;
                // The pop goes to the parent fragment manager, so the screen that hosts this
                // fragment steps back. On Android, popBackStack is queued and does not run
                // immediately.
                ciamLoginFragment.getParentFragmentManager().popBackStack();
                return;
            default:
                CiamLoginFragment ciamLoginFragment2 = this.fragment;
                ciamLoginFragment2.hideProgress();
                return;
        }
    }
}
