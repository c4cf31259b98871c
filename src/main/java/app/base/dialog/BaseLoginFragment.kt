/*
 * Abstract base for login screens. onCreate registers the result listener for the sign-in sheet
 * before calling readArguments, and onResume calls adjustLayoutForHeight. showNfcDialog and
 * showOblavoDialog each create their dialog once, keep it in a field and show that same instance
 * on later calls. startAuthFlow either writes an offline message into the welcome binding or
 * requests the registration URL, and submitOblavoAuth exchanges a returned authorisation code.
 * Both requests go through presenter's view model, so a subclass must set presenter, as
 * LoginFragment does in onViewCreated; otherwise the requests are skipped without notice.
 */
package app.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.client.ApiClient
import services.ServiceProvider as ApiServices
import app.dispatch2.ResultDispatcher
import app.callback3.NetsBaseViewModel
import app.callbacks.CallbackDispatcher
import callbacks.MultiCallback
import app.dispatch3.ResponseHandler
import app.dispatch3.OblavoFlow
import androidx.fragment.app.setFragmentResultListener
import app.callbacks.CallbackDispatcher as FragmentResultHandler
import app.ui.BaseViewBindingFragment
import app.ui.ResultCallback
import app.ui.nextgen.NextgenRegisterDialogFragment
import app.typeface.util.CommonHelpers
import app.util2.FragmentResultLauncher
import app.binding.DialogButtonsBinding as NextgenFragmentWelcomeBinding
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.ciam.OblavoCode
import com.renretia.unified.nets.entities.ciam.OblavoResponse
import com.renretia.unified.nets.utils.AppFlags
import androidx.viewbinding.ViewBinding

/**
 * The binding is typed as ViewBinding. Code that touches specific views first checks for the
 * concrete binding type.
 */
