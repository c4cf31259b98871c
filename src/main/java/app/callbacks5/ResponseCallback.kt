/*
 * Serves as one callback object for several screens: the mode chosen at construction decides what
 * target must hold and which branch each method runs. Network replies arrive through onSuccess2
 * and onFailure2, which hand the response or error to a service of the target holder. Mode 14
 * passes this object instead, so its parsed fees come back into onSuccess. Mode 9 drives the
 * card-refund screen through onSuccess and onFailure3, either filling a list of refundable cards
 * or falling back to the card details. accept treats target as a one-argument function.
 */
package app.callbacks5

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.nets.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.prepaid.termination.CreditCardRefund
import com.renretia.unified.nets.entities.prepaid.termination.ListCCRefundResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import io.reactivex.functions.Consumer
import app.ui.ResponseCallback as CallbackDispatcher
import app.ui3.ResponseHandler
import app.biometric4.SharedHelper as ApiResponseDispatcher
import retrofit2.Response
import app.ui.ResponseCallback as ResponseCallbackUi
import app.refund.Presenter as PrepaidCardRouter
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import rechargepresenter.PurseRechargeHolder
import refund.NavigationClickListener
import app.payment.list.PaymentMethodInflater
import app.payment.list.PaymentTypeAdapter
import app.payment.list.RefundActionHandler
import app.payment.list.rightPanel
import app.api.prepaid.PrepaidApiHolder
import api.client.RawResponseCallback
import app.api.uvmc.UvmcApiHolder
import builder.ViewBuilder
import com.renretia.unified.nets.setDebouncedClickListener

class ResponseCallback : Consumer<Any?>, RawResponseCallback, ResponseCallbackUi {

    /**
     * Picks the branch in every callback method, and so fixes which type target must have; a mode
     * with no matching branch falls to that method's else case.
     */
    @JvmField
    val mode: Int

    /**
     * Mutable so the one-argument constructor can replace the null set by the delegated call; its
     * expected type varies by mode, and a wrong or null target makes the casts below throw.
     */
    @JvmField
    var target: Any?

    constructor(target: Any?, mode: Int) {
        this.target = target
        this.mode = mode
    }

    /**
     * Delegates first, so mode is already set and target starts as null before the when picks a
     * quirk: mode 7 looks up ExtraCroppingQuirk, mode 11 keeps null, and any other mode, for
     * example 3, looks up SmallDisplaySizeQuirk.
     */
    constructor(mode: Int) : this(null, mode) {
        when (mode) {
            7 -> {
                target = DeviceQuirks.get(ExtraCroppingQuirk::class.java)
            }

            11 -> {
            }

            else -> {
                target = DeviceQuirks.get(SmallDisplaySizeQuirk::class.java)
            }
        }
    }

    /**
     * Calls target as a function with the consumed value; if target is null or not a function, the
     * cast throws before invoke runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        (target as (Any?) -> Any?).invoke(t)
    }

    /**
     * Only mode 9 acts here, with target as the refund presenter; every other mode ignores the
     * failure. Progress is hidden first, then the card details are shown again, with true as the
     * last argument, when both the fragment and its prepaidCardData exist.
     */
    override fun onFailure3(e: BaseResponse<*>?) {
        if (mode != 9) return
        val router = target as PrepaidCardRouter
        router.view?.dismissProgress()
        val refundFragment = router.view
        if (refundFragment != null) {
            val prepaidCard = refundFragment.prepaidCardData
            if (prepaidCard != null) {
                refundFragment.presenter?.showCardDetails(refundFragment.containerId, prepaidCard, true)
            }
        }
    }

    override fun onSuccess2(response: Response<*>) {
        // Modes 3, 4 and 5 expect a PrepaidApiHolder and use its service, paymentService or
        // refundService, mode 14 a PurseRechargeHolder, mode 6 a ViewBuilder. Every other mode
        // expects a UvmcApiHolder.
        when (mode) {
            3 -> {
                ApiResponseDispatcher.dispatchResult(response, (target as PrepaidApiHolder).service as ResponseHandler)
            }
            4 -> {
                ApiResponseDispatcher.dispatchResult(response, (target as PrepaidApiHolder).paymentService as CallbackDispatcher)
            }
            5 -> {
                ApiResponseDispatcher.dispatchResult(response, (target as PrepaidApiHolder).refundService as CallbackDispatcher)
            }
            // The fees reply of the purse top-up screen comes back to this callback (onSuccess).
            14 -> {
                // Because this object is the handler, a successful parse reaches onSuccess with
                // mode 14, which falls into that method's else branch and reads target as a
                // PurseRechargeHolder.
                ApiResponseDispatcher.dispatchResult(response, this)
            }
            // The account-details check of ReactivateAccountFragment: its holder's paymentService.
            6 -> {
                ApiResponseDispatcher.dispatchResult(response, (target as ViewBuilder).paymentService as CallbackDispatcher)
            }
            else -> {
                ApiResponseDispatcher.dispatchResult(response, (target as UvmcApiHolder).uvmcService as ResponseHandler)
            }
        }
    }

