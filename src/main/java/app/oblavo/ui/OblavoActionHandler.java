/*
 * Supplies the two click actions of the user info dialog as no-argument functions, picked by the
 * id given to the constructor. OblavoScreenContent creates one with id 0 for going back and one
 * with id 1 for opening details, and remembers both across recompositions. The dialog's userInfo
 * is read only when invoke runs, so the value at click time is what gets sent.
 */
package app.oblavo.ui;

import app.ui.BaseFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.renretia.unified.nets.R;
import com.renretia.unified.nets.entities.ciam.OblavoUserInfo;

import app.account3.OblavoDetailsFragment;

public final class OblavoActionHandler implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final OblavoUserInfoDialog dialog;

    public OblavoActionHandler(OblavoUserInfoDialog dialog, int i) {
        this.id = i;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        final OblavoUserInfoDialog dialog = this.dialog;
        switch (this.id) {
            case 0:
                // Going through the activity's back dispatcher lets any enabled back callbacks
                // handle the press before the default back behaviour.
                dialog.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return kotlin.Unit.INSTANCE;
            // Any id other than 0 opens the details screen. With no user info loaded, the click
            // does nothing and still returns Unit.
            default:
                OblavoUserInfo oblavoUserInfo = dialog.userInfo;
                if (oblavoUserInfo != null) {
                    FragmentManager parentFragmentManager = dialog.getParentFragmentManager();
                    OblavoDetailsFragment oblavoDetailsFragment = new OblavoDetailsFragment();
                    Bundle bundle = new Bundle();
                    // The user info is passed as the string returned by com.google.gson.Gson().j. The same
                    // dialog_container id is put in the arguments and used for the replacement
                    // below.
                    bundle.putString("ARG_OBLAVO_USER_INFO", new com.google.gson.Gson().toJson(oblavoUserInfo));
                    bundle.putInt("ARG_CONTAINER_ID", R.id.dialog_container);
                    oblavoDetailsFragment.setArguments(bundle);
                    BaseFragment.replaceFragmentDefault(dialog, parentFragmentManager, R.id.dialog_container, oblavoDetailsFragment, true, 16);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
