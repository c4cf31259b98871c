/*
 * Opens fragments from the wrapped BaseFragment: showActionDialog replaces the container with a
 * CompleteProcessFragment, and showContainerFragment adds a SupportFragment to the same container
 * id. Both calls do nothing while fragment is null, as it is after the no-argument constructor.
 */
package app.navigation2;

import app.ui.BaseFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renretia.unified.cepas.purse.PurseRecord;

import app.nfc.ui.CompleteProcessFragment;

import support.SupportFragment;

public final class FragmentNavigator {
    public BaseFragment fragment;

    public FragmentNavigator(BaseFragment fragment2) {
        this.fragment = fragment2;
    }


    public void showActionDialog(String tag, PurseRecord transaction) {
        BaseFragment fragment2 = this.fragment;
        if (fragment2 != null) {
            int containerId = 2131296700;
            Bundle bundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("args.ARG_ACTION_TYPE", tag));
            CompleteProcessFragment processFragment = new CompleteProcessFragment();
            processFragment.setArguments(bundle);
            // A null record is allowed; the process fragment then gets only the action-type
            // argument.
            if (transaction != null) {
                processFragment.setPurseRecord(transaction);
            }
            // When there is no parent fragment, a null manager is passed to replaceFragmentNoAnim.
            Fragment parentFragment = fragment2.getParentFragment();
            fragment2.replaceFragmentNoAnim(parentFragment != null ? parentFragment.getParentFragmentManager() : null, containerId, processFragment);
        }
    }

    public void showContainerFragment() {
        BaseFragment fragment2 = this.fragment;
        if (fragment2 != null) {
            FragmentManager fragmentManager = fragment2.getParentFragmentManager();
            int containerId = 2131296700;
            Fragment supportFragment = new SupportFragment();
            // The same container id is both used for the add and handed to the child in its
            // arguments as args.ARG_CONTAINER_ID.
            supportFragment.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("args.ARG_CONTAINER_ID", containerId)));
            BaseFragment.addFragmentDefault(fragment2, fragmentManager, containerId, supportFragment, false, false, 56);
        }
    }

    public FragmentNavigator() {}
}
