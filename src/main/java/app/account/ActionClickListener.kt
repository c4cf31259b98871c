package app.account

import android.os.Handler
import android.os.Looper
import android.view.View
import api.client.ApiClient
import app.R
import app.binding.AccountMenuBinding
import app.biometric2.BiometricSettingsFragment
import app.callback.CallbackHolder
import app.dispatch2.ResultDispatcher
import app.navigation.NavigationHelper
import app.network.callback.RefundPresenter
import app.payment4.PaymentMethodsFragment
import promo.PromoCodesFragment
import app.terms.TermsFragment
import app.ui.BaseDialogActivity
import ciam.update.UpdateProfileFragment

/** Handles the account menu clicks; [action] selects which one. */
class ActionClickListener(val fragment: AccountMenuFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Actions 0 to 9 each map to one menu item; any other value opens biometric settings.
        when(action) {
            0 -> {
                // If target is not a NavigationHelper, this cast throws ClassCastException.
                fragment.mvpDelegate?.let { delegate ->
                    delegate.target?.let {
                        (it as NavigationHelper).host.let { host ->
                            host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, PaymentMethodsFragment())
                        }
                    }
                }
            }
            // Later taps are ignored once a delete was requested, even if no request was actually
            // sent.
            1 -> { if (fragment.deleteRequested) return
                val view = fragment.mvpDelegate
                val baseFragment = view?.baseFragment
                baseFragment?.showDefaultError()
                val presenter = view?.presenter
                val presenter1 = presenter as RefundPresenter?
                if (presenter1 != null) {
                    // With no ApiClient instance the request is skipped, but the flag below is
                    // still set.
                    val apiClient = ApiClient.instance
                    if (apiClient != null) {
                        apiClient.request(
                            presenter1.api.queryDeleteServices(),
                            CallbackHolder(presenter1, 23)
                        )
                    }
                }
                // Set before the delayed post, so taps arriving during the one-second wait return
                // early.
                fragment.deleteRequested = true
                val handler = Handler(Looper.getMainLooper())
                val callDispatcher = fragment
                val runnableDispatcher = RunnableDispatcher(callDispatcher, 0)
                // The dispatcher runs on the main thread about 1000 ms after the click.
                handler.postDelayed(runnableDispatcher, 1000) }
            2 -> {fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).showPanel(false) } } }
            3 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val title = fragment.getString(2131821193)
                    val message = fragment.getString(2131821191)
                    val confirmText = fragment.getString(2131821190)
                    val cancelText = fragment.getString(2131820835)
                    // The confirm dialog's result returns to the fragment under code 3.
                    val resultDispatcher = ResultDispatcher(fragment, 3)
                    (activity as BaseDialogActivity).showConfirmDialog(title, message, confirmText, cancelText, resultDispatcher)
                }
            }
            4 -> { fragment.mvpDelegate?.detachView() }
            5 -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, PromoCodesFragment()) } } } }
            6 -> fragment.signOut()
            7 -> {
                with(fragment.getBinding() as AccountMenuBinding) {
                    // Disabled before the dialog opens; with no activity attached it stays
                    // disabled.
                    buttonSignOut.isEnabled = false
                    val activity = fragment.activity
                    activity?.let {
                        // One dialog instance is reused across clicks and kept on the fragment.
                        val dialog = fragment.dialog ?: ConfirmSignOutDialogFragment()
                        fragment.dialog = dialog
                        dialog.accountMenu = fragment
                        dialog.show(it.supportFragmentManager, ConfirmSignOutDialogFragment::class.java.simpleName)
                    }
                }
            }
            // Unlike the other panels, the profile screen opens without an animation.
            8 -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentNoAnim(host.parentFragmentManager, R.id.bottomSheetContainer, UpdateProfileFragment(false)) } } } }
            9 -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, TermsFragment()) } } } }
            else -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, BiometricSettingsFragment()) } } } }
        }
    }
}
