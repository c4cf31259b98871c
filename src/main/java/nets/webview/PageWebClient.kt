package nets.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.base.fragment.BaseWebErrorClient
import app.ui.BaseFragment2 as BaseFragment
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

class PageWebClient(
    val host: BaseFragment,
    val mode: Int
) : BaseWebErrorClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (mode) {
            0 -> {
                super.onPageStarted(view, url, favicon)
                if (url != null) {
                    val f = (host as RegisterWebFragment)
                    val urlLower = url.lowercase()
                    if (urlLower.startsWith(
                            "https://topup.example/schemeatu/success.action",
                            false
                        )
                    ) {
                        view?.loadUrl("about:blank")
                        UserSessionManager.instance?.context?.let { ctx ->
                            f.showSuccessDialog(
                                ctx.getString(R.string.atu_register_registration_successful),
                                ctx.getString(R.string.atu_register_registration_is_successful),
                                actionType = MultiCallback(f, 12)
                            )
                        }

                    } else if (urlLower.startsWith(
                            "https://topup.example/schemeatu/failure.action",
                            false
                        )
                    ) {
                        view?.loadUrl("about:blank")
                        UserSessionManager.instance?.context?.let { ctx ->
                            f.showMessageDialog(descriptionText = ctx.getString(R.string.atu_register_registration_is_unsuccessful),
                                actionType = CallbackDispatcher(f, 8)
                            )
                        }

                    }
                }
                (host as RegisterWebFragment).showProgress()
            }

            1 -> {
                super.onPageStarted(view, url, favicon)
                (host as UpdateWebFragment).showProgress()
                if (url != null) {
                    val f = (host as UpdateWebFragment)
                    val urlLower = url.lowercase()
                    if (urlLower.startsWith(
                            "https://topup.example/schemeatu/success.action",
                            false
                        )
                    ) {
                        view?.loadUrl("about:blank")
                        UserSessionManager.instance?.context?.let { ctx ->
                            f.showSuccessDialog(
                                ctx.getString(R.string.atu_registration_successful),
                                ctx.getString(R.string.atu_registration_is_successful),
                                actionType = ResultDispatcher(f, 9)
                            )
                        }

                    } else if (urlLower.startsWith(
                            "https://topup.example/schemeatu/failure.action",
                            false
                        )
                    ) {
                        view?.loadUrl("about:blank")
                        UserSessionManager.instance?.context?.let { ctx ->
                            f.showInfoDialog(
                            descriptionText = ctx.getString(R.string.atu_registration_is_unsuccessful),
                            positiveButtonText = "Try again",
                            actionType = DialogAction(f, 14)
                            )
                        }

                    }
                }

            }
            else -> {
                super.onPageStarted(view, url, favicon)
                var f: PaymentFragment = (host as PaymentFragment)
                DiagnosticsLogger.appendLog("NFP Topup url $url")
                val fragmentTag = f.tag
                if (f.navigatedAway == false) {
                    if (url != NfpTopupClient.getBaseUrl() + "/nfpm-micro" + "/TopupPayment.action") {
                        f.navigatedAway = true
                    }
                }
                f.showProgress()
            }
        }

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val f = host
        when (mode) {
            0 -> {
                super.onPageFinished(view, url)
                if ("https://topup.example/schemeatu/showmobile.action" == url) {
                    val f = (host as RegisterWebFragment)
                    f.binding.webView.loadUrl("javascript:\$(\"#register\").css(\"height\", \"900px\" )")

                    val can = f.can

                    if (f.can != null) {
                        f.binding.webView.loadUrl("javascript:setCan(\"${can}\")")
                    }
                }

                f.hideProgress()
                f.postDelayed(150)
            }
            1 -> {
                super.onPageFinished(view, url)
                if ("https://topup.example/schemeatu/showexpmobile.action" == url) {
                    val f = (host as UpdateWebFragment)
                    f.binding.webView.loadUrl("javascript:\$(\"#register\").css(\"height\", \"900px\" )")

                    val can = f.can
                    val tag = f.tag
                    if (f.can != null) {
                        f.binding.webView.loadUrl("javascript:setCan(\"${can}\")")
                    }
                }

                f.hideProgress()
                f.postDelayed(150)
            }
            else -> {
                super.onPageFinished(view, url)
                var f: PaymentFragment = (host as PaymentFragment)

                if (f.activity != null && (f.requireActivity()
                        .isDestroyed == false && f.requireActivity().isFinishing == false)
                ) {
                    DiagnosticsLogger.isEnabled = true
                    DiagnosticsLogger.appendLog("NFP onPageFinished")
                    f.postDelayed(150)
                    f.hideProgress()
                }
            }
        }

    }



    override fun shouldInterceptRequest(
        view: WebView,
        interceptedRequest: WebResourceRequest
    ): WebResourceResponse? {
        when (mode) {
            2 -> {
                val url = URL(interceptedRequest.url.toString())
                var f: PaymentFragment = (host as PaymentFragment)
                val fragmentTag = f.tag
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

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        when (mode) {
            0 -> {
                var result = true
                val f = host as RegisterWebFragment
                if (request?.url?.host?.lowercase() == "www.corporate.example") {
                    var urlString = request!!.url.toString()
                    val fragmentManager = f.parentFragmentManager
                    val bundle = androidx.core.os.bundleOf("args.ARG_URL" to urlString)
                    val fragment = MicrositeFragment()
                    fragment.arguments = bundle
                    f.addFragmentDefault(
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
                val f = host as UpdateWebFragment
                val fragmentTag = f.tag
                if (request!!.url.host?.lowercase() == "www.corporate.example") {
                    var urlString = request.url.toString()
                    val fragmentManager = f.parentFragmentManager
                    val bundle = androidx.core.os.bundleOf("args.ARG_URL" to urlString)
                    val fragment = MicrositeFragment()
                    fragment.arguments = bundle
                    f.addFragmentDefault(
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
                var f = (host as PaymentFragment)
                DiagnosticsLogger.recordTimedLog((host as PaymentFragment).tag, "URL2 ${request?.url}")
                if (request?.url?.host?.lowercase() == "www.corporate.example") {
                    var urlString = request!!.url.toString()
                    val fragmentManager = f.parentFragmentManager
                    val bundle = androidx.core.os.bundleOf("args.ARG_URL" to urlString)
                    val fragment = MicrositeFragment()
                    fragment.arguments = bundle
                    f.addFragmentDefault(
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

    override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
        when (mode) {
            2 -> {
                var result = false
                var f = (host as PaymentFragment)

                val cysaVioClient: NfpTopupClient?
                var paymentResult: PaymentResult? = null
                cysaVioClient = NfpTopupClient.getInstance(f.activity?.applicationContext)
                var urlStringTemp = urlString ?: ""

                val parsedUri = Uri.parse(urlStringTemp)

                val index = urlStringTemp.lastIndexOf("?")
                if (index != -1) {
                    // Remove query parameters
                    urlStringTemp = urlStringTemp.substring(0, index)
                }
                when (urlStringTemp) {
                    "" -> {

                    }
                    else -> {
                        var urlString = urlStringTemp
                        if (urlString.contains("/nfpm-micro/mobilePymtOK.action")) {

                            paymentResult = PaymentResult()
                            paymentResult.result = 0
                        } else if (urlString.contains("/nfpm-micro/mobilePymtFailure01.action")) {

                            val failureResult = PaymentResult()
                            failureResult.result = 1
                            val errorCode = parsedUri.getQueryParameter("errorCode")
                            val errorMsg = parsedUri.getQueryParameter("errorMsg")
                            errorCode?.let { failureResult.setErrorCode(it) }
                            errorMsg?.let { failureResult.setErrorMessage(it) }
                            paymentResult = failureResult
                        } else if (urlString.contains("/nfpm-micro/mobilePymtFailure02.action")) {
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
                if (paymentResult != null) {
                    DiagnosticsLogger.category = "nfp-preparepay"
                    DiagnosticsLogger.isEnabled = true
                    DiagnosticsLogger.appendLog("nfp payment result")
                    f.handlePaymentResult(paymentResult)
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
    view?.postDelayed({ view?.requestLayout() }, delayMillis)
}
