/*
 * A Runnable whose kind picks its job. Kind 0 writes value into a SelectionState's selectedIndex
 * and refreshes it. Kind 1 runs one auto-login step on a CiamLoginFragment: with a network it
 * requests the login or registration URL through ApiClient; without one it reposts itself 400 ms
 * later with value raised by one; once value passes 10 it stops.
 */
package app.transaction.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import api.client.ApiClient;
import api.client.UserAccountApi;

import app.base.fragment.AuthPresenter;
import retrofit2.Response;
import app.login.CiamLoginFragment;
import io.reactivex.Observable;
import app.signin.SignInPresenter;
import app.signin.UserPreferencesCallback;
import app.typeface.util.CommonHelpers;
import app.ui.BaseDialogActivity;

import com.renretia.unified.nets.utils.DiagnosticsLogger;


import okhttp3.ResponseBody;


public final class DispatchTask implements Runnable {
    /**
     * run() casts target to the type that matches this kind, so a mismatched kind and target
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final int value;

    public DispatchTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Used for the retry chain: it fixes kind to 1 and treats value as the attempt count.
     */
    public DispatchTask(int value, CiamLoginFragment login) {
        this.kind = 1;
        this.value = value;
        this.target = login;
    }

    /** Kinds other than 0 and 1 are library internals, split off into DispatchTaskUnusedKinds. */
    @Override
    public void run() {
        switch(this.kind) {
            case 0 ->  {
                ((SelectionState) this.target).selectedIndex = this.value;
                ((SelectionState) this.target).notifyDataSetChanged();
            }
            case 1 ->  {
                int attempt = this.value;
                CiamLoginFragment login = (CiamLoginFragment) this.target;
                Boolean bool = DiagnosticsLogger.flushPending;
                // Once loginHandled is set the task does nothing, which also ends a pending retry
                // chain at its next run.
                if (!login.loginHandled) {
                    if (!login.autoLoginStarted) {
                        login.prepareAutoLogin();
                    }
                    Context context = login.getContext();
                    // Without a context nothing happens here and no retry is posted.
                    if (context != null) {
                        login.tryAutoLogin();
                        if (CommonHelpers.isNetworkConnected(context)) {
                            AuthPresenter authPresenter = login.presenter;
                            if (authPresenter != null) {
                                boolean registration = login.isRegistration;
                                SignInPresenter signInPresenter = authPresenter.signInPresenter;
                                if (signInPresenter != null) {
                                    Observable<Response<ResponseBody>> request = null;
                                    UserAccountApi api = signInPresenter.userAccountApi;
                                    if (api != null) {
                                        // isRegistration selects the registration request over the
                                        // login one. A null presenter, api or client skips the
                                        // request without error.
                                        request = registration ? api.getRegistrationUrl() : api.getLoginUrl();
                                    }
                                    if (request != null) {
                                        ApiClient client = ApiClient.getInstance();
                                        if (client != null) {
                                            client.request(request, new UserPreferencesCallback(signInPresenter, 0));
                                        }
                                    }
                                }
                            }
                        } else if (attempt > 10) {
                            // This branch runs only while offline and with attempt above 10.
                            // Starting from 0, the run with value 11 arrives here after 11
                            // reposts, about 4.4 s.
                            FragmentActivity activity = login.getActivity();
                            // The dialog is dismissed only when the host activity is a
                            // BaseDialogActivity, but page 0 is shown either way.
                            BaseDialogActivity dialogActivity = activity instanceof BaseDialogActivity ? (BaseDialogActivity) activity : null;
                            if (dialogActivity != null) {
                                dialogActivity.dismissLoadingDialog();
                            }
                            login.showPage(0);
                        } else {
                            // No network yet: retry every 400 ms, giving up after 10 attempts.
                            new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(attempt + 1, login), 400);
                        }
                    }
                }
            }
        }
    }
}