abstract class BaseLoginFragment(
    inflateMethod: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding
) : BaseViewBindingFragment<ViewBinding>(inflateMethod), ResultCallback {
    /**
     * Set by the subclass; LoginFragment hands it to presenter as the result target.
     */
    var resultCallback: ResponseHandler? = null
    var presenter: FragmentResultLauncher? = null
    var oblavoResponse: OblavoResponse? = null
    var oblavoDialog: NextgenRegisterDialogFragment? = null
    var nfcDialog: NfcFragment? = null


    abstract fun onNextClicked()
    abstract fun onOblavoClicked()
    abstract fun openTopupNfp()
    abstract fun openTopupNpc()
    abstract fun adjustLayoutForHeight()
    abstract fun readArguments()


    /**
     * Final, so the Oblavo result listener is always registered before readArguments runs.
     * Subclasses hook in through readArguments only.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("OBLAVO_AUTH_REQUEST_KEY", FragmentResultHandler(this, 16))
        readArguments()
    }

    final override fun onResume() {
        super.onResume()
        adjustLayoutForHeight()
    }

    fun showNfcDialog() {
        val activity = getActivity()
        if (activity != null) {
            if (nfcDialog == null) {
                nfcDialog = NfcFragment()
            }
            val sessionManager = UserSessionManager.instance
            if (sessionManager != null) {
                // The session preference flag is cleared before every show of the sheet.
                sessionManager.getPreferences().setFlag(false)
            }
            // The listener is assigned again before each show because NfcFragment clears
            // dismissListener in onDestroy.
            if (nfcDialog?.also { it.dismissListener = CallbackDispatcher(this, 24) } != null) {
                val supportFragmentManager = activity.getSupportFragmentManager()
                val simpleName = NfcFragment::class.java.simpleName
                nfcDialog!!.showSafely(supportFragmentManager, simpleName)
            }
        }
    }

    fun showOblavoDialog() {
        val activity = getActivity()
        if (activity != null) {
            if (oblavoDialog == null) {
                oblavoDialog = NextgenRegisterDialogFragment()
            }
            // A fresh ResultDispatcher is attached to the reused dialog on every call.
            if (oblavoDialog?.also { it.callback = ResultDispatcher(this, 21) } != null) {
                val supportFragmentManager = activity.getSupportFragmentManager()
                val simpleName = NextgenRegisterDialogFragment::class.java.simpleName
                oblavoDialog!!.showSafely(supportFragmentManager, simpleName)
            }
        }
    }

    fun startAuthFlow() {
        val context = requireContext()
        if (!CommonHelpers.isNetworkConnected(context)) {
            val binding = this.binding
            // The offline message is shown only when the binding is a
            // NextgenFragmentWelcomeBinding; for any other binding nothing visible happens.
            if (binding is NextgenFragmentWelcomeBinding) {
                val text = getString(2131821030, 0)
                // The string is formatted with 0 as its argument, and every literal "(0)" is then
                // removed from the result.
                val formattedText = text.replace("(0)", "", false)
                // One view is hidden and another shown before the text is set. A lookup that
                // returns null is simply skipped.
                val btnCancel = binding.root.findViewById<ConstraintLayout?>(0x7f090109)
                btnCancel?.setVisibility(View.GONE)

                val btn = binding.root.findViewById<View?>(0x7f09024d)
                btn?.setVisibility(View.VISIBLE)

                val buttonView = binding.root.findViewById<TextView?>(0x7f09018b)
                buttonView?.setText(formattedText)
            }
        } else {
            val view = this.view
            // Posting queues the callback on the view's thread, so it runs after this method
            // returns rather than inside it.
            view?.post(DelayedCallback(this, 0))
            val oblavoAuthViewModel = this.presenter
            // The request needs presenter, its view model as an OblavoFlow, that model's
            // paymentApi and ApiClient.instance; if any of these is null, no request is sent.
            if (oblavoAuthViewModel != null) {
                val viewModel = oblavoAuthViewModel.viewModel as OblavoFlow?
                if (viewModel != null) {
                    val clientInfoApi = viewModel.paymentApi
                    if (clientInfoApi != null) {
                        val apiClient = ApiClient.instance
                        apiClient?.requestWithRefresh(
                            clientInfoApi.getRegistrationUrl(),
                            MultiCallback(
                                viewModel,
                                26
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The Oblavo sign-in page came back through the app link (WelcomeActivity, MainActivity): the
     * authorisation code of its [query] is exchanged with the stored session id, nonce and next
     * action url, as the fragment result of the sign-in sheet does (CallbackDispatcher kind 16).
     */
    fun completeOblavoLogin(query: String, sessionId: String?, nonce: String?, url: String?) {
        // Prefixing a fixed scheme and host turns the bare query into a parseable Uri. For the
        // query "code=abc&state=x", authCode is "abc"; with no code parameter it is null, and
        // submitOblavoAuth then sends nothing.
        val authCode = android.net.Uri.parse("netsapp://callback?$query").getQueryParameter("code")
        // The argument order maps url to redirectUri and sessionId to codeVerifier.
        submitOblavoAuth(authCode, url, sessionId, nonce)
    }

    fun submitOblavoAuth(
        authCode: String?, redirectUri: String?,
        codeVerifier: String?, nonce: String?
    ) {
        val flags = AppFlags.enabled
    
        // All four values are required. If any is null, the callback is not posted and the code is
        // not exchanged.
        if (authCode != null && nonce != null && redirectUri != null && codeVerifier != null) {
            val view = getView()
            view?.post(DelayedCallback(this, 1))
            val oblavoAuthViewModel = presenter
            if (oblavoAuthViewModel != null) {
                val viewModel = oblavoAuthViewModel.viewModel as OblavoFlow?
                if (viewModel != null) {
                    val apiClient = ApiClient.instance
                    if (apiClient != null) {
                        // The exchange receives the nonce, redirect URI and verifier, with the
                        // code wrapped in OblavoCode, and its result reaches the view model
                        // through a ResultDispatcher.
                        apiClient.requestWithRefresh(
                            ApiServices.ciamService()
                                .exchangeOblavoCode(nonce, redirectUri, codeVerifier, OblavoCode(authCode)),
                            ResultDispatcher(
                                viewModel,
                                24
                            )
                        )
                    }
                }
            }
        }
    }
}
