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
}
