/*
 * Button handler for the sign-out confirmation dialog. Code 0 only dismisses the dialog. Any other
 * code first calls close on the account menu's presenter, when both the menu and its presenter are
 * set. It then dismisses the dialog in either case.
 */
package app.account;

import presenter.RefundView;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ConfirmSignOutDialogFragment host;
    public final int actionType;

    public DismissClickListener(ConfirmSignOutDialogFragment owner, int type) {
        this.actionType = type;
        this.host = owner;
    }

    @Override
    public final void onClick(View view) {
        ConfirmSignOutDialogFragment fragment;
        switch (actionType) {
            case 0:
            {
                host.dismiss();
                break;
            }
            default:
            {
                fragment = host;
                AccountMenuFragment menuFragment = fragment.accountMenu;
                if (menuFragment != null) {
                    RefundView presenter = menuFragment.mvpDelegate;
                    if (presenter != null) {
                        presenter.close();
                    }
                }
                fragment.dismiss();
            }
        }
    }
}
