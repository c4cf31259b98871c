package app.account

import app.base.fragment.AuthPresenter
import app.login.LoginWebViewClient
import app.typeface.util.CommonHelpers
import topup.NfpTopupClient
import app.account2.AccountDeleteConfirmationFragment
import support.SupportFragment as WebContentFragment

/**
 * Runs one action chosen by kind against target. Target must have the type that kind casts to, or
 * run throws ClassCastException. Kinds not listed do nothing (library kinds and kinds nothing
 * constructs are in RunnableDispatcherUnusedKinds).
 */
class RunnableDispatcher(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Re-enables the delete button that SlideClickListener disabled on the tap.
            9 -> (target as AccountDeleteConfirmationFragment).binding.secondButton.isEnabled = true
            11 -> {
                val fragment = (target as AuthPresenter).view
                fragment?.hideLoading()
            }
            13 -> (target as NfpTopupClient).isRequestPending = false
            23 -> {
                val fragment = target as WebContentFragment
                if (!fragment.isViewDestroyed) {
                    val context = fragment.context
                    if (context != null) {
                        if (CommonHelpers.isNetworkConnected(context)) {
                            // The view is checked again before each binding access, because
                            // requireBinding fails after the view is destroyed.
                            if (!fragment.isViewDestroyed) {
                                val settings = fragment.requireBinding().webView.settings
                                // JavaScript and the client are set before loadUrl so the first
                                // load already uses them.
                                settings.javaScriptEnabled = true
                                val binding = fragment.requireBinding()
                                val client = LoginWebViewClient(fragment, 1)
                                binding.webView.webViewClient = client
                                fragment.requireBinding().webView.loadUrl(fragment.url)
                                fragment.isPageLoaded = true
                            }
                        } else {
                            // With no network, the page is not loaded and isPageLoaded stays
                            // unchanged.
                            fragment.showErrorState(0)
                        }
                    }
                }
            }
        }
    }
}
