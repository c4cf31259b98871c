/*
 * Shows the user's saved payment methods through a presenter that is built in init and released in
 * onDestroy. When the view is created, the fragment registers listeners for three fragment
 * results: card submitted, card updated and NETS registration. It turns each into an info dialog,
 * a list refresh, or both. Delete requests go through a confirmation dialog whose DialogActions
 * carries the item id back to this fragment.
 */
package app.payment4

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import api.client.HttpClients
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.base.fragment.CardListAdapter
import app.binding.PaymentMethodsBinding
import app.callbacks3.CallbackDispatcher
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.typeface.util.CommonHelpers
import app.core.TaggedAdapter
import app.dialog.InfoDialogFragment
import dialogactions.DialogActions
import paymentpresenter.PaymentPresenter
import app.ui.BaseDialogActivity
import app.ui.BaseViewBindingFragment
import app.api.uvmc.UvmcApiHolder
import com.google.gson.Gson

/**
 * Passes BindingInflater as the factory, so the binding's toolbar and list are present once
 * inflation succeeds.
 */
class PaymentMethodsFragment : BaseViewBindingFragment<PaymentMethodsBinding>(BindingInflater) {

    /**
     * Set in init and cleared in onDestroy. Every later call uses ?., so calls made after
     * destruction do nothing.
     */
    var presenter: PaymentPresenter? = null
    var loader: CardListAdapter? = null

    var isLoading = false
    var removeItemPosition = 0

    var netsResponse: NetsSOFResponse? = null

    init {
        // Wires the presenter to this view, its API holder and its adapter
        val paymentPresenter = PaymentPresenter()
        paymentPresenter.view = this
        val apiHolder = UvmcApiHolder(14, false)
        HttpClients.httpClient
        // The PaymentMethodApi service is created against the REST base URL and stored on the
        // holder as prepaidService.
        apiHolder.prepaidService = ServiceFactory.createService(
            PaymentMethodApi::class.java,
            null,
            "https://payments.example/uvmcapi/rest/"
        )
        // apiHolder must be assigned before the callback is attached below; otherwise the safe
        // call would skip setting the callback without any error.
        paymentPresenter.apiHolder = apiHolder
        // The cast holds because view was set to this fragment just above.
        val view = paymentPresenter.view as PaymentMethodsFragment
        val adapter = TaggedAdapter(13)
        adapter.target = view
        paymentPresenter.adapter = adapter
        // Routes the API holder's callbacks to the presenter through a CallbackDispatcher.
        paymentPresenter.apiHolder?.callback = CallbackDispatcher(paymentPresenter, 8)
        presenter = paymentPresenter
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_payment_methods
    }

    override fun getTitleResId(): Int? {
        return R.string.payment_methods
    }

    override fun getToolbar(): Toolbar? {

        // Reads the toolbar from the binding, which BindingInflater only builds when the toolbar
        // exists.
        val binding = super.getBinding() as PaymentMethodsBinding
        return binding.toolbar
    }



    /**
     * Logs the request, then shows the dialog only while the fragment is attached to an activity.
     * When detached, nothing is shown and the id is dropped.
     */
    fun requestDeleteConfirmation(id: Long) {

        DiagnosticsLogger.recordTimedLog("Paymentmethod", "SOF requestConfirmationDelete" )


        val activity = activity
        activity?.let {
             showDeleteDialog(activity, id)

        }



    }


    private fun showDeleteDialog(activity: FragmentActivity, id: Long){
        // The host activity is cast to BaseDialogActivity, so hosting this fragment elsewhere
        // throws here. The dialog gets a title, an OK button, a "Maybe next time" button and a
        // DialogActions that holds the id and this fragment.
        BaseDialogActivity.showAttentionDialogWithDefaults(
            activity as BaseDialogActivity,
            null,
            getString(R.string.title_replace_other_device_nc), getString(R.string.button_ok), "Maybe next time", DialogActions(id, this, 11), 80)
    }



    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed before the reference is cleared, so it can release its own
        // work first.
        presenter?.onDestroy()
        presenter = null

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val diag = DiagnosticsLogger.flushPending
        // Listeners are registered with this fragment as the lifecycle owner. Results are
        // therefore delivered only while it is at least started, and the listeners are dropped
        // when it is destroyed.
        this.parentFragmentManager.setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", this) { _: String, bundle: Bundle ->
            val cardInfo: CCSOFResponse? = bundle.getParcelable("KEY_CARD_INFO")
            Gson().toJson(cardInfo)

            val diag = DiagnosticsLogger.flushPending
            // A result without card info shows no dialog.
            cardInfo?.let {
                showCardInfoDialog(it)
            }
        }

        // Reads the card from a differently named key than the submit listener. The list is
        // refreshed before the optional dialog is shown.
        this.parentFragmentManager.setFragmentResultListener("CARD_UPDATE_KEY", this) { _: String, bundle: Bundle ->
            val cardInfo: CCSOFResponse? = bundle.getParcelable("arg.KEY_CARD_INFO")


            val diag = DiagnosticsLogger.flushPending
            presenter?.refresh()
            cardInfo?.let {
                showCardInfoDialog(it)
            }

        }


        // A NETS registration shows a generic added-card message that does not use the GMTResponse
        // fields. The list is refreshed whether or not card info arrived.
        this.parentFragmentManager.setFragmentResultListener("NETS_SUCCESS_REG", this) { _: String, bundle: Bundle ->
            val cardInfo: GMTResponse? = bundle.getParcelable("NETS_CARD_INFO")
            Gson().toJson(cardInfo)
            val diag = DiagnosticsLogger.flushPending

            cardInfo?.let {
                val title: String = getString(R.string.payment_add_card_info_title)
                val description: String =
                    getString(R.string.payment_add_card_info_description)
                val dialog = InfoDialogFragment()
                val arguments = Bundle()
                arguments.putString(".args.ARG_TITLE", title)
                arguments.putString(".args.ARG_DESCRIPTION", description)
                dialog.arguments = arguments
                dialog.show(parentFragmentManager, InfoDialogFragment::class.java.simpleName)
            }

            presenter?.refresh()
        }
        // Initial load of the list once the view exists.
        presenter?.refresh()
    }

    /**
     * Builds the "card added" message by filling the template with the card-type label and the
     * value from lastFourChars. For example, a label of "Visa" and a value of "1234" are passed as
     * the template's two arguments in that order.
     */
    fun showCardInfoDialog(cardInfo: CCSOFResponse) {
        val cardType = CommonHelpers.paymentLabelRes(cardInfo.cardType)
        var prefix = ""
        // With no label resource for the card type, the prefix stays empty and only the number
        // part is filled.
        if (cardType != null) {
            prefix = getString(cardType)
        }
        val cardNo = CommonHelpers.lastFourChars(cardInfo.cardNo)
        val description = String.format(
            getString(R.string.payment_methods_card_added_description),
            prefix,
            cardNo
        )
        val title: String = getString(R.string.payment_methods_card_added_title)
        val dialog = InfoDialogFragment()
        val arguments = Bundle()
        // The same argument keys are used by the NETS dialog above, so InfoDialogFragment reads
        // both the same way.
        arguments.putString(".args.ARG_TITLE", title)
        arguments.putString(".args.ARG_DESCRIPTION", description)
        dialog.arguments = arguments
        dialog.show(parentFragmentManager, InfoDialogFragment::class.java.simpleName)
    }



}
