/*
 * Handles the replies to three sign-in requests for an AuthPresenter, and the kind given at
 * construction picks the branch in both callbacks. Kind 0 takes a public-IP reply and, whether it
 * succeeds or fails, unblocks the login fragment and records an address. Kind 1 takes the user's
 * attributes, stores them in the shared UserSessionManager singleton, and then either goes home
 * or, if the account differs from the stored one, resets per-user state. Any other kind goes home
 * on success and, on failure, sends a sign-out request. The session singleton is read again at
 * each step, and every read is null-checked.
 */
package app.biometric3;

import io.reactivex.Observable;

import app.base.fragment.AuthPresenter;
import app.login.CiamLoginFragment;
import app.signin.SignInPresenter;
import app.signin.UserPreferencesCallback;
import app.ui.ResponseCallback;

import api.client.ApiClient;
import api.client.UserAccountApi;

import com.quamera.bioauth.NetsBioSdk;
import com.renretia.unified.nets.SharedInstances;
import com.renretia.unified.nets.UserSessionManager;
import com.renretia.unified.nets.entities.BaseResponse;
import com.renretia.unified.nets.entities.IpPublicResponse;
import com.renretia.unified.nets.entities.UpdateDeviceResponse;
import com.renretia.unified.nets.entities.user.UserAttributes;
import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.util.Objects;


public final class AuthCallback implements ResponseCallback {
    /**
     * Chooses the branch in onFailure3 and onSuccess: 0 for the IP lookup, 1 for user attributes,
     * and any other value for the remaining requests.
     */
    public final int kind;
    /**
     * The holder's view and signInPresenter are read only when a callback fires and may be null by
     * then, so each use is guarded and a null one silently skips that step.
     */
    public final AuthPresenter holder;

    public AuthCallback(AuthPresenter authPresenter, int kind) {
        this.kind = kind;
        this.holder = authPresenter;
    }

    @Override // app.ui.ResponseCallback
    public final void onFailure3(BaseResponse baseResponse) {
        switch (this.kind) {
            case 0:
                Boolean bool = DiagnosticsLogger.enabled;
                // The login is unblocked even when the IP lookup fails, with "NA" stored as the
                // address, so a failed lookup never leaves loginReady false.
                CiamLoginFragment ciamLoginFragment2 = (CiamLoginFragment) this.holder.view;
                if (ciamLoginFragment2 != null) {
                    ciamLoginFragment2.loginReady = true;
                    ciamLoginFragment2.shareInfo.setIpAddress("NA");
                    return;
                }
                return;
            case 1:
                Boolean bool2 = DiagnosticsLogger.enabled;
                // A failed attributes fetch still navigates home; no error is shown from here.
                SignInPresenter signInPresenter2 = (SignInPresenter) this.holder.signInPresenter;
                if (signInPresenter2 != null) {
                    signInPresenter2.navigateHome();
                    return;
                }
                return;
            default:
                // On failure of the other kinds, a signOut request is chained and its reply goes
                // to UserPreferencesCallback kind 2. If the presenter, the API, the observable or
                // the client is null, the chain stops without any report.
                SignInPresenter signInPresenter3 = (SignInPresenter) this.holder.signInPresenter;
                if (signInPresenter3 == null) {
                    return;
                }
                UserAccountApi userAccountApi = signInPresenter3.userAccountApi;
                if (userAccountApi != null) {
                    Observable signOut = userAccountApi.signOut();
                    if (signOut != null) {
                        ApiClient apiClient = ApiClient.getInstance();
                        if (apiClient != null) {
                            apiClient.requestWithRefresh(signOut, new UserPreferencesCallback(signInPresenter3, 2));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // app.ui.ResponseCallback
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                IpPublicResponse ipPublicResponse = (IpPublicResponse) result;
                Objects.toString(ipPublicResponse);
                Boolean bool = DiagnosticsLogger.enabled;
                // A null response and a null ip both fall back to "NA", the same value the failure
                // path stores, so setIpAddress is only ever given a non-null string.
                String ip = ipPublicResponse != null ? ipPublicResponse.getIp() : null;
                if (ip == null) {
                    ip = "NA";
                }
                CiamLoginFragment ciamLoginFragment = (CiamLoginFragment) this.holder.view;
                if (ciamLoginFragment != null) {
                    ciamLoginFragment.loginReady = true;
                    ciamLoginFragment.shareInfo.setIpAddress(ip);
                    return;
                }
                return;
            case 1:
                UserAttributes userAttributes = (UserAttributes) result;
                if (userAttributes == null) {
                    return;
                }
                AuthPresenter authPresenter = this.holder;
                UserSessionManager userSessionManager = UserSessionManager.instance;
                if (userSessionManager != null) {
                    userSessionManager.setUserAttributes(userAttributes);
                }
                UserSessionManager userSessionManager2 = UserSessionManager.instance;
                // The stored email is read before setUserEmail below overwrites it, so this
                // compares the previous session's email with the newly fetched one.
                String userEmail = userSessionManager2 != null ? userSessionManager2.getUserEmail() : null;
                String email = userAttributes.getEmail();
                // A null or empty stored email counts as a match and goes home, so a first sign-in
                // is treated like the same user. A fetched email of null never equals a non-empty
                // stored one, so it takes the other branch.
                if (userEmail == null || userEmail.length() == 0 || userEmail.equals(email)) {
                    SignInPresenter signInPresenter2 = (SignInPresenter) authPresenter.signInPresenter;
                    if (signInPresenter2 != null) {
                        signInPresenter2.navigateHome();
                    }
                } else {
                    // When the account differs, this branch does not navigate home. It resets the
                    // promotion flag and disables biometrics, and BiometricResultHandler receives
                    // the outcome of the disable call.
                    UserSessionManager userSessionManager3 = UserSessionManager.instance;
                    if (userSessionManager3 != null) {
                        userSessionManager3.resetPromotionIgnored();
                    }
                    // The biometric disable call is skipped when the shared provider holds no
                    // value.
                    if (SharedInstances.provider.get() != null) {
                        NetsBioSdk.Companion.disable(new BiometricResultHandler(authPresenter));
                    }
                }
                UserSessionManager userSessionManager4 = UserSessionManager.instance;
                if (userSessionManager4 != null) {
                    userSessionManager4.setUserEmail(email);
                }
                // The NC token follows the user id token. When that token is absent, the NC token
                // is set to an empty string instead of keeping its earlier value.
                if (userAttributes.getUserIdToken() != null) {
                    UserSessionManager userSessionManager5 = UserSessionManager.instance;
                    if (userSessionManager5 != null) {
                        userSessionManager5.setNcToken(userAttributes.getUserIdToken());
                        return;
                    }
                    return;
                }
                UserSessionManager userSessionManager6 = UserSessionManager.instance;
                if (userSessionManager6 != null) {
                    userSessionManager6.setNcToken("");
                    return;
                }
                return;
            default:
                // The wallet registration's body is not read; its success goes home. The device
                // update's reply goes no further: the user attributes' reply (kind 1) goes home.
                if (result instanceof UpdateDeviceResponse) {
                    return;
                }
                SignInPresenter signInPresenter3 = (SignInPresenter) this.holder.signInPresenter;
                if (signInPresenter3 != null) {
                    signInPresenter3.navigateHome();
                    return;
                }
                return;
        }
    }
}
