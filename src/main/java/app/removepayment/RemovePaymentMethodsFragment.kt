/*
 * Lists the saved cards, keeps the ones the user selected (at most two) and removes the others.
 * The fragment builds its own presenter, model, API service and NofHelper, and wires their
 * callbacks to the presenter. loadCards requests the card list. removeSelectedCards hands the
 * cards whose isSelected is false to DeregisterCardsJob on an IO coroutine, while a progress
 * dialog shows successCount/removedCount. The job reads presenter and writes removingRequest here,
 * and onDestroy clears presenter, so a running job skips its remaining cards.
 */
package app.removepayment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ui.BaseDialogActivity as BaseActivity
import app.ui.BaseViewBindingFragment
import api.client.ApiClient
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import api.client.ApiClient as RequestExecutor
import app.nof.NofHelper
import app.removepayment.model.PaymentMethodsModel
import app.removepayment.presenter.RemovePaymentMethodsPresenter
import com.renretia.unified.databinding.FragmentRemovePaymentMethodsBinding
import com.renretia.unified.nets.customview.CreditCardListAdapter
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import com.renretia.unified.nets.setDebouncedClickListener

class RemovePaymentMethodsFragment :
    BaseViewBindingFragment<FragmentRemovePaymentMethodsBinding>(RemovePaymentMethodsBindingInflater.INSTANCE) {
    var removingRequest: GMTRequest? = null
    var removing = false
    /**
     * Number of cards in the current removal run, set before the job starts; the second figure of
     * the progress text.
     */
    var removedCount = 0
    /**
     * Reset to zero at the start of each run; the first figure of the progress text.
     */
    var successCount = 0
    var cardAdapter: CreditCardListAdapter? = null
    val retryListener = { loadCards() }
    /**
     * Created with the fragment; loaded-cards, card-removed and NOF-initialized events are
     * forwarded to the presenter's handlers.
     */
    var presenter: RemovePaymentMethodsPresenter? = RemovePaymentMethodsPresenter().also {
        it.view = this
        val model = PaymentMethodsModel(0, false)
        val api = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://payments.example/uvmcapi/rest/") as PaymentMethodApi
        model.api = api
        it.model = model
        val nofHelper = NofHelper(0)
        it.nofHelper = nofHelper
        model.onCardsLoaded = it::onCardsLoaded
        model.onCardRemoved = it::onCardRemoved
        nofHelper.onInitialized = it::onNofInitialized
    }

    companion object {
        /**
         * Enables the action button only while two or fewer cards are selected, the same limit
         * removeSelectedCards enforces; the list adapter must already be set or the cast throws.
         */
        @JvmStatic
        fun updateAddButton(frag: RemovePaymentMethodsFragment) {
            val selected = (frag.getBinding().recyclerViewCards.adapter as CreditCardListAdapter).getSelectedCards()
            frag.getBinding().addBtn.isEnabled = selected.size <= 2
        }
    }

    /**
     * Same layout id the binding inflater inflates.
     */
    override fun getLayoutResId(): Int = 2131493050
    override fun getTitleResId(): Int? = 2131821202

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCards()

        getBinding().addBtn.setDebouncedClickListener { removeSelectedCards(false) }
        getBinding().backBtn.setDebouncedClickListener { navigateBack() }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    /**
     * Example: 5 cards with 2 selected gives removedCount 3 and a 0/3 progress text; 3 selected
     * only shows a toast; none selected asks for confirmation and, on confirm, runs again with
     * showAll true so all 5 are removed. Without an adapter the screen is left.
     */
    fun removeSelectedCards(showAll: Boolean) {
        successCount = 0
        removing = false
        if (getBinding().recyclerViewCards.adapter != null) {
            val selectedCards = (getBinding().recyclerViewCards.adapter as CreditCardListAdapter).getSelectedCards()
            val cardCount = (getBinding().recyclerViewCards.adapter as CreditCardListAdapter).cards.size
            if (selectedCards.size > 2) {
                Toast.makeText(requireContext(), "Maximum two cards", Toast.LENGTH_SHORT).show()
            } else {
                removedCount = cardCount - selectedCards.size
                val cardsToRemove = (getBinding().recyclerViewCards.adapter as CreditCardListAdapter).cards
                    .filterTo(ArrayList<CCSOFResponse>()) { !it.isSelected }
                if (selectedCards.isNotEmpty() || showAll) {
                    val countText = getString(2131821204, "$successCount/$removedCount")
                    showProgressDialog(message = countText)
                    // This scope is tied to no lifecycle, so the job keeps running after the
                    // fragment is destroyed.
                    CoroutineScope(Dispatchers.IO).launch {
                        DeregisterCardsJob(cardsToRemove, this@RemovePaymentMethodsFragment).run()
                    }
                } else {
                    activity?.let { act ->
                        val titleRes = 2131821207
                        val messageRes = 2131821206
                        val actionTextRes = 2131820743
                        (act as BaseActivity).showAlertDialog(
                            null,
                            getString(titleRes),
                            getString(messageRes),
                            getString(actionTextRes),
                            onPositiveClick = { removeSelectedCards(true) },
                        )
                    }
                }
            }
        } else {
            navigateBack()
        }
    }

    fun loadCards() {
        showContent(true)
        // If the presenter, its model or its API is null, no request is sent and the loading state
        // stays on screen.
        presenter?.let { binding ->
            binding.view.showLoading()
            val service = binding.model ?: return@let
            val api = service.api as PaymentMethodApi? ?: return@let
            val f = RequestExecutor.instance
            f?.request(api.listPaymentSources(), service.callback(service::onCardsResponse))
        }
    }

    fun showContent(isLoading: Boolean) {
        // The two values swap with isLoading, so the loading layout and progress bar always share
        // one visibility and the card list takes the other; the back button is hidden in both
        // cases.
        val progressDrawableRes = if (isLoading) 0 else 8
        val recyclerDrawableRes = if (isLoading) 8 else 0

        getBinding().loadingLayout.visibility = progressDrawableRes
        getBinding().recyclerViewCards.visibility = recyclerDrawableRes
        getBinding().backBtn.visibility = View.GONE
        getBinding().progressBar.visibility = progressDrawableRes
    }

    fun updateCountText() {
        val countText = getString(2131821204, "$successCount/$removedCount")
        updateProgressDialog(countText)
    }

    /** The progress dialog of the removal run, with its "n/m" text. */
    fun showProgressDialog(message: String) = showDialogWithTitle(null, message)

    fun updateProgressDialog(message: String) {
        // Does nothing unless the host is a BaseActivity with a loading dialog; a missing message
        // view is also skipped.
        val dialog = (activity as? BaseActivity)?.loadingDialog ?: return
        dialog.findViewById<android.widget.TextView>(com.renretia.unified.R.id.pb_loading_message)?.text = message
    }

    /** Leaves the screen. */
    fun navigateBack() {
        // The pop is queued and carried out asynchronously by the FragmentManager.
        parentFragmentManager.popBackStack()
    }

    /** A confirmation dialog: [actionText] runs [onPositiveClick], the other button cancels. */
    private fun BaseActivity.showAlertDialog(
        icon: Int?, title: String?, message: String?, actionText: String?, onPositiveClick: () -> Unit,
    ) {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .apply { if (icon != null) setIcon(icon) }
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(actionText) { _, _ -> onPositiveClick() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
