/*
 * Runs three in-app web flows through one WebView client and picks the behaviour by mode: 0 for
 * registration on a RegisterWebFragment, 1 for the update flow on an UpdateWebFragment, and other
 * values for an NFP top-up payment on a PaymentFragment. When a page starts or finishes, the
 * client shows or hides the host's progress. On the registration and update pages it also injects
 * the host's can value and watches for result URLs, which end the flow with a dialog. In every
 * mode, links to the corporate host open in a MicrositeFragment. For payments, result URLs are
 * parsed into a PaymentResult and handed back to the fragment. Each branch casts the host without
 * a check, so the host must be the fragment type that matches the mode.
 */
package nets.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.base.fragment.BaseWebErrorClient
import app.ui.BaseFragment
import app.webview.MicrositeFragment
import app.callback2.CallbackDispatcher
import app.dispatch2.ResultDispatcher
import callbacks.MultiCallback
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.topup.PaymentResult
import com.renretia.unified.nets.utils.DiagnosticsLogger
import dialogs.DialogAction
import java.net.URL
import payment2.PaymentFragment
import topup.NfpTopupClient

/**
 * host is the fragment that owns the WebView. mode picks the branch in every override.
 * shouldInterceptRequest and the String overload test for 2 explicitly, while the other callbacks
 * treat any value other than 0 and 1 as the payment flow.
 */
