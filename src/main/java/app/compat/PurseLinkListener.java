/*
 * Handles the purse detail screen's menu actions by going through the owning fragment's
 * controller, a PurseNavigator. Link actions open a fixed URL in a dialog. Activation goes
 * straight to the autopass services action when a session holds an access token; otherwise it
 * opens a login fragment that carries the activate action. The card profile action opens a
 * CardProfileFragment with the screen's PurseRecord. Each step returns silently when the
 * controller, its NavigationHelper or the host fragment is null, and onDismiss only clears the
 * owner's detailSheet.
 */
package app.compat;

import app.camera.support.BitMath;

import app.ui.BaseFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.UserSessionManager;
import com.renretia.unified.nets.utils.NfpAction;

import app.navigation.NavigationHelper;

import app.purse2.PurseNavigator;

import app.home.nfp.NfpMoreListener;

import app.base.dialog.LoginFragment;

import cardprofile.CardProfileFragment;

// Link and action callbacks for the purse detail screen.
public final class PurseLinkListener implements NfpMoreListener {
    /**
     * The owner's controller, purseRecord and detailSheet are read or written when each callback
     * runs, not copied here, so later changes on the fragment are seen.
     */
    public final PurseDetailFragment owner;

    public PurseLinkListener(PurseDetailFragment detailFragment) {
        this.owner = detailFragment;
    }

    @Override
    public final void onTermsClick() {
        // A null controller makes the click do nothing.
        PurseNavigator navigator = this.owner.controller;
        if (navigator != null) {
            navigator.showUrlDialog("https://www.payments.example/for-you/card-terms-conditions");
        }
    }

    @Override
    public final void onFaqClick() {
        PurseNavigator navigator = this.owner.controller;
        if (navigator != null) {
            navigator.showUrlDialog("https://www.payments.example/faqs/personal/card/");
        }
    }

    @Override
    public final void onTopUpLocationsClick() {
        PurseNavigator navigator = this.owner.controller;
        if (navigator != null) {
            navigator.showUrlDialog("https://www.payments.example/top-up-locations");
        }
    }

    @Override
    public final void onActivateClick() {
        UserSessionManager session = UserSessionManager.instance;
        // Either a missing session manager or one without an access token sends the user down the
        // login path below.
        if (session != null && session.hasAccessToken()) {
            this.owner.navigateTo(NfpAction.AUTOPASS_SERVICES);
            return;
        }
        PurseNavigator navigator = this.owner.controller;
        if (navigator != null) {
            String nextAction = BaseFragment.NavigationAction.AUTOPASS_ACTIVATE.toString();
            NavigationHelper helper = navigator.getHost();
            if (helper != null) {
                BaseFragment host = helper.getHost();
                if (host != null) {
                    // Not logged in: show the login screen, continuing to activation afterwards.
                    FragmentManager parentFragmentManager = host.getParentFragmentManager();
                    // The container id is the same 2131296700 passed to replaceFragmentDefault
                    // below, so the login fragment is told the container it is placed into.
                    Bundle bundle = BitMath.bundleOf("args.ARG_CONTAINER_ID", 2131296700, "args.ARG_CONTENT_MESSAGE", 2131820601);
                    bundle.putBoolean("args.ARG_SHOULD_DISMISS", true);
                    bundle.putString("args.ARG_NEX_ACTION_AFTER_LOGIN", nextAction);
                    bundle.putBoolean("args.ARG_AUTO_START_OBLAVO", false);
                    LoginFragment loginFragment = new LoginFragment();
                    loginFragment.setArguments(bundle);
                    BaseFragment.replaceFragmentDefault(host, parentFragmentManager, 2131296700, loginFragment, false, 24);
                }
            }
        }
    }

    @Override
    public final void onShieldRegistrationClick() {
        PurseNavigator navigator = this.owner.controller;
        if (navigator != null) {
            navigator.showUrlDialog("https://app.insurer.example/card-shield/registration");
        }
    }

    @Override
    public final void onCardProfileClick() {
        PurseDetailFragment detail = this.owner;
        PurseNavigator navigator = detail.controller;
        if (navigator != null) {
            // The record is read before the null checks and put into the bundle as it is, under
            // the key that CompatHelper.getArgsData reads as a PurseRecord.
            PurseRecord record = detail.purseRecord;
            NavigationHelper helper = navigator.getHost();
            if (helper != null) {
                BaseFragment host = helper.getHost();
                if (host != null) {
                    FragmentManager parentFragmentManager = host.getParentFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("args.ARGS_DATA", record);
                    Fragment cardProfile = new CardProfileFragment();
                    cardProfile.setArguments(bundle);
                    // Unlike the login path, this opens the fragment with host.openFragment, using
                    // the same container id 2131296700.
                    host.openFragment(parentFragmentManager, 2131296700, cardProfile);
                }
            }
        }
    }

    @Override
    public final void onDismiss() {
        // Drops the owner's reference to the sheet once the sheet is dismissed.
        this.owner.detailSheet = null;
    }
}
