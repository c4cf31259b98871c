/*
 * Serves two hosts through one WebView client, chosen by id: id 0 drives the CIAM login fragment
 * and any other id drives a SupportFragment. On the login path, page events refresh the layout and
 * may dispatch a biometric flag. HTTPS requests to the login host get an empty response unless the
 * session validates the server. Navigation is intercepted: a register link opens a dialog, a URL
 * containing code= starts an RSA-encrypted sign-in through the presenter, and links to the main
 * site open in a microsite fragment. The host casts are unchecked, so id 0 must be paired with a
 * CiamLoginFragment and other ids with a SupportFragment.
 */
package app.login

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import api.client.ApiClient
import app.base.fragment.BaseWebErrorClient
import app.support2.TaggedHolder
import app.ui.nextgen.NextgenRegisterDialogFragment
import app.signin.SignInPresenterCallback
import support.SupportFragment
import app.ui.BaseFragment
import app.webview.MicrositeFragment
import app.work.FlagDispatchTask
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.ciam.SignInRequest
import java.io.ByteArrayInputStream
import java.net.URL
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class LoginWebViewClient(private val host: BaseFragment, private val id: Int) : BaseWebErrorClient() {
    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        when (id) {
            0 -> {
                super.onPageStarted(webView, url, bitmap)
                (host as CiamLoginFragment).onWebPageStarted()
            }
            else -> {
                super.onPageStarted(webView, url, bitmap)
                (host as SupportFragment).onWebPageStarted()
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (id) {
            0 -> {
                val fragment = host as CiamLoginFragment
                // The layout refresh waits 150 ms after load. The flag task runs on the UI thread
                // only for a biometric-enrolled user outside registration.
                fragment.refreshLayoutDelayed(150L)
                if (UserSessionManager.instance?.isBiometricEnrolled() == true && !fragment.isRegistration) {
                    fragment.activity?.runOnUiThread(FlagDispatchTask(true, fragment))
                }
                fragment.onWebPageFinished()
            }
            else -> {
                super.onPageFinished(view, url)
                // This cast smart-casts host for the two calls below, and throws
                // ClassCastException if host is not a SupportFragment.
                host as SupportFragment
                host.onWebPageFinished()
                host.refreshLayoutDelayed(150L)
            }
        }
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        when (id) {
            0 -> {
                // The scheme and host tests lowercase the URL first, so an upper-case HTTPS prefix
                // also matches.
                if (request?.url.toString().lowercase().startsWith("https")) {
                    val url = URL(request?.url.toString())
                    // Requests to the login host must pass the session's server check
                    if (request?.url.toString().lowercase().startsWith("https://login.service.example")) {
                        val fragment = host as CiamLoginFragment
                        // A null session counts as a failed check, because the result is compared
                        // with true.
                        if (fragment.session?.validateServer(fragment.httpClient, url) != true) {
                            // shouldInterceptRequest runs off the main thread, so the error report
                            // is posted to the main looper.
                            Handler(Looper.getMainLooper()).post(LoginTask(3, fragment))
                            // An empty plain-text body replaces the real response from a server
                            // that failed the check.
                            return WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
                        } else {
                            return super.shouldInterceptRequest(view, request)
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
            else -> return super.shouldInterceptRequest(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        when (id) {
            0 -> {
                // The register test comes first, so a register URL that also contains code= opens
                // the dialog instead of signing in.
                if (url != null && url.contains((host as CiamLoginFragment).getString(2131821171))) {
                    val fragment = host as CiamLoginFragment
                    NextgenRegisterDialogFragment().apply {
                        observer = TaggedHolder(28, fragment, url)
                    }.show(
                        fragment.parentFragmentManager,
                        NextgenRegisterDialogFragment::class.java.simpleName
                    )
                    // Returning true keeps the WebView from loading the register URL itself.
                    return true
                }
                if (url != null && url.contains("code=")) {
                    val fragment = host as CiamLoginFragment
                    // A substring match can lack a real code parameter. For example, ?authcode=x
                    // passes the contains test, but getQueryParameter returns null, so the token
                    // becomes an empty string and sign-in still proceeds.
                    fragment.sessionToken = Uri.parse(url).getQueryParameter("code") ?: ""
                    fragment.sessionToken?.let { code ->
                        fragment.presenter?.let { presenter ->
                            val lastError = fragment.lastError
                            // Encrypts the authorization code with the RSA public key before signing in
                            val encryptedStr = if (TextUtils.isEmpty(lastError)) {
                                // With no key there is no encryption, and the null becomes an
                                // empty encryptedCode below.
                                null
                            } else {
                                try {
                                    // lastError is read as a Base64 X.509 RSA public key.
                                    val decoded = Base64.decode(lastError, Base64.NO_WRAP)
                                    val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decoded))
                                    val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
                                    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                                    // The ciphertext is Base64-encoded without line wraps, the
                                    // same flag used to decode the key.
                                    Base64.encodeToString(cipher.doFinal(code.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
                                } catch (e: Exception) {
                                    // Any decode, key or cipher failure produces an empty string,
                                    // which is then sent as the code.
                                    e.message
                                    ""
                                }
                            }
                            val encryptedCode = encryptedStr ?: ""
                            presenter.view?.showDefaultError()
                            // The call goes through ApiClient with SignInPresenterCallback case 3.
                            // A missing interactor, API or client skips the request without
                            // notice.
                            presenter.signInPresenter?.let { interactor ->
                                interactor.userAccountApi?.signIn(SignInRequest(encryptedCode))?.let { call ->
                                    ApiClient.instance?.request(call, SignInPresenterCallback(interactor, 3))
                                }
                            }
                        }
                    }
                } else {
                    // A null URL returns false, so the WebView handles the navigation.
                    if (url == null) return false
                    val fragment = host as CiamLoginFragment
                    // Only the main-site host, compared in lower case, is taken over. Any other
                    // host loads in place.
                    if (Uri.parse(url).host?.lowercase() != "www.service.example") return false
                    BaseFragment.addFragmentDefault(
                        fragment,
                        fragment.parentFragmentManager,
                        R.id.mainContainer,
                        MicrositeFragment().apply {
                            // The microsite fragment receives the full URL under args.ARG_URL.
                            arguments = androidx.core.os.bundleOf("args.ARG_URL" to url)
                        },
                        false,
                        false,
                        56
                    )
                }
                // The code path and the microsite path both return true, so the WebView never
                // loads those URLs itself, even when no presenter is set.
                return true
            }
            else -> return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
