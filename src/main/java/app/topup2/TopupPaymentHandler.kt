package app.topup2

import app.typeface.util.CommonHelpers
import app.ui.holder.TaggedHolder
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.Toast
import nets.webview.PageWebClient
import topup.NfpTopupClient
import app.core.TaggedAdapter
import payment.PaymentPresenter

/**
 * Handles the result of the top-up payment request. `mode` selects whether the result
 * is the payment request (0) or an error (any other value).
 */
class TopupPaymentHandler(
    private val owner: TaggedHolder,
    private val mode: Int,
) : Function1<Any?, Unit> {
    /**
     * A mode other than 0 treats the argument as a Throwable; mode 0 casts it to String, so any
     * other type there throws ClassCastException.
     */
    override fun invoke(arg1: Any?) {
        when (mode) {
            // Payment request: if empty, hide progress and show the load error. Otherwise,
            // without a network connection show the network error; else post the request
            // to the top-up payment page in the fragment's web view.
            0 -> {
                val message = arg1 as String?
                val handler = owner
                // Only null and empty text are rejected here. Whitespace-only text passes and is
                // handled by the blank check further down.
                if (message != null && !message.isEmpty()) {
                    val adapter = handler.output
                    val presenter = adapter.target as PaymentPresenter
                    // Progress is hidden before the fragment checks, so it also goes away when the
                    // view is already destroyed or there is no context.
                    presenter.fragment?.dismissProgress()
                    val fragment = presenter.fragment
                    // The binding is read only while the view exists, which is why a destroyed
                    // view skips every step below.
                    if (fragment != null && !fragment.viewDestroyed) {
                        val context = fragment.getContext()
                        if (context != null) {
                            if (!CommonHelpers.isNetworkConnected(context)) {
                                fragment.showErrorMessage(com.renretia.unified.R.string.error_no_connection)
                            } else {
                                // This branch sees only non-empty, whitespace-only text, because
                                // the outer check has already passed. Execution stops after the
                                // back-stack pop.
                                if (message.isBlank()) {
                                    val requireContext = fragment.requireContext()
                                    Toast.makeText(
                                        requireContext,
                                        "Please scan card and try again",
                                        Toast.LENGTH_LONG,
                                    ).show()
                                    fragment.popBackStackImmediate()
                                    return
                                }
                                val webView = fragment.binding.webView
                                val settings = webView.settings
                                // LOAD_NO_CACHE makes the payment page load from the network
                                // rather than from the WebView cache.
                                settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
                                settings.setJavaScriptEnabled(true)
                                val binding = fragment.binding
                                val webClient = PageWebClient(fragment, 2)
                                binding.webView.setWebViewClient(webClient)
                                val chromeClient = WebChromeClient()
                                binding.webView.setWebChromeClient(chromeClient)
                                binding.webView.clearHistory()
                                val paymentPath =
                                    NfpTopupClient.baseUrl.plus(("/nfpm-micro")) + "/TopupPayment.action"
                                // The message text is posted as the raw request body, encoded as
                                // UTF-8 bytes.
                                val postData = message.toByteArray(Charsets.UTF_8)
                                binding.webView.postUrl(paymentPath, postData)
                                // viewReady is set only after the POST has been issued.
                                fragment.viewReady = true
                            }
                        }
                    }
                } else {
                    val adapter = handler.output
                    val presenter = adapter.target as PaymentPresenter
                    presenter.fragment?.dismissProgress()
                    presenter.fragment?.showLoadError()
                }
            }
            // Error: hide progress and show the load error.
            else -> {
                val throwable = arg1 as Throwable?
                val adapter = owner.output
                val presenter = adapter.target as PaymentPresenter
                presenter.fragment?.dismissProgress()
                presenter.fragment?.showLoadError()
            }
        }
    }
}

/** The holder's handler (TaggedAdapter kind 23 of PaymentFragment, target its presenter). */
private val TaggedHolder.output get() = delegate as TaggedAdapter
