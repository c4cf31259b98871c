/*
 * Runs one account-menu effect chosen by the action code fixed at construction; the clicked view
 * plays no part. Most kinds cast the fragment's mvpDelegate target to NavigationHelper and push a
 * fragment into R.id.bottomSheetContainer through its host. Kind 2 hides the panel and kind 4
 * detaches the view. Kind 1 starts a services query and then locks itself. Every action not
 * matched, 3, 6 and 7 among them, falls to the else branch and opens biometric settings.
 */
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

/**
 * merged-table branches split off ActionClickListener: kinds nothing constructs (0, 1, 2, 4, 5, 8, 9
 * and the default); they reach the menu through members no account menu has (mvpDelegate,
 * deleteRequested, RefundPresenter.api.queryDeleteServices). No caller; not compiled.
 */
internal class ActionClickListenerUnusedKinds(val fragment: AccountMenuFragment, val action: Int) {
    /**
     * The view argument is never read, so the same listener behaves the same for any view it is
     * attached to.
     */
    fun onClick(view: View?) {
        when(action) {
            0 -> {
                // If the delegate or its target is null the branch does nothing. A target that is
                // not a NavigationHelper throws ClassCastException.
                fragment.mvpDelegate?.let { delegate ->
                    delegate.target?.let {
                        (it as NavigationHelper).host.let { host ->
                            host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, PaymentMethodsFragment())
                        }
                    }
                }
            }
            // deleteRequested is the guard against repeat taps: once it is set below, later clicks
            // return before any error or request.
            1 -> { if (fragment.deleteRequested) return
                val view = fragment.mvpDelegate
                val baseFragment = view?.baseFragment
                baseFragment?.showDefaultError()
                val presenter = view?.presenter
                val presenter1 = presenter as RefundPresenter?
                if (presenter1 != null) {
                    // The query goes out only when the presenter is a RefundPresenter and
                    // ApiClient.instance exists. CallbackHolder pairs that presenter with code 23.
                    val apiClient = ApiClient.instance
                    if (apiClient != null) {
                        apiClient.request(
                            presenter1.api.queryDeleteServices(),
                            CallbackHolder(presenter1, 23)
                        )
                    }
                }
                // The flag is set even when no request was sent, for example with a null
                // presenter.
                fragment.deleteRequested = true
                val handler = Handler(Looper.getMainLooper())
                val callDispatcher = fragment
                val runnableDispatcher = RunnableDispatcher(callDispatcher, 0)
                // Posts RunnableDispatcher kind 0 for this fragment on the main looper after 1000
                // ms.
                handler.postDelayed(runnableDispatcher, 1000) }
            2 -> {fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).showPanel(false) } } }
            4 -> { fragment.mvpDelegate?.detachView() }
            5 -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, PromoCodesFragment()) } } } }
            // Unlike the other navigating kinds, this one adds the fragment without animation and
            // passes false to UpdateProfileFragment.
            8 -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentNoAnim(host.parentFragmentManager, R.id.bottomSheetContainer, UpdateProfileFragment(false)) } } } }
            9 -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, TermsFragment()) } } } }
            else -> { fragment.mvpDelegate?.let { delegate -> delegate.target?.let { (it as NavigationHelper).host.let { host -> host.addFragmentDefault(host.parentFragmentManager, R.id.bottomSheetContainer, BiometricSettingsFragment()) } } } }
        }
    }
}
