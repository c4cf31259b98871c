/*
 * Handles responses for one step of a login flow, with the step chosen by type. Type 0 applies an
 * InitParam result to the CiamLoginFragment's web view, or reports its error. Any other type turns
 * a list result into two UserSessionManager flags and then requests user preferences. Every branch
 * reaches the fragment through host.view cast to CiamLoginFragment, and skips UI work when that is
 * null. completeLogin is a separate entry point that does not read type: it stores expiry, tokens
 * and id token from LoginData and starts the follow-up session work.
 */
package app.biometric3

import android.os.Handler
import android.os.Looper
import api.client.ApiClient
import app.account.RunnableDispatcher
import app.base.fragment.AuthPresenter
import app.login.CiamLoginFragment
import app.login.loginDataSuccess
import app.login.refreshSession
import app.signin.UserPreferencesCallback
import app.ui.ResponseCallback
import com.quamera.bioauth.model.LoginData
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.InitParam
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * type picks the branch in both callbacks: 0 has its own case and every other value falls into
 * else.
 */
class LoginCallback(val host: AuthPresenter, val type: Int): ResponseCallback {

    override fun onFailure3(errorResponse: BaseResponse<*>) {
        when(type) {
            0 -> {
                // The cast throws if host.view is non-null but not a CiamLoginFragment; a null
                // view skips the whole block.
                val view = host.view as CiamLoginFragment?

                if (view != null) {
                    view.dismissProgress()

                    // Error code -2 gets a message dialog whose text comes from messageResId, or
                    // caption_register_rba_block when that is null, with ScreenAction(0, view) as
                    // its listener; every other error goes to showResponseError.
                    if (errorResponse?.errorResponse?.errorCode != null && errorResponse.errorResponse.errorCode == -2) {
                        val message =
                            view.getString(errorResponse.errorResponse.messageResId ?: R.string.caption_register_rba_block)

                        view.showMessageDialogDefault(
                            message = message,
                            listener = ScreenAction(0, view)
                        )
                    } else {
                        view.showResponseError(errorResponse, null)
                    }
                }
            }
            else -> {
                // Even on failure, non-zero types still request user preferences with the same
                // UserPreferencesCallback(…, 1) as the success path; a null presenter, API,
                // preferences call or client silently skips the request.
                val signInPresenter = host.signInPresenter

                if (signInPresenter != null) {
                    val accountApi = signInPresenter.userAccountApi

                    if (accountApi != null) {
                        val getUserPreferencesAPI = accountApi.userPreferences

                        if (getUserPreferencesAPI != null) {
                            val apiClient = ApiClient.instance

                            if (apiClient != null) {
                                apiClient.requestWithRefresh(getUserPreferencesAPI, UserPreferencesCallback(signInPresenter, 1))
                            }
                        }
                    }
                }

                val view = host.view as CiamLoginFragment?

                if (view != null) {
                    view.dismissProgress()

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
                // A null body or a missing view skips the web view update, but progress is still
                // dismissed below unless host.silent is true.
                val resetCode = body as InitParam?

                val view = host.view as CiamLoginFragment?

                if (view != null && resetCode != null) {
                    // publicKey from the response is stored in the fragment's lastError before any
                    // URL is loaded.
                    view.lastError = resetCode.publicKey

                    val webUrl = resetCode.url

                    if (webUrl != null) {
                        // History is cleared before the new URL loads, and skipDelay is set only
                        // when a URL was actually loaded.
                        view.binding.webView.clearHistory()
                        view.binding.webView.loadUrl(webUrl)
                        view.skipDelay = true
                    }
                }

                val flag = AppFlags.flag

                // When host.silent is true the progress indicator is left as it is.
                if (!host.silent) {
                    val mView = host.view as CiamLoginFragment?

                    if (mView != null) {
                        mView.dismissProgress()
                    }

                }

            }
            else -> {
                // The list size sets two flags. Null gives visitIntroNpc true and leaves the
                // tutorial flag untouched. Empty gives true and tutorial shown true. One item
                // gives false and true. Two or more give false and false, so size 3 leads to
                // setVisitIntroNpc(false) and setPrepaidTutorialShown(false).
                val nfc = body as ArrayList<*>?

                if (nfc != null && nfc.size == 0 || nfc == null) {
                    val userSessionManager = UserSessionManager.instance
                    userSessionManager?.setVisitIntroNpc(true)

                    if (nfc != null && nfc.size == 0) {
                        UserSessionManager.instance?.setPrepaidTutorialShown(true)
                    }
                } else {
                    UserSessionManager.instance?.setVisitIntroNpc(false)

                    if (nfc.size <= 1) {
                        UserSessionManager.instance?.setPrepaidTutorialShown(true)
                    } else {
                        UserSessionManager.instance?.setPrepaidTutorialShown(false)
                    }

                }


                // Once the flags are stored, user preferences are requested through
                // requestWithRefresh; nothing is sent if any link in the chain is null.
                val signInPresenter = host.signInPresenter

                if (signInPresenter != null) {
                    val accountApi = signInPresenter.userAccountApi

                    if (accountApi != null) {
                        val getUserPreferencesAPI = accountApi.userPreferences

                        if (getUserPreferencesAPI != null) {
                            val apiClient = ApiClient.instance

                            if (apiClient != null) {
                                apiClient.requestWithRefresh(getUserPreferencesAPI, UserPreferencesCallback(signInPresenter, 1))
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Runs the post-login steps for a LoginData result. When skipMainPost is false,
     * RunnableDispatcher(host, 11) is posted to the main looper, so it runs after this method
     * returns.
     */
    fun completeLogin(data: LoginData, skipMainPost: Boolean) {
        val flag = AppFlags.flag

        if (!skipMainPost) {
            Handler(Looper.getMainLooper()).post(
                RunnableDispatcher(
                    host,
                    11
                )
            )
        }

        // Expiry, the preference write and removeLocalPrompt happen even when the fragment is
        // gone.
        AuthPresenter.saveExpiryTime(host, data.expiryTimestamp)

        val userPreferences = UserSessionManager.instance?.preferences

        if (userPreferences != null) {
            userPreferences.sharedPreferences.edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_REGISTER_SHOW_DO_NOT_REMIND", false).apply()
        }

        userPreferences?.removeLocalPrompt()

        // All remaining steps, including saving tokens, need a live CiamLoginFragment; with a null
        // view no tokens or id token are stored.
        val view = host.view as CiamLoginFragment?

        if (view != null) {
            val lastScreen = view.nextAction

            // nextAction is handed on only if the hosting activity is a MainActivity.
            if (lastScreen != null && view.activity is MainActivity) {
                (view.activity as MainActivity).lastScreen = lastScreen
            }

            // loginDataSuccess runs on an IO coroutine that is not awaited, so it may run before
            // or after the token save below.
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch { view.loginDataSuccess(data) }
            val userSessionManager = UserSessionManager.instance

            if (userSessionManager != null) {
                val accessToken = data.accessToken
                data.expiryTimestamp
                userSessionManager.saveTokens(accessToken, data.refreshToken, data.userId, true)
            }

            val userSessionManager2 = UserSessionManager.instance

            if (userSessionManager2 != null) {
                val userSession = userSessionManager2.preferences
                userSession.hideWelcome()
            }

            val userSessionManager3 = UserSessionManager.instance

            if (userSessionManager3 != null) {
                val userSession = userSessionManager3.preferences
                userSession.setIdToken(data.idToken)
            }

            // refreshSession is launched only after the id token is set, in its own IO scope, and
            // is likewise not awaited.
            val scope2 = CoroutineScope(Dispatchers.IO)
            scope2.launch { view.refreshSession() }
        }
    }

}