    /**
     * Mirrors the holder and service choice of onSuccess2, so each mode's error goes to the same
     * handler its successful response would; handleFailure receives both the throwable and that
     * handler.
     */
    override fun onFailure2(t: Throwable) {
        when (mode) {
            3 -> {
                val holder = target as PrepaidApiHolder
                holder.handleFailure(t, holder.service as ResponseHandler)
            }
            4 -> {
                val holder = target as PrepaidApiHolder
                holder.handleFailure(t, holder.paymentService as CallbackDispatcher)
            }
            5 -> {
                val holder = target as PrepaidApiHolder
                holder.handleFailure(t, holder.refundService as CallbackDispatcher)
            }
            // As with mode 14 in onSuccess2, this object itself is the handler passed to the
            // PurseRechargeHolder's handleFailure.
            14 -> {
                (target as PurseRechargeHolder).handleFailure(t, this)
            }
            6 -> {
                val holder = target as ViewBuilder
                holder.handleFailure(t, holder.paymentService as CallbackDispatcher)
            }
            else -> {
                val holder = target as UvmcApiHolder
                holder.handleFailure(t, holder.uvmcService as ResponseHandler)
            }
        }
    }

    override fun onSuccess(data: Any?) {
        when (mode) {
            // Three results lead back to the card details instead of the list: a null response, a
            // null listCC, and an empty listCC. A list of 0 cards hits the size < 1 branch, while
            // 2 cards show the right panel.
            9 -> {
                val list9 = data as ListCCRefundResponse?
                val router = target as PrepaidCardRouter
                router.view?.dismissProgress()
                val refundFragment = router.view
                if (refundFragment != null) {
                    var cardsList: ArrayList<CreditCardRefund>? = null
                    if (list9 != null) {
                        cardsList = list9.listCC
                    }

                    if (cardsList != null) {
                        if (cardsList.size < 1) {
                            // no refundable card
                            val prepaidCard = refundFragment.prepaidCardData
                            if (prepaidCard != null) {
                                refundFragment.presenter?.showCardDetails(refundFragment.containerId, prepaidCard, true)
                            }
                        } else {
                            (refundFragment.getBinding().rightPanel.container as RelativeLayout).visibility = View.VISIBLE
                            // The adapter is built only on the first non-empty reply and is kept
                            // in loadState, so later replies reuse it; the layout manager, adapter
                            // binding and both listeners are set again on every such reply.
                            if (refundFragment.loadState == null) {
                                val adapter = PaymentTypeAdapter(PaymentMethodInflater.INFLATOR)
                                DiagnosticsLogger.enabled
                                refundFragment.loadState = adapter
                            }
                            (refundFragment.getBinding().rightPanel.recyclerView as RecyclerView).setLayoutManager(LinearLayoutManager(refundFragment.requireContext(), RecyclerView.VERTICAL, false))
                            (refundFragment.getBinding().rightPanel.recyclerView as RecyclerView).setAdapter(refundFragment.loadState)
                            val toolbar: Toolbar? = refundFragment.getToolbar()
                            if (toolbar != null) toolbar.setNavigationOnClickListener(NavigationClickListener(refundFragment, 0))
                            (refundFragment.getBinding().rightPanel.button as CustomButton).setDebouncedClickListener(RefundActionHandler(refundFragment, 0))
                            refundFragment.cards = cardsList
                        }
                    } else {
                        val prepaidCard = refundFragment.prepaidCardData
                        if (prepaidCard != null) {
                            refundFragment.presenter?.showCardDetails(refundFragment.containerId, prepaidCard, true)
                        }
                    }
                }
            }

            else -> {
                // Every mode other than 9 lands here, mode 14 included, and a null reply changes
                // nothing.
                val feesInfo = data as FeesInfo?
                if (feesInfo != null) {
                    val holder = target as PurseRechargeHolder
                    val fragment = holder.fragment
                    if (fragment != null) {
                        val feeInfoDialog = fragment.feeInfoDialog
                        if (feeInfoDialog != null) {
                            val pw = feeInfoDialog.popupWindow
                            // The dialog is dismissed only while its popup is showing, but
                            // feeInfoDialog is cleared either way, so a hidden dialog is dropped
                            // without a dismiss call.
                            if (pw != null && pw.isShowing) {
                                val cd = fragment.feeInfoDialog
                                if (cd != null) cd.dismiss()
                            }
                        }
                        fragment.feeInfoDialog = null
                        fragment.feesInfo = feesInfo
                        // The waiver label is rewritten only when both nfp and its waivedCards are
                        // present; otherwise the text keeps its earlier value.
                        val nfp = feesInfo.nfp
                        if (nfp != null) {
                            val waivedCards = nfp.waivedCards
                            if (waivedCards != null) {
                                val binding = fragment.getBinding()
                                val newWaived = fragment.getString(R.string.purse_recharge_eligible_for_waiver_cards_label, waivedCards)
                                binding.waivedCardsText.text = newWaived
                            }
                        }
                    }
                }
            }
        }
    }

    private fun consumeResponse(home: BaseResponse<*>) {}
}
