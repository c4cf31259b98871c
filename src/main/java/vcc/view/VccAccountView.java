package vcc.view;

import app.ui.ResultCallback;

import com.renretia.unified.nets.entities.vcc.account.VccUser;

/**
 * Screen contract that receives a VccUser plus progress and refresh state.
 */
public interface VccAccountView extends ResultCallback {
    void showUser(VccUser user);

    void showProgress();

    void hideProgress();

    void setRefreshing(boolean isRefreshing);

    /** Screens reached from the sign-up form go back to it (the OTP screen); others have none. */
    default void returnToRegistration() {
    }
}
