/*
 * Click callback that picks its behaviour from an integer code and casts its target to the
 * fragment that code expects. Code 14 confirms a choice in the prepaid card sheet, 27 opens card
 * setup for the card shown in card details, and every other code closes the activity with
 * RESULT_OK. A code paired with a target of the wrong type throws ClassCastException. Every branch
 * returns Unit.
 */
package app.ui2

import android.app.Activity
import android.view.View
import android.widget.Toast

import app.ui.BaseFragment

import api.client.ApiClient
import api.client.ScanPayApi
import app.adapter.PrepaidCardFragment
import app.carddetails.CardDetailsFragment
import app.prepaid.ResponseForwarder

import app.cardpayment.CreditCardFragment as CardSetupFragment

import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.scanpay.SetNPCScanPayRequest

import obdetix.ObdeTixFragment as ResultFragment

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * The argument must be a View, or the cast in each branch throws.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            14 -> {
                // A card picked in the prepaid card sheet (its rows call this).
                val target = target as PrepaidCardFragment
                val v = p1 as View
                val adapter = target.adapter
                val position = adapter.selectedPosition
                // A negative selectedPosition means no row is selected. For example, -1 gives null
                // and leads to the toast branch, as do null cards.
                val response: NPCHomeResponse? = if (position >= 0) {
                    adapter.cards?.get(position)
                } else {
                    null
                }
                if (response != null) {
                    // Choosing a different card sends the request and keeps the sheet open until
                    // its reply (PrepaidCardPresenter). Choosing the default card closes the sheet
                    // with that card and sends nothing.
                    if (response.par != target.defaultPar) {
                        val presenter = target.presenter
                        if (presenter != null) {
                            val request = SetNPCScanPayRequest(response.par)
                            val view = presenter.view
                            if (view != null) {
                                // The spinner is turned on only when the presenter has a view
                                // attached. It still starts before the request is sent.
                                view.binding.refreshLayout.isRefreshing = true
                            }
                            val interactor = presenter.interactor
                            if (interactor != null) {
                                // The picked card is recorded only when the interactor exists, so
                                // it is never set without a request being sent.
                                presenter.picked = response
                                ApiClient.instance?.request(
                                    (interactor.accountService as ScanPayApi).setNpcScanPay(request),
                                    ResponseForwarder(interactor, interactor.callback)
                                )
                            }
                        }
                    } else {
                        target.navigator?.onHomeLoaded(response)
                        target.dismiss()
                    }
                } else {
                    // With no selected card, the navigator is still called, with null, before the
                    // sheet closes.
                    Toast.makeText(target.requireContext(), "Default card is not set", Toast.LENGTH_LONG).show()
                    target.navigator?.onHomeLoaded(null)
                    target.dismiss()
                }
                return Unit
            }
            // Opens the card setup screen for the card in this details screen, passing its cardId
            // as sofId.
            27 -> {
                val v = p1 as View
                val target = target as CardDetailsFragment
                val cardId = target.presenter?.card?.cardId
                // The cardId is null when the presenter, its card or the id itself is missing.
                // Each of these cases falls through to the error below.
                if (cardId != null) {
                    val presenter = target.presenter
                    if (presenter != null) {
                        val callback = presenter.callback
                        if (callback != null) {
                            // The callback owner is cast back to CardDetailsFragment. Its
                            // parentFragmentManager swaps the setup fragment into frag_card_setup.
                            val fragment = callback.owner as CardDetailsFragment
                            BaseFragment
                                .replaceFragmentDefault(
                                    fragment,
                                    fragment.parentFragmentManager,
                                    R.id.frag_card_setup,
                                    CardSetupFragment.newInstance(
                                        R.id.frag_card_setup,
                                        CardSetupFragmentParameters(
                                            true,
                                            sofId = cardId
                                        )
                                    )
                                )
                        }
                        // This returns even when the callback is null, so "Missing Id" appears
                        // only when no cardId was found.
                        return Unit
                    }
                }
                target.showError("Missing Id")
                return Unit
            }
            else -> {
                // Every code other than 14 and 27 reaches this branch, for example 0.
                val v = p1 as View
                val target = target as ResultFragment
                target.requireActivity().setResult(Activity.RESULT_OK)
                target.requireActivity().finish()
                // Called after finish, so the given animations are used for the closing
                // transition.
                target.requireActivity().overridePendingTransition(R.anim.anim, R.anim.anim_)
                return Unit
            }
        }
    }
}
