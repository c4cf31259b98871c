/*
 * Hosts a web sign-in page in a WebView and drives the steps around it. The init block builds an
 * AuthPresenter and its SignInPresenter, wired to REST service interfaces and callbacks, with this
 * fragment as the presenter's view; the presenter reports back through showUser, showProgress and
 * hideProgress. On view creation the WebView gets JavaScript, a LoginWebViewClient and a
 * BiometricBridge, and its cookies are cleared. An enrolled biometric user may then be signed in
 * automatically, and a DispatchTask is posted to load the page. showProgress runs syncDevice off
 * the main thread, which waits for the page and a location before sending device details and, when
 * an access token exists, requesting user attributes. The outcome leaves either as a fragment
 * result to the parent or by switching to SetupActivity.
 */
package app.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import api.client.ApiClient
import api.client.IpFeesApi
import api.client.NpcTransactionApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import api.client.UserAccountApi
import api.client.VccApi
import app.base.fragment.AuthPresenter
import app.binding.WebViewContainerBinding
import androidx.core.os.bundleOf
import com.quamera.unified.data.auth.AuthManager
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.UpdateDeviceRequest
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.setup.view.SetupActivity
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.SslPinningClient
import app.transaction.ui.DispatchTask
import app.typeface.util.CommonHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import app.biometric3.AuthCallback
import app.dialog.ConfirmListener
import com.renretia.unified.R
import app.biometric3.LoginCallback
import app.biometric3.SignInCallback
import app.biometric3.SofCallback
import app.signin.SignInPresenter
import app.signin.SignInPresenterCallback
import app.signin.SignInResultCallback
import vcc.view.VccAccountView

/**
 * Implements VccAccountView so the presenter built in init can call back into it; that presenter
 * exists before onCreate reads the fragment arguments.
 */
class CiamLoginFragment : InjectableFragment(), VccAccountView {

    override fun getTitleResId(): Int? = 2131822000

    override fun getLayoutResId(): Int = R.layout.fragment_microsite

    /**
     * Set once the sign-in has produced its result (showUser / hideProgress): a DispatchTask still
     * waiting to load the sign-in page then does nothing.
     */
    @JvmField var loginHandled = false

    /** A server-check error code seen while the app was in the background; shown on resume. */
    var pendingServerError: Int? = null

    /**
     * Created in init and released in onDestroy; every later use goes through a safe call, so
     * calls made after destruction do nothing.
     */
    @JvmField var presenter: AuthPresenter? = null
    var session: SslPinningClient? = null
    var httpClient: OkHttpClient? = null

    lateinit var authManager: AuthManager

    var sessionToken: String? = null
    var lastError: String? = null
    /**
     * fetchLocation writes the coordinates here and syncDevice copies them, with ipAddress, into
     * the device update request.
     */
    @JvmField val shareInfo = QrShareInformation()
    /**
     * Passed unchanged to SetupActivity as the "ExtraAction" extra.
     */
    var nextAction: String? = null
    /**
     * When true, showUser never reports a fragment result; it shows a dialog or leaves for setup
     * instead.
     */
    private var autoLogin = false
    /**
     * Chooses whether showUser answers the parent fragment (true) or opens SetupActivity (false);
     * it defaults to true when the argument is absent.
     */
    private var loadCurrentProcess = true
    /**
     * When true, onViewCreated does not post the DispatchTask that follows its session check.
     */
    var skipDelay = false
    /**
     * Set only at the end of fetchLocation, whether or not a location was found, so syncDevice's
     * wait loop can tell when that step is done.
     */
    private var locationResolved = false
    var keyReady = false
    /**
     * Polled by syncDevice together with locationResolved; both must be true before the wait stops
     * early.
     */
    @JvmField var loginReady = false
    /**
     * Guards checkSessionAndNavigate, so the automatic sign-in starts at most once even though
     * both onViewCreated and prepareAutoLogin call it.
     */
    @JvmField var autoLoginStarted = false
    /**
     * Defaults to true, and while true the biometric automatic sign-in is never attempted.
     */
    @JvmField var isRegistration = true

    override fun setRefreshing(value: Boolean) {
        val authManager = UserSessionManager.instance
        // Stores the value as the NFC-allowed preference; nothing is written when there is no
        // session manager instance.
        authManager?.getPreferences()?.setNfcAllowed(value)
    }

