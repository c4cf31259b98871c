package app.removepayment.presenter

import app.nof.DeregistrationCallback
import app.nof.NofHelper
import app.removepayment.RemovePaymentMethodsFragment
import app.removepayment.model.PaymentMethodsModel
import com.quamera.nofsdk.request.Deregistration
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CreditCardListAdapter
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import java.util.ArrayList

/**
 * Presenter of the remove-cards screen: shows the loaded cards, counts the removals that
 * DeregisterCardsJob starts ("n/m"), and reloads the list once every removal has answered.
 */
class RemovePaymentMethodsPresenter {
    lateinit var view: RemovePaymentMethodsFragment
    var model: PaymentMethodsModel? = null
    var nofHelper: NofHelper? = null

    /** Set when a removal of the current run failed. */
    private var hasFailure = false

    fun onCardsLoaded(cards: ArrayList<CCSOFResponse>?, error: BaseResponse<*>?) {
        if (!::view.isInitialized || view.view == null) return
        view.hideLoading()
        if (cards == null) {
            view.showContent(false)
            view.showError(error ?: return, null)
            return
        }
        val binding = view.getBinding()
        binding.recyclerViewCards.adapter = CreditCardListAdapter(cards, view)
        view.showContent(false)
        binding.backBtn.visibility = android.view.View.VISIBLE
        RemovePaymentMethodsFragment.updateAddButton(view)
    }

    fun onCardRemoved(success: Boolean) {
        if (!::view.isInitialized) return
        view.activity?.runOnUiThread {
            if (!success) hasFailure = true
            view.successCount++
            view.updateCountText()
            if (view.successCount == view.removedCount) {
                view.hideLoading()
                view.loadCards()
                if (hasFailure) view.showErrorMessage(R.string.remove_cc_sofs_pending_verifying)
                hasFailure = false
            }
        }
    }

    /** The card-on-file SDK is ready: the card-on-file removal that waited for it is sent now. */
    fun onNofInitialized() {
        val request = if (::view.isInitialized) view.removingRequest else null
        val service = model ?: return
        Deregistration().invoke(DeregistrationCallback(service, request ?: return))
    }

    fun onDestroy() {
        model?.clearRefs()
        model = null
        nofHelper = null
    }
}
