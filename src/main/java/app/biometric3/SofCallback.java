/*
 * Handles the replies to three login-flow requests for an AuthPresenter, with the branch picked by
 * the kind given at construction. Kind 0 takes a source-of-funds list, sets the loading flag from
 * how many sources there are, and redraws the user. Kind 1 stores the fetched VCC user and chains
 * a second request: a card fetch when the wallet exists, otherwise a wallet registration. Any
 * other kind ends by clearing the session, whether it succeeds or fails. All branches share the
 * UserSessionManager singleton and the holder's view, and each of these is null-checked when used.
 */
package app.biometric3;

import io.reactivex.Observable;

import app.base.fragment.AuthPresenter;
import app.login.CiamLoginFragment;
import app.signin.NpcCardsCallback;
import app.signin.SignInPresenter;
import app.signin.SignInResultCallback;
import app.storage.migration.SchemaMigrationHandler;
import app.support.AppUtils;
import app.ui.BaseFragment;
import app.ui.ResponseCallback;

import api.client.ApiClient;
import api.client.NpcTransactionApi;
import api.client.VccApi;

import com.renretia.unified.nets.UserSessionManager;
import com.renretia.unified.nets.entities.BaseResponse;
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse;
import com.renretia.unified.nets.entities.paymentmethods.SOFList;
import com.renretia.unified.nets.entities.vcc.account.VccUser;
import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public final class SofCallback implements ResponseCallback {
    /**
     * Both callbacks switch on this value: 0 for the funding-source list, 1 for the VCC user, and
     * any other value for the request whose success body is a ResponseBody.
     */
    public final int kind;
    public final AuthPresenter holder;

    public SofCallback(AuthPresenter authPresenter, int kind) {
        this.kind = kind;
        this.holder = authPresenter;
    }

    @Override // app.ui.ResponseCallback
    public final void onFailure3(BaseResponse baseResponse) {
        switch (this.kind) {
            case 0:
                // A failed list fetch shows the error, turns loading off, and still redraws the
                // user from the session's cached VCC user, so the screen reflects whatever was
                // stored.
                BaseFragment baseFragment22 = (CiamLoginFragment) this.holder.view;
                if (baseFragment22 != null) {
                    baseFragment22.showResponseError(baseResponse, null);
                }
                AuthPresenter.setLoading(this.holder, false);
                CiamLoginFragment ciamLoginFragment = (CiamLoginFragment) this.holder.view;
                if (ciamLoginFragment != null) {
                    UserSessionManager userSessionManager2 = UserSessionManager.instance;
                    ciamLoginFragment.showUser(userSessionManager2 != null ? userSessionManager2.getVccUser() : null);
                    return;
                }
                return;
            case 1:
                Boolean bool = DiagnosticsLogger.enabled;
                // Progress is dismissed before the error is shown. Nothing is written to the
                // session on this failure.
                BaseFragment baseFragment2 = (CiamLoginFragment) this.holder.view;
                if (baseFragment2 != null) {
                    baseFragment2.dismissProgress();
                }
                AuthPresenter authPresenter = this.holder;
                BaseFragment baseFragment23 = (CiamLoginFragment) authPresenter.view;
                if (baseFragment23 != null) {
                    baseFragment23.showResponseError(baseResponse, null);
                    return;
                }
                return;
            default:
                // On failure the session is cleared before the error is shown, so the local
                // session ends the same way whether this request fails or succeeds.
                UserSessionManager userSessionManager3 = UserSessionManager.instance;
                if (userSessionManager3 != null) {
                    userSessionManager3.clearSession(false);
                }
                BaseFragment baseFragment25 = (CiamLoginFragment) this.holder.view;
                if (baseFragment25 != null) {
                    baseFragment25.dismissProgress();
                }
                AuthPresenter authPresenter2 = this.holder;
                BaseFragment baseFragment24 = (CiamLoginFragment) authPresenter2.view;
                if (baseFragment24 != null) {
                    baseFragment24.showResponseError(baseResponse, null);
                    return;
                }
                return;
        }
    }

    @Override // app.ui.ResponseCallback
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                SOFList sOFList = (SOFList) result;
                if (sOFList != null) {
                    AuthPresenter authPresenter = this.holder;
                    // The source count is the number of card SOFs plus one when a matching NC SOF
                    // is found.
                    CCSOFResponse findMatchingSofResponse = AppUtils.findMatchingSofResponse(sOFList.getNcSOF());
                    ArrayList<CCSOFResponse> ccSOF = sOFList.getCcSOF();
                    // Loading is turned on only when the count is above 2. For example, two card
                    // sources plus a match gives 3 and sets loading, while two cards alone gives 2
                    // and leaves loading unchanged.
                    if ((ccSOF != null ? ccSOF.size() : 0) + (findMatchingSofResponse != null ? 1 : 0) > 2) {
                        AuthPresenter.setLoading(authPresenter, true);
                    }
                } else {
                    // Loading is turned off only for a null list; a non-null list with two or
                    // fewer sources does not touch the flag.
                    AuthPresenter.setLoading(this.holder, false);
                }
                // The user is redrawn after the loading decision on both success paths, always
                // from the session's stored VCC user rather than from the list.
                CiamLoginFragment ciamLoginFragment = (CiamLoginFragment) this.holder.view;
                if (ciamLoginFragment != null) {
                    UserSessionManager userSessionManager = UserSessionManager.instance;
                    ciamLoginFragment.showUser(userSessionManager != null ? userSessionManager.getVccUser() : null);
                    return;
                }
                return;
            case 1:
                VccUser vccUser2 = (VccUser) result;
                Boolean bool = DiagnosticsLogger.enabled;
                UserSessionManager userSessionManager2 = UserSessionManager.instance;
                if (userSessionManager2 != null) {
                    // The fetched user is stored even if it is null, which replaces any earlier
                    // value.
                    userSessionManager2.setVccUser(vccUser2);
                }
                UserSessionManager userSessionManager3 = UserSessionManager.instance;
                if (userSessionManager3 != null && userSessionManager3.getStorageHelper() != null) {
                    // saveUserValue is called only when the session has a storage helper.
                    SchemaMigrationHandler.saveUserValue(null);
                }
                // A null user counts as having no wallet and goes to wallet registration. A user
                // with a wallet chains a card fetch, answered by NpcCardsCallback kind 0.
                if (vccUser2 != null ? vccUser2.getWalletCreated() : false) {
                    SignInPresenter signInPresenter2 = (SignInPresenter) this.holder.signInPresenter;
                    if (signInPresenter2 != null) {
                        NpcTransactionApi npcTransactionApi = signInPresenter2.npcTransactionApi;
                        if (npcTransactionApi != null) {
                            Observable npcCards = npcTransactionApi.getNpcCards();
                            if (npcCards != null) {
                                ApiClient apiClient = ApiClient.getInstance();
                                if (apiClient != null) {
                                    apiClient.requestWithRefresh(npcCards, new NpcCardsCallback(signInPresenter2, 0));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Registration is chained with SignInResultCallback kind 2. A null presenter, API,
                // observable or client ends the chain silently here, as it does on the card path.
                SignInPresenter signInPresenter3 = (SignInPresenter) this.holder.signInPresenter;
                if (signInPresenter3 != null) {
                    VccApi vccApi = signInPresenter3.vccApi;
                    if (vccApi != null) {
                        Observable registerWallet = vccApi.registerWallet();
                        if (registerWallet != null) {
                            ApiClient apiClient2 = ApiClient.getInstance();
                            if (apiClient2 != null) {
                                apiClient2.requestWithRefresh(registerWallet, new SignInResultCallback(signInPresenter3, 2));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                ResponseBody responseBody = (ResponseBody) result;
                // The response body is not read. Both dismissProgress and hideProgress are called,
                // so either progress indicator in use is closed before the session is cleared.
                BaseFragment baseFragment2 = (CiamLoginFragment) this.holder.view;
                if (baseFragment2 != null) {
                    baseFragment2.dismissProgress();
                }
                CiamLoginFragment ciamLoginFragment3 = (CiamLoginFragment) this.holder.view;
                if (ciamLoginFragment3 != null) {
                    ciamLoginFragment3.hideProgress();
                }
                UserSessionManager userSessionManager4 = UserSessionManager.instance;
                if (userSessionManager4 != null) {
                    userSessionManager4.clearSession(false);
                    return;
                }
                return;
        }
    }
}