    override fun showUser(vccUser: VccUser?) {
        // In auto-login mode the user object is ignored: an enrolled biometric user sees the
        // session-expired dialog, and anyone else goes to setup.
        if (autoLogin) {
            this.dismissLoading()
            val authManager = UserSessionManager.instance
            if (authManager?.isBiometricEnrolled() == true) {
                this.showSessionExpiredDialog()
            } else {
                this.navigateToSetup()
            }
        } else if (loadCurrentProcess) {
            val success = vccUser != null
            // The result only says whether a user came back, for example a null vccUser gives
            // KEY_CIAM_LOGIN_RESULT = false; loginHandled is then set so a pending DispatchTask
            // skips loading the page.
            this.parentFragmentManager.setFragmentResult("CIAM_LOGIN_REQUEST_KEY", bundleOf("KEY_CIAM_LOGIN_RESULT" to success))
            loginHandled = true
            Handler(Looper.getMainLooper()).postDelayed(LoginTask(1, this), 50L)
        } else {
            this.navigateToSetup()
        }
    }

    override fun showProgress() {
        // Starts syncDevice on a new IO-dispatcher scope, so its delays and polling never block
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            syncDevice()
        }
    }

    override fun hideProgress() {
        // Marks the sign-in as handled before posting, so a DispatchTask that has not yet run does
        // not load the page again.
        loginHandled = true
        Handler(Looper.getMainLooper()).postDelayed(LoginTask(0, this), 50L)
    }

    // ---------------- INIT ----------------

    init {

        // Runs at construction, so the presenter graph exists before any lifecycle callback or
        // view method uses it.
        val authPresenter = AuthPresenter(8)
        authPresenter.view = this


        val signInPresenter = SignInPresenter(13)
        signInPresenter.authPresenter = authPresenter

        // All four services share one base URL and pass null as the second createService argument.
        val baseUrl = "https://prepaid.quamera.com.sg/uvmcapi/rest/"
        signInPresenter.userAccountApi =
            ServiceFactory.createService(UserAccountApi::class.java, null, baseUrl) as UserAccountApi?
        signInPresenter.vccApi =
            ServiceFactory.createService(VccApi::class.java, null, baseUrl) as VccApi?
        signInPresenter.npcTransactionApi =
            ServiceFactory.createService(NpcTransactionApi::class.java, null, baseUrl) as NpcTransactionApi?
        signInPresenter.paymentMethodApi =
            ServiceFactory.createService(PaymentMethodApi::class.java, null, baseUrl) as PaymentMethodApi?


        signInPresenter.loginCallback = LoginCallback(authPresenter, 0)
        // Three callback sets, each made of LoginCallback, SignInCallback, AuthCallback and
        // SofCallback, all bound to the same AuthPresenter and told apart only by their integer
        // argument.
        signInPresenter.signInCallback = SignInCallback(authPresenter, 1)
        signInPresenter.authCallback = AuthCallback(authPresenter, 1)
        signInPresenter.sofCallback = SofCallback(authPresenter, 1)
        signInPresenter.secondLoginCallback = LoginCallback(authPresenter, 1)
        signInPresenter.secondSignInCallback = SignInCallback(authPresenter, 2)
        signInPresenter.secondAuthCallback = AuthCallback(authPresenter, 2)
        signInPresenter.secondSofCallback = SofCallback(authPresenter, 2)
        signInPresenter.thirdLoginCallback = LoginCallback(authPresenter, 2)
        signInPresenter.thirdSignInCallback = SignInCallback(authPresenter, 0)
        signInPresenter.thirdAuthCallback = AuthCallback(authPresenter, 0)
        signInPresenter.thirdSofCallback = SofCallback(authPresenter, 0)

        // Links the two presenters both ways, so the auth presenter can reach the service
        // interfaces and callbacks set above.
        authPresenter.signInPresenter = signInPresenter

        this.presenter = authPresenter
    }


    // ---------------- LIFECYCLE ----------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiagnosticsLogger.log("id1", "CIAMLogin")

        // Each argument has its own default when arguments are missing: loadCurrentProcess true,
        // autoLogin false, nextAction null, isRegistration true.
        loadCurrentProcess = arguments?.getBoolean("args.ARG_LOAD_CURRENT_PROCESS") ?: true

        val args = arguments
        autoLogin = args?.getBoolean("args.ARG_AUTO_LOGIN") ?: false

        val argsBundle = getArguments()
        nextAction = argsBundle?.getString("args.ARG_NEX_ACTION_AFTER_LOGIN")

        val args1 = arguments
        isRegistration = args1?.getBoolean("args.ARG_IS_REGISTRATION") ?: true

        val pinningClient = SslPinningClient.instance
        session = pinningClient
        // Takes the client registered under "ciam" from the shared pinning client; both fields
        // stay null if no instance exists.
        httpClient = pinningClient?.getClient("ciam")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told first, then the reference is cleared, so later callbacks from this
        // fragment reach nothing.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity)
        }

        val webViewSettings = (requireBinding() as WebViewContainerBinding).webView.getSettings()
        // Needed because the page calls back through the JavaScript interface registered as
        // "Android" below.
        webViewSettings.setJavaScriptEnabled(true)

        val webViewClient = LoginWebViewClient(this, 0)
        (requireBinding() as WebViewContainerBinding).webView.setWebViewClient(webViewClient)

        // BiometricBridge is exposed to page scripts under the name "Android".
        val biometricBridge = BiometricBridge(this)
        (requireBinding() as WebViewContainerBinding).webView.addJavascriptInterface(
            biometricBridge,
            "Android"
        )

        (requireBinding() as WebViewContainerBinding).webView.clearCache(true)
        // Together with clearCache, this starts the page without cookies or cached content from an
        // earlier session, and flush persists the removal.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        // May start the biometric automatic sign-in before the page is loaded; without network or
        // a session manager it returns at once.
        checkSessionAndNavigate()

        if (!skipDelay) {
            // Example: with skipDelay false, DispatchTask(1) runs 400 ms after the view is
            // created.
            Handler(Looper.getMainLooper()).postDelayed(DispatchTask(1, this), 400L)
        }
    }

    // ---------------- SYNC DEVICE ----------------

    internal suspend fun syncDevice() {
        // Read up front because requireContext would throw if the fragment detached during the
        // delays below.
        val appPreferences = AppPreferences.getInstance(requireContext())


        val subPresenter = presenter?.signInPresenter
        if (subPresenter != null) {
            val device = "https://prepaid.quamera.com.sg/uvmcapi/rest/"
            val apiInterface = ServiceFactory.createService(IpFeesApi::class.java, null, device)
            val ipFeesApi = apiInterface as IpFeesApi?
            subPresenter.ipFeesApi = ipFeesApi

            if (ipFeesApi != null) {
                val apiClient = ApiClient.instance
                if (apiClient != null) {

                    // The IP request is asynchronous; its result arrives through
                    // SignInPresenterCallback(0) while this method continues.
                    val call = ipFeesApi.getIpAddress()

                    apiClient.request(call, SignInPresenterCallback(subPresenter, 0))
                }
            }
        }

        // fetchLocation (suspend)
        fetchLocation()

        // delay ~300ms
        delay(300L)

        // wait up to 16 more polls for the login page and the location
        var attempts = 0
        // Worst case, when the flags never both turn true: 300 ms, then 16 waits of 500 ms
        // (attempts 0 to 15), about 8.3 s, after which the request is sent with whatever shareInfo
        // holds.
        while (!(loginReady && locationResolved) && attempts <= 15) {
            delay(500L)
            attempts++
        }

        // Falls back to the given default when no troubleshooting id has been stored.
        val subTechnicalId = appPreferences.prefs.getString("com.obvotix.nets.reader.prefs.PREF_VKEY_TROUBLESHOOTING_ID", "")

        // The fourth field is always sent as "NA"; latitude and longitude are "NA" too when no
        // location was found.
        val deviceRequest = UpdateDeviceRequest(
            Build.MODEL,
            subTechnicalId!!,
            Build.VERSION.RELEASE,
            "NA",
            shareInfo.latitude,
            shareInfo.longitude,
            shareInfo.ipAddress
        )

        val subPresenter2 = this.presenter?.signInPresenter
        if (subPresenter2 != null) {
            val userAccountApi = subPresenter2.userAccountApi
            if (userAccountApi != null) {
                val apiInterface = userAccountApi.updateDevice(deviceRequest)
                if (apiInterface != null) {
                    val apiClient2 = ApiClient.instance
                    if (apiClient2 != null) {
                        // requestWithRefresh is used for the device update, with the result
                        // handled by SignInResultCallback(2).
                        apiClient2.requestWithRefresh(apiInterface, SignInResultCallback(subPresenter2, 2))
                    }
                }
            }
        }

        val authManager = UserSessionManager.instance
        if (authManager != null){
            // User attributes are requested only when an access token is stored; without one this
            // step is skipped silently.
            val accessToken = authManager.getPreferences().getAccessToken()
            if (accessToken != null) {
                val subPresenter3 = this.presenter?.signInPresenter
                if (subPresenter3 != null) {
                    val userAccountApi2 = subPresenter3.userAccountApi
                    if (userAccountApi2 != null) {
                        val apiInterface2 = userAccountApi2.getUserAttributes()
                        if (apiInterface2 != null) {
                            val apiClient3 = ApiClient.instance
                            if (apiClient3 != null) {
                                apiClient3.requestWithRefresh(apiInterface2, SignInPresenterCallback(subPresenter3, 1))
                            }
                        }
                    }
                }
            }
        }
    }

    // ---------------- LOCATION ----------------

    private suspend fun fetchLocation() {
        // Default both coordinates first, so shareInfo never carries values from an earlier run
        // when no location comes back.
        shareInfo.longitude = "NA"
        shareInfo.latitude = "NA"

        val authManager = UserSessionManager.instance

        val location = authManager?.requestCurrentLocation()

        if (location != null) {
            shareInfo.longitude = location.longitude.toString()
            shareInfo.latitude = location.latitude.toString()
        }

        // Set even when the location is null, so the wait in syncDevice does not run to its full
        // limit because of a missing location.
        locationResolved = true
    }

    // ---------------- SESSION CHECK ----------------

    private fun checkSessionAndNavigate() {
        val networkConnected = CommonHelpers.isNetworkConnected(requireContext())
        if (!networkConnected) return

        val authManager = UserSessionManager.instance ?: return

        val isBiometric = authManager.isBiometricEnrolled()
        // All three must hold: an enrolled biometric user, not a registration flow, and no
        // automatic sign-in started yet.
        if (isBiometric && !isRegistration && !autoLoginStarted) {
            // Set before calling the presenter, so a second call made while the first is still
            // running cannot start another sign-in.
            autoLoginStarted = true

            // Trigger auth API
            val authPresenter = presenter
            if (authPresenter != null) {
                val email = UserSessionManager.instance?.getUserEmail() ?: ""
                // Requires the host to be an AppCompatActivity; any other host makes this cast
                // throw.
                val activity = requireActivity() as AppCompatActivity
                authPresenter.tryAutoLogin(email, activity, false)
            }

            return
        }
    }

    // ---------------- NAVIGATION ----------------

    private fun navigateToSetup() {
        val hostActivity = activity ?: return

        val intent = Intent(hostActivity, SetupActivity::class.java)
        // The host activity is finished after starting setup, so Back from setup does not return
        // to the sign-in page.
        intent.putExtra("ExtraAction", nextAction)

        startActivity(intent)
        // Applies the slide-in-right and slide-out-left transition for this switch to
        // SetupActivity.
        hostActivity.overridePendingTransition(com.renretia.unified.R.anim.slide_in_right, com.renretia.unified.R.anim.slide_out_left)
        hostActivity.finish()
    }

    // ---------------- PAGE AND DIALOG HELPERS ----------------

    /** The sign-in page started loading (LoginWebViewClient): shows the loading dialog. */
    fun onWebPageStarted() {
        if (!viewDestroyed) showDialogWithTitle()
    }

    /**
     * The sign-in page finished loading. The loading dialog stays while the presenter runs its
     * remaining steps silently (AuthPresenter.silent).
     */
    fun onWebPageFinished() {
        if (presenter?.silent != true) dismissProgress()
    }

    /** Re-lays out the web view [delayMillis] after a page finished, so the page is drawn in full. */
    fun refreshLayoutDelayed(delayMillis: Long) {
        view?.postDelayed({
            if (!viewDestroyed) requireBinding().webView.requestLayout()
        }, delayMillis)
    }

    /** DispatchTask: starts the biometric auto-login once, as on view creation. */
    fun prepareAutoLogin() {
        checkSessionAndNavigate()
    }

    /** DispatchTask: shows the loading dialog while the sign-in page is requested. */
    fun tryAutoLogin() {
        showDialogWithTitle()
    }

    /** Shows why the sign-in page is missing: code 0 no connection, any other code a generic error. */
    fun showPage(code: Int) {
        showErrorDialogRes(if (code == 0) R.string.error_no_connection else R.string.network_error_default)
    }

    /** The sign-in server failed the pinning check (SslPinningClient error code [code]). */
    fun showServerError(code: Int) {
        // Cleared first so that onResume does not show the same error again.
        pendingServerError = null
        dismissProgress()
        showMessageDialog(null, getString(R.string.login_server_error, code), null)
    }

    /** Keeps the server-check error until the screen is resumed in the foreground. */
    fun postponeServerError(code: Int) {
        pendingServerError = code
    }

    override fun onResume() {
        super.onResume()
        // Shows a server-check error held by postponeServerError, and showServerError clears it as
        // it is shown.
        pendingServerError?.let { showServerError(it) }
    }

    /** An enrolled biometric user's automatic sign-in found the session gone: sign in again. */
    fun showSessionExpiredDialog() {
        showMessageDialog(null, getString(R.string.login_session_expired), null)
    }

    fun dismissProcess() = dismissProgress()

    fun showMessageDialogDefault(message: String, listener: ConfirmListener?) =
        showMessageDialog(null, message, listener)

    fun showDialogWithCallback(title: String?, message: String, listener: ConfirmListener?) =
        showMessageDialog(title, message, listener)
}
