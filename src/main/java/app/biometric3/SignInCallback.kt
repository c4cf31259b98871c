/*
 * Handles three sign-in responses selected by type and chains the next request. Type 0 moves on to
 * a payment-source listing whether it succeeded or failed, applying promoFlg first on success.
 * Type 1 stores the SignInResponse's expiry, tokens and id token and then acknowledges the login.
 * Any other type only shows progress on success or shows the error on failure. Follow-up requests
 * go through ApiClient.instance with SignInResultCallback, so the chain continues there, and each
 * is skipped quietly when a presenter, API or client on the way is null.
 */
package app.biometric3

import api.client.ApiClient
import app.base.fragment.AuthPresenter
import app.login.CiamLoginFragment
import app.login.signInSuccess
import vcc.view.VccContract
import app.signin.SignInResultCallback
import app.ui.ResponseCallback
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.SignInResponse
import com.renretia.unified.nets.entities.user.UserPreferences
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * type chooses the branch in both callbacks; values other than 0 and 1 share the else branch.
 */
class SignInCallback(val host: AuthPresenter, val type: Int): ResponseCallback, VccContract {

    override fun onFailure3(errorResponse: BaseResponse<*>) {
        when(type) {
            0 -> {
                // A type 0 failure is not shown to the user. It requests payment sources exactly
                // as a success would, with callback mode 1 and plain request rather than
                // requestWithRefresh.
                val presenter = host.signInPresenter

                if (presenter != null) {
                    val paymentApi = presenter.paymentMethodApi

                    if (paymentApi != null) {
                        val apiClient = ApiClient.instance

                        if (apiClient != null) {
                            val apiResponseAbstractSubject = paymentApi.listPaymentSources()
                            apiClient.request(apiResponseAbstractSubject, SignInResultCallback(presenter, 1))
                        }
                    }
                }

            }
            1 -> {
                val flag = AppFlags.flag


                val view = host.view as CiamLoginFragment?

                if (view != null) {
                    view.dismissProgress()

                    // Error 20001 gets a titled dialog with the server message, or empty text when
                    // message is null, wired to ScreenAction(1, …); every other error goes to
                    // showResponseError.
                    if (errorResponse?.errorResponse?.errorCode != null && errorResponse.errorResponse.errorCode == 20001) {
                        val mView = host.view as CiamLoginFragment?

                        if (mView != null) {
                            val title =
                                mView.getString(R.string.caption_pref_signin_info_signin_ciam_error)

                            val msg = errorResponse.errorResponse.message ?: ""
                            mView.showDialogWithCallback(
                                title,
                                msg,
                                ScreenAction(
                                    1,
                                    mView
                                )
                            )
                        }
                    } else {
                        val baseFragment = host.view as CiamLoginFragment?

                        if (baseFragment != null) {
                            baseFragment.showResponseError(errorResponse, null)
                        }
                    }
                }
            }
            else -> {
                // Other types only dismiss progress and show the error.
                val fragment = host.view as CiamLoginFragment?

                if (fragment != null) {
                    fragment.dismissProgress()

                    val baseFragment = host.view as CiamLoginFragment?

                    if (baseFragment != null) {
                        baseFragment.showResponseError(errorResponse, null)
                    }
                }
            }
        }

    }

    override fun onSuccess(body: Any?) {
        when(type) {
            0 -> {
                // A null body or a null promoFlg passes false to setRefreshing.
                val userPreferences = body as UserPreferences?
                val mView = host.view as CiamLoginFragment?

                if (mView != null) {
                    mView.setRefreshing(userPreferences?.promoFlg ?: false)
                }

                val signInPresenter = host.signInPresenter

                if (signInPresenter != null) {
                    val paymentApi = signInPresenter.paymentMethodApi

                    if (paymentApi != null) {
                        val apiClient = ApiClient.instance

                        if (apiClient != null) {
                            val apiResponseAbstractSubject = paymentApi.listPaymentSources()
                            apiClient.request(apiResponseAbstractSubject, SignInResultCallback(signInPresenter, 1))
                        }
                    }
                }

            }
            1 -> {
                // A null body still passes a null expiry to saveExpiryTime and still clears the
                // preference entries; only the steps inside the signInResponse check below are
                // skipped.
                val signInResponse = body as SignInResponse?

                val expiryTimestamp = signInResponse?.expiryTimestamp
                AuthPresenter.saveExpiryTime(host, expiryTimestamp)

                val userPreferences = UserSessionManager.instance?.preferences

                if (userPreferences != null) {
                    // false is written under this fixed key on every type 1 success.
                    userPreferences.sharedPreferences.edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_REGISTER_SHOW_DO_NOT_REMIND", false).apply()
                }

                userPreferences?.removeLocalPrompt()

                val view = host.view as CiamLoginFragment?

                if (view != null) {
                    signInResponse?.toString()

                    val flag = AppFlags.flag


                    // Tokens, the id token and the acknowledgement call all need both a live
                    // fragment and a non-null response.
                    if (signInResponse != null) {
                        val lastScreen: String? = view.nextAction

                        if (lastScreen != null && view.activity is MainActivity) {
                            (view.activity as MainActivity).lastScreen = lastScreen
                        }

                        // signInSuccess runs on an IO coroutine that is not awaited, so it can
                        // overlap the token and id token writes below.
                        CoroutineScope(Dispatchers.IO).launch { view.signInSuccess(signInResponse) }
                        val userSessionManager = UserSessionManager.instance

                        if (userSessionManager != null) {
                            val accessToken = signInResponse.accessToken
                            signInResponse.expiryTimestamp
                            userSessionManager.saveTokens(accessToken, signInResponse.refreshToken, signInResponse.userId, true)
                        }

                        val userSessionManager2 = UserSessionManager.instance
                        if (userSessionManager2 != null) {
                            val userSession = userSessionManager2.preferences
                            userSession.hideWelcome()
                        }

                        val userSessionManager3 = UserSessionManager.instance
                        if (userSessionManager3 != null) {
                            val userSession = userSessionManager3.preferences
                            userSession.setIdToken(signInResponse.idToken)
                        }

                        // The acknowledgement goes through view.presenter rather than host, so it
                        // needs the fragment's own presenter to be set; its result arrives in
                        // SignInResultCallback with mode 0.
                        val presenter = view.presenter

                        if (presenter != null) {
                            val signInPresenter = presenter.signInPresenter
                            if (signInPresenter != null) {
                                val accountApi = signInPresenter.userAccountApi

                                if (accountApi != null) {
                                    val acknowledgeLoginAPI = accountApi.acknowledgeLogin()

                                    if (acknowledgeLoginAPI != null) {
                                        val apiClient = ApiClient.instance

                                        if (apiClient != null) {
                                            apiClient.requestWithRefresh(acknowledgeLoginAPI, SignInResultCallback(signInPresenter, 0))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            else -> {
                // Any non-null body that is not a ResponseBody makes this cast throw; its contents
                // are never read, and the branch only shows progress.
                val baseResponse = body as ResponseBody?

                val fragment = host.view as CiamLoginFragment?

                if (fragment != null) {
                    fragment.showProgress()
                }
            }
        }
    }

}
