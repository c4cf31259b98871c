/*
 * Routes clicks on the anonymous account menu to one of six actions chosen by handlerId. Most
 * branches go through the host fragment's presenter and its navigation helper, and do nothing if
 * either is null. Case 3 calls the host's showConfirmDialog directly. Screen changes all target
 * the same container id on the helper host's parent fragment manager.
 */
package app.account;

import presenter.AccountPresenter;

import app.base.dialog.LoginFragment;
import app.camera.support.BitMath;
import app.navigation.NavigationHelper;
import app.terms.TermsFragment;
import app.ui.BaseFragment;
import app.ui.reactivateaccount.ReactivateAccountFragment;

import android.os.Bundle;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int handlerId;
    public final AnonymousAccountMenuFragment fragment;

    public DialogClickListener(AnonymousAccountMenuFragment host, int action) {
        this.handlerId = action;
        this.fragment = host;
    }

    @Override
    public final void onClick(View view) {
        AccountPresenter presenter;
        // Codes 0 to 4 each have their own branch; any other value opens the reactivate account
        // screen.
        switch (handlerId) {
            case 0:
            {
                presenter = fragment.mvpDelegate;
                if (presenter != null) {
                    // navigationHelper is cast to NavigationHelper, so a value of another type
                    // would throw ClassCastException here.
                    NavigationHelper helper = (NavigationHelper)presenter.navigationHelper;
                    if (helper != null) {
                        helper.showPanel(true);
                    }
                }
                break;
            }
            case 1:
            {
                presenter = fragment.mvpDelegate;
                if (presenter != null) {
                    presenter.refreshContent();
                }
                break;
            }
            case 2:
            {
                presenter = fragment.mvpDelegate;
                if (presenter != null) {
                    NavigationHelper helper = (NavigationHelper)presenter.navigationHelper;
                    if (helper != null) {
                        // Terms are added on top of the current screen with addFragmentDefault,
                        // while login and reactivation use replaceFragmentDefault and replace the
                        // current content.
                        BaseFragment host = helper.host;
                        // This local variable shadows the host field for the rest of the block, so
                        // the host fragment is not reachable by that name here.
                        TermsFragment fragment = new TermsFragment();
                        BaseFragment.addFragmentDefault(host, host.getParentFragmentManager(), 2131296700, fragment, false, false, 56);
                    }
                }
                break;
            }
            case 3:
            {
                // No presenter lookup happens on this path.
                fragment.showConfirmDialog();
                break;
            }
            case 4:
            {
                presenter = fragment.mvpDelegate;
                if (presenter != null) {
                    NavigationHelper helper = (NavigationHelper)presenter.navigationHelper;
                    if (helper != null) {
                        BaseFragment host = helper.host;
                        // The login screen gets the container and message resource, dismisses
                        // itself when done, has no follow-up action after login and does not
                        // auto-start Oblavo.
                        Bundle arguments = BitMath.bundleOf(
                                "args.ARG_CONTAINER_ID", 2131296700,
                                "args.ARG_CONTENT_MESSAGE", 2131820601);
                        // bundle and arguments are the same object, so the puts below land in the
                        // arguments handed to LoginFragment.
                        Bundle bundle = arguments;
                        bundle.putBoolean("args.ARG_SHOULD_DISMISS", true);
                        bundle.putString("args.ARG_NEX_ACTION_AFTER_LOGIN", null);
                        bundle.putBoolean("args.ARG_AUTO_START_OBLAVO", false);
                        LoginFragment fragment = new LoginFragment();
                        fragment.setArguments(arguments);
                        BaseFragment.replaceFragmentDefault(host, host.getParentFragmentManager(), 2131296700, fragment, false, 24);
                    }
                }
                break;
            }
            default:
            {
                presenter = fragment.mvpDelegate;
                if (presenter != null) {
                    NavigationHelper helper = (NavigationHelper)presenter.navigationHelper;
                    if (helper != null) {
                        BaseFragment host = helper.host;
                        // The reactivation screen receives an empty argument bundle.
                        Bundle arguments = new Bundle();
                        ReactivateAccountFragment fragment = new ReactivateAccountFragment();
                        fragment.setArguments(arguments);
                        BaseFragment.replaceFragmentDefault(host, host.getParentFragmentManager(), 2131296700, fragment, false, 24);
                    }
                }
            }
        }
    }
}
