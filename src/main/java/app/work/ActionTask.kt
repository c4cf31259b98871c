/*
 * Runs one deferred UI or scheduling step on a target object, selected by an integer kind, as a
 * Runnable that can be posted for later. run casts target to the type that the kind expects and
 * then acts on it. The steps fill and restore a purse-detail transaction list, uncheck a biometric
 * switch without firing its listener, collapse popup views, reload history, cancel a scheduled
 * future, start a web page load when online, or show the soft keyboard. Each kind must be paired
 * with a target of the matching type, or the cast throws ClassCastException. Any kind without its
 * own branch hides a registration fragment's progress layout.
 */
package app.work

import android.content.Intent
import android.content.SharedPreferences
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import api.client.CompletionCallback
import app.base.fragment.CustomPopup
import app.binding.AlertBinding
import app.binding.AllHistoryBinding
import app.binding.PurseDetailBinding
import app.binding.WebViewContainerBinding
import databinding.FragmentSecurityBinding
import app.biometric2.BiometricSettingsFragment
import com.quamera.nofsdk.card.NetworkChecker
import app.compat.PurseDetailFragment
import app.history.AllHistoryFragment
import app.purse.TransactionAdapter
import app.refund2.AutopassRefundRequestFragment
import app.registration.RegistrationFragment
import app.sof.SofUtils
import app.webview.GeolocationChromeClient
import app.webview.MicrositeFragment
import app.webview.PageLoadClient
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.customview.CustomEditText
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture

class ActionTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kinds 0-4, 6, 7, 9, 13-17 and 20-26 were library internals merged into this class (emoji
            // font loading, camera futures and surfaces, text input, push service) and kind 27 (no screen):
            // they are kept in ActionTaskUnusedKinds.kt, not built.
            5 -> {
                val fragment = target as PurseDetailFragment
                // With no purse record the list is left as it is, but the saved scroll state and
                // hideLoading below still run.
                fragment.purseRecord?.let {
                    val logs = it.getTxnLogs()
                    // An empty log keeps the current adapter, so a fragment with no transactions
                    // never gets a new one.
                    if (logs.isNotEmpty()) {
                        // A fresh adapter replaces any earlier one on every run, so running this
                        // kind twice does not duplicate rows.
                        fragment.presenter = TransactionAdapter(fragment, null)
                        (fragment.requireBinding() as PurseDetailBinding).recyclerView.scrollToPosition(0)
                        fragment.presenter?.let { adapter ->
                            val ctx = fragment.requireContext()
                            // The logs are copied into an ArrayList that is passed to
                            // SofUtils.buildItems.
                            val list = ArrayList<TxnLog>()
                            logs.toCollection(list)
                            adapter.addItems(SofUtils.buildItems(ctx, list))
                        }
                        (fragment.requireBinding() as PurseDetailBinding).recyclerView.setAdapter(fragment.presenter)
                    }
                }

                // This runs after the adapter is attached, so the layout manager restores its
                // position against the new rows.
                fragment.savedLayoutState?.let {
                    // The saved scroll state is applied only when the record did not come from another screen.
                    if (!fragment.fromActivityFlag) {
                        (fragment.requireBinding() as PurseDetailBinding).recyclerView.getLayoutManager()
                            ?.onRestoreInstanceState(it)
                    }
                }

                // Loading is hidden on every path of this kind, including a missing record or
                // empty logs.
                fragment.hideLoading()
            }
            8 -> {
                // The listener is detached before setChecked(false) and reattached after it, so
                // the programmatic uncheck does not reach checkChangeListener.
                val fragment = target as BiometricSettingsFragment
                (fragment.requireBinding() as FragmentSecurityBinding).switchBiometric.setOnCheckedChangeListener(null)
                (fragment.requireBinding() as FragmentSecurityBinding).switchBiometric.setChecked(false)
                (fragment.requireBinding() as FragmentSecurityBinding).switchBiometric.setOnCheckedChangeListener(fragment.checkChangeListener)
            }
            10 -> {
                // Each highlight background is set only when both the view and highlightColor are
                // non-null.
                val handler = target as CustomPopup
                handler.primaryView?.setVisibility(View.GONE)
                handler.secondaryView?.setVisibility(View.GONE)
                handler.highlightView?.let { handler.highlightColor?.let { bg -> it.setBackgroundColor(bg) } }
                handler.highlightLayout?.let { handler.highlightColor?.let { bg -> it.setBackgroundColor(bg) } }
                handler.disabledButton?.isClickable = true
                return
            }
            11 -> {
                val fragment = target as AllHistoryFragment
                // Transactions are reloaded before the saved layout state is restored, so the
                // state is applied to the refreshed list.
                fragment.loadTransactions()

                fragment.savedLayoutState?.let {
                    (fragment.requireBinding() as AllHistoryBinding).recyclerView.getLayoutManager()?.onRestoreInstanceState(it)
                }
                fragment.hideLoading()
            }
            12 -> {
                val future = target as ScheduledFuture<*>
                // Passing true interrupts the task if it is running; a future that has already
                // finished or been cancelled is left unchanged.
                future.cancel(true)
            }
            18 -> {
                val fragment = target as MicrositeFragment
                if (!fragment.hasLoaded) {
                    // A null context, as when the fragment is not attached, makes this kind do
                    // nothing.
                    val context = fragment.getContext()
                    if (context != null) {
                        if (NetworkChecker.isConnected(context)) {
                            if (!fragment.hasLoaded) {
                                // JavaScript and DOM storage are enabled and both clients are set
                                // before loadUrl, so the first page load already uses them.
                                val settings = (fragment.requireBinding() as WebViewContainerBinding).webView.getSettings()
                                settings.setJavaScriptEnabled(true)
                                settings.setDomStorageEnabled(true)
                                (fragment.requireBinding() as WebViewContainerBinding).webView.setWebViewClient(PageLoadClient(fragment))
                                (fragment.requireBinding() as WebViewContainerBinding).webView.setWebChromeClient(GeolocationChromeClient(fragment.url))
                                (fragment.requireBinding() as WebViewContainerBinding).webView.loadUrl(fragment.url ?: "")
                            }
                        } else {
                            // When the device is offline, the page is not set up and an error is
                            // shown instead, so hasLoaded stays unchanged.
                            fragment.showError(0)
                        }
                    }
                }
            }
            19 -> {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, which asks for the keyboard on
                // nameInput without forcing it.
                val fragment = target as AutopassRefundRequestFragment
                (fragment.requireActivity().getSystemService("input_method") as InputMethodManager).showSoftInput((fragment.requireBinding() as AlertBinding).nameInput, 1)
            }
            else -> (target as RegistrationFragment).progressLayout?.setVisibility(View.GONE)
        }
    }
}
