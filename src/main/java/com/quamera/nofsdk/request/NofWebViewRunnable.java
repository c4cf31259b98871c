/*
 * Runs one of two NofRegistrationWebViewActivity steps as a Runnable. Action 0 dismisses the
 * progress dialog, and any other value loads the registration page. Both go through static helpers
 * that take the activity explicitly.
 */
package com.quamera.nofsdk.request;

public final class NofWebViewRunnable implements Runnable {
    public final int action;
    public final NofRegistrationWebViewActivity activity;

    public NofWebViewRunnable(NofRegistrationWebViewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                NofRegistrationWebViewActivity.runDismissProgressDialog(this.activity);
                return;
            default:
                NofRegistrationWebViewActivity.runLoadRegistrationPage(this.activity);
                return;
        }
    }
}