class PageWebClient(
    val host: BaseFragment,
    val mode: Int
) : BaseWebErrorClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (mode) {
            0 -> {
                super.onPageStarted(view, url, favicon)
                // The URL is lowercased before a case-sensitive prefix test against lowercase
                // literals, so the match ignores case. Because it is a prefix test, a URL that
                // adds a query to the success path, such as "?ref=1", still matches.
                if (url != null) {
                    val registerFragment = (host as RegisterWebFragment)
                    val urlLower = url.lowercase()
                    if (urlLower.startsWith(
                            "https://topup.example/schemeatu/success.action",
                            false
                        )
                    ) {
                        // Replaces the result page with an empty one before the dialog opens. That
                        // load runs onPageStarted again with about:blank, which matches neither
                        // prefix and only shows progress.
                        view?.loadUrl("about:blank")
                        // The dialog appears only when the session manager and its context exist;
                        // without them the page is still blanked. Its callback carries code 12
                        // back to the register fragment.
                        UserSessionManager.instance?.context?.let { ctx ->
                            registerFragment.showSuccessDialog(
                                ctx.getString(R.string.atu_register_registration_successful),
                                ctx.getString(R.string.atu_register_registration_is_successful),
                                actionType = MultiCallback(registerFragment, 12)
                            )
                        }

                    } else if (urlLower.startsWith(
                            "https://topup.example/schemeatu/failure.action",
                            false
                        )
                    ) {
                        // Failure opens a message dialog whose callback carries code 8.
                        view?.loadUrl("about:blank")
                        UserSessionManager.instance?.context?.let { ctx ->
                            registerFragment.showMessageDialog(descriptionText = ctx.getString(R.string.atu_register_registration_is_unsuccessful),
                                actionType = CallbackDispatcher(registerFragment, 8)
                            )
                        }

                    }
                }
                (host as RegisterWebFragment).showProgress()
            }

            1 -> {
                super.onPageStarted(view, url, favicon)
                (host as UpdateWebFragment).showProgress()
                // Works like mode 0 with the update strings, but progress is shown before the URL
                // is checked. Success uses code 9; failure opens an info dialog with a "Try again"
                // button and code 14.
                if (url != null) {
                    val updateFragment = (host as UpdateWebFragment)
                    val urlLower = url.lowercase()
                    if (urlLower.startsWith(
                            "https://topup.example/schemeatu/success.action",
                            false
                        )
                    ) {
                        view?.loadUrl("about:blank")
                        UserSessionManager.instance?.context?.let { ctx ->
                            updateFragment.showSuccessDialog(
                                ctx.getString(R.string.atu_registration_successful),
                                ctx.getString(R.string.atu_registration_is_successful),
                                actionType = ResultDispatcher(updateFragment, 9)
                            )
                        }

                    } else if (urlLower.startsWith(
                            "https://topup.example/schemeatu/failure.action",
                            false
                        )
                    ) {
                        view?.loadUrl("about:blank")
                        UserSessionManager.instance?.context?.let { ctx ->
                            updateFragment.showInfoDialog(
                            descriptionText = ctx.getString(R.string.atu_registration_is_unsuccessful),
                            positiveButtonText = "Try again",
                            actionType = DialogAction(updateFragment, 14)
                            )
                        }

                    }
                }

            }
            else -> {
                super.onPageStarted(view, url, favicon)
                var paymentFragment: PaymentFragment = (host as PaymentFragment)
                DiagnosticsLogger.appendLog("NFP Topup url $url")
                val fragmentTag = paymentFragment.tag
                // navigatedAway turns true the first time a page starts at any URL other than
                // exactly the base URL plus "/nfpm-micro/TopupPayment.action", and nothing here
                // resets it. With base B, "B/nfpm-micro/TopupPayment.action" keeps it false, while
                // the same URL with "?x=1" added, or a null url, sets it.
                if (paymentFragment.navigatedAway == false) {
                    if (url != NfpTopupClient.getBaseUrl() + "/nfpm-micro" + "/TopupPayment.action") {
                        paymentFragment.navigatedAway = true
                    }
                }
                paymentFragment.showProgress()
            }
        }

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (mode) {
            0 -> {
                super.onPageFinished(view, url)
                // This is an exact match, unlike the prefix tests in onPageStarted, so the
                // injection runs only on the show page with no query. The script calls the page's
                // $ function to set the #register element's height to 900px.
                if ("https://topup.example/schemeatu/showmobile.action" == url) {
                    val registerFragment = (host as RegisterWebFragment)
                    registerFragment.binding.webView.loadUrl("javascript:\$(\"#register\").css(\"height\", \"900px\" )")

                    val can = registerFragment.can

                    // When can is null, because the argument was missing or empty, setCan is not
                    // called. Otherwise the value, already free of spaces, is placed inside double
                    // quotes in the script.
                    if (registerFragment.can != null) {
                        registerFragment.binding.webView.loadUrl("javascript:setCan(\"${can}\")")
                    }
                }

                // Progress is hidden after every finished page, and a re-layout is posted 150 ms
                // later.
                host.hideProgress()
                host.postDelayed(150)
            }
            1 -> {
                super.onPageFinished(view, url)
                // Same injection for the update flow, tied to its own show page URL.
                if ("https://topup.example/schemeatu/showexpmobile.action" == url) {
                    val updateFragment = (host as UpdateWebFragment)
                    updateFragment.binding.webView.loadUrl("javascript:\$(\"#register\").css(\"height\", \"900px\" )")

                    val can = updateFragment.can
                    val tag = updateFragment.tag
                    if (updateFragment.can != null) {
                        updateFragment.binding.webView.loadUrl("javascript:setCan(\"${can}\")")
                    }
                }

                host.hideProgress()
                host.postDelayed(150)
            }
            else -> {
                super.onPageFinished(view, url)
                var paymentFragment: PaymentFragment = (host as PaymentFragment)

                // The activity null check must come first, because requireActivity throws when the
                // fragment has no activity. The fragment is touched only while its activity is
                // neither destroyed nor finishing.
                if (paymentFragment.activity != null && (paymentFragment.requireActivity()
                        .isDestroyed == false && paymentFragment.requireActivity().isFinishing == false)
                ) {
                    // The logger is switched on before writing, so this entry is recorded even if
                    // logging was off.
                    DiagnosticsLogger.isEnabled = true
                    DiagnosticsLogger.appendLog("NFP onPageFinished")
                    paymentFragment.postDelayed(150)
                    paymentFragment.hideProgress()
                }
            }
        }

    }



    /**
     * WebView calls this for every resource request, off the main thread. In mode 2 each URL goes
     * to the log and to a timed log under the fragment's tag. Every request is then passed to
     * super unchanged, so nothing is replaced here.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        interceptedRequest: WebResourceRequest
    ): WebResourceResponse? {
        when (mode) {
            2 -> {
                val url = URL(interceptedRequest.url.toString())
                var paymentFragment: PaymentFragment = (host as PaymentFragment)
                val fragmentTag = paymentFragment.tag
                UserSessionManager.instance?.getNfpBaseUrl()
                DiagnosticsLogger.appendLog("shouldInterceptRequest URL ${url}")
                DiagnosticsLogger.recordTimedLog(
                    (host as PaymentFragment).tag,
                    "URL ${url}"
                )

                UserSessionManager.instance?.getNfpBaseUrl()

                UserSessionManager.instance?.let { manager ->
                    manager.getNfpBaseUrl().isBlank()
                }

                val fragmentTag2 = (host as PaymentFragment).tag
                return super.shouldInterceptRequest(view, interceptedRequest)
            }
            else -> {
                return super.shouldInterceptRequest(view, interceptedRequest)
            }
        }

    }

    /**
     * In every mode, a link whose lowercased host equals the corporate host exactly opens as a
     * MicrositeFragment in fragment_container, with the URL under "args.ARG_URL". It then returns
     * true so the WebView does not load it itself. Subdomains and other hosts are left to super.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        when (mode) {
            0 -> {
                var result = true
                val registerFragment = host as RegisterWebFragment
                if (request?.url?.host?.lowercase() == "www.corporate.example") {
                    var urlString = request!!.url.toString()
                    val fragmentManager = registerFragment.parentFragmentManager
                    val bundle = androidx.core.os.bundleOf("args.ARG_URL" to urlString)
                    val fragment = MicrositeFragment()
                    fragment.arguments = bundle
                    registerFragment.addFragmentDefault(
                        fragmentManager,
                        R.id.fragment_container,
                        fragment
                    )
                } else {
                    result = super.shouldOverrideUrlLoading(view, request)
                }
                return result
            }
            1 -> {
                var result = true
                val updateFragment = host as UpdateWebFragment
                val fragmentTag = updateFragment.tag
                // In this branch request must be non-null, since it is dereferenced with !! before
                // the host test.
                if (request!!.url.host?.lowercase() == "www.corporate.example") {
                    var urlString = request.url.toString()
                    val fragmentManager = updateFragment.parentFragmentManager
                    val bundle = androidx.core.os.bundleOf("args.ARG_URL" to urlString)
                    val fragment = MicrositeFragment()
                    fragment.arguments = bundle
                    updateFragment.addFragmentDefault(
                        fragmentManager,
                        R.id.fragment_container,
                        fragment
                    )
                } else {
                    result = super.shouldOverrideUrlLoading(view, request)
                }
                return result
            }
            else -> {
                var result = true
                var paymentFragment = (host as PaymentFragment)
                // Payment mode also writes each navigation to the timed log with the "URL2" prefix
                // before the host test.
                DiagnosticsLogger.recordTimedLog((host as PaymentFragment).tag, "URL2 ${request?.url}")
                if (request?.url?.host?.lowercase() == "www.corporate.example") {
                    var urlString = request!!.url.toString()
                    val fragmentManager = paymentFragment.parentFragmentManager
                    val bundle = androidx.core.os.bundleOf("args.ARG_URL" to urlString)
                    val fragment = MicrositeFragment()
                    fragment.arguments = bundle
                    paymentFragment.addFragmentDefault(
                        fragmentManager,
                        R.id.fragment_container,
                        fragment
                    )
                } else {
                    result = super.shouldOverrideUrlLoading(view, request)
                }
                return result
            }
        }
    }

    /**
     * Only mode 2 acts here; all other modes go to super. It turns payment result URLs into a
     * PaymentResult for the fragment and returns true only when it built one, so the WebView loads
     * every other URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
        when (mode) {
            2 -> {
                var result = false
                var paymentFragment = (host as PaymentFragment)

                val cysaVioClient: NfpTopupClient?
                var paymentResult: PaymentResult? = null
                cysaVioClient = NfpTopupClient.getInstance(paymentFragment.activity?.applicationContext)
                // A null url becomes "", which takes the empty case and returns false.
                var urlStringTemp = urlString ?: ""

                // The URI is parsed before the query is cut off, so the error parameters can still
                // be read from it.
                val parsedUri = Uri.parse(urlStringTemp)

                // Cutting at the last '?' leaves only the path for the tests below.
                val index = urlStringTemp.lastIndexOf("?")
                if (index != -1) {
                    // Remove query parameters
                    urlStringTemp = urlStringTemp.substring(0, index)
                }
                when (urlStringTemp) {
                    "" -> {

                    }
                    else -> {
                        // The substring tests run in order: OK gives result 0, Failure01 gives 1
                        // and Failure02 gives 2, and each failure copies errorCode and errorMsg
                        // when present. For example,
                        // ".../nfpm-micro/mobilePymtFailure01.action?errorCode=E1&errorMsg=Declined"
                        // is trimmed to its path, matches Failure01, and yields result 1 with code
                        // "E1" and message "Declined".
                        if (urlStringTemp.contains("/nfpm-micro/mobilePymtOK.action")) {

                            paymentResult = PaymentResult()
                            paymentResult.result = 0
                        } else if (urlStringTemp.contains("/nfpm-micro/mobilePymtFailure01.action")) {

                            val failureResult = PaymentResult()
                            failureResult.result = 1
                            val errorCode = parsedUri.getQueryParameter("errorCode")
                            val errorMsg = parsedUri.getQueryParameter("errorMsg")
                            errorCode?.let { failureResult.setErrorCode(it) }
                            errorMsg?.let { failureResult.setErrorMessage(it) }
                            paymentResult = failureResult
                        } else if (urlStringTemp.contains("/nfpm-micro/mobilePymtFailure02.action")) {
                            val failureResult = PaymentResult()
                            failureResult.result = 2
                            val errorCode = parsedUri.getQueryParameter("errorCode")
                            val errorMsg = parsedUri.getQueryParameter("errorMsg")
                            errorCode?.let { failureResult.setErrorCode(it) }
                            errorMsg?.let { failureResult.setErrorMessage(it) }
                            paymentResult = failureResult
                        }
                    }
                }
                // The log category is set and logging enabled before the result is passed on.
                // Returning true keeps the WebView from loading the result URL.
                if (paymentResult != null) {
                    DiagnosticsLogger.category = "nfp-preparepay"
                    DiagnosticsLogger.isEnabled = true
                    DiagnosticsLogger.appendLog("nfp payment result")
                    paymentFragment.handlePaymentResult(paymentResult)
                    result = true
                }
                return result
            }
            else -> {
                return super.shouldOverrideUrlLoading(view, urlString)
            }
        }
    }

}

/**
 * Re-lays out the page's view [delayMillis] after a page finished, so the web content is drawn in
 * full (the web screens' refreshLayoutDelayed).
 */
private fun BaseFragment.postDelayed(delayMillis: Long) {
    // view is read again when the task runs, so if the fragment's view is gone by then, the
    // re-layout is skipped.
    view?.postDelayed({ view?.requestLayout() }, delayMillis)
}
