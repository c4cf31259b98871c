/*
 * Runs the auto top-up setup screen, where the user picks a card for top-ups. onCreate reads the
 * container id and home data from the arguments. onViewCreated sends two requests, one for payment
 * sources and one for fees, through the presenter's PrepaidApiHolder, and registers a
 * fragment-result listener. The ScreenCallbacks methods control the next button, and onAddCard
 * either asks for removal confirmation or submits. onDestroy tears down the presenter and closes
 * the info popup that SetUpClickListener creates.
 */
package prepaid.atu.setup

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import api.client.ApiClient
import api.client.PaymentMethodApi
import app.api.prepaid.PrepaidApiHolder
import app.ui.BaseDialogActivity
import app.ui.BaseViewBindingFragment
import app.base.fragment.CustomPopup
import app.base.fragment.ScreenCallbacks
import app.binding.ContainerBinding
import app.callbacks.CallbackDispatcher
import app.ui3.ResponseHandler
import app.interactor.ViewDelegate
import app.listeners.ResultListener
import app.notifications.NotificationPayload
import app.payments.PaymentMethodRouter
import app.callbacks.CallbackDispatcher as FragmentResultHandler
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger

class PrepaidAtuSetUpFragment : BaseViewBindingFragment<ContainerBinding>(SetUpBindingInflater.INFLATER), ScreenCallbacks {
    //region
    @JvmField
    var containerId: Int? =  null
    @JvmField
    var cardAdapter: CardListAdapter? = null
    @JvmField
    var infoDialog: CustomPopup? = null
    @JvmField
    var npcHomeResponse: NPCHomeResponse? = null

    @JvmField
    var deletable: Boolean = false
    @JvmField
    var cardCount = 0
    @JvmField
    var netsSofResponse: NetsSOFResponse? = null
    /**
     * fragment is assigned first because host's view is taken from that cast. listener must exist
     * before callback and service are set, since both assignments use safe calls on it.
     */
    @JvmField
    var presenter: PaymentMethodRouter? = PaymentMethodRouter().apply {
        fragment = this@PrepaidAtuSetUpFragment
        listener = PrepaidApiHolder(23)
        val setUpFragment = fragment as PrepaidAtuSetUpFragment
        host = ViewDelegate(3).apply {
            view = setUpFragment
        }
        listener?.callback = ResultListener(this, 21)
        listener?.service = ResultListener(this, 22)
    }
    //endregion

    override fun getLayoutResId(): Int = R.layout.container

    override fun getTitleResId(): Int? = R.string.auto_top_up_setup

    override fun getToolbar(): Toolbar? = binding.toolbar

    override fun onSetupCard() {
        binding.btnNextSubmit.isEnabled = false
    }

    override fun onAddCard() {
        // Confirmation is asked only when deletion is allowed and at least one card is counted.
        // The answer comes back through NotificationPayload(this, 5).
        if (deletable && cardCount > 0) {
            DiagnosticsLogger.log("PrepaidATUConfigFragment", "SOF requestConfirmationDelete")
            val activity = activity

            // A detached fragment shows no dialog. The host activity must be a BaseDialogActivity,
            // or the cast throws.
            if (activity != null) {
                val message = getString(R.string.are_you_sure_you_wish_to_remove_credit_card)
                (activity as BaseDialogActivity).showAttentionDialog(
                    null,
                    message,
                    getString(R.string.text_remove_payment),
                    "Maybe next time",
                    listener = NotificationPayload(this, 5)
                )
            }
        } else {
            // The button is disabled before submitting, and a null containerId is sent as 0.
            binding.btnNextSubmit.isEnabled = false
            val presenter = presenter
            presenter?.submit(containerId ?: 0, null)
        }
    }

    override fun onRelease() {
        val cardItem = cardAdapter?.getSelectedCard()
        // With no adapter or no selection the id is null, not -3, so the button is enabled.
        if (cardItem?.cardId == -3L) {
            binding.btnNextSubmit.isEnabled = false
        } else {
            binding.btnNextSubmit.isEnabled = true
        }
    }

    //region Lifecycle Methods
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // This is 0 when the key is absent and null when there are no arguments at all.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        npcHomeResponse = arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is cleared after its own teardown, so later presenter?. calls are skipped.
        presenter?.onDestroy()
        presenter = null
        infoDialog?.dismiss()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Each request shows loading and hands its response to the holder through ResponseHandler,
        // with 13 for sources and 18 for fees. Both are sent without waiting for the other.
        presenter?.let { router ->
            router.fragment?.showLoading()
            router.listener?.let { holder ->
                ApiClient.instance?.request((holder.paymentService as PaymentMethodApi).listPaymentSources(), ResponseHandler(holder, 13))
            }
        }
        presenter?.let { router ->
            router.fragment?.showLoading()
            router.listener?.let { holder ->
                ApiClient.instance?.request((holder.paymentService as PaymentMethodApi).getFees(), ResponseHandler(holder, 18))
            }
        }
        // Submit results posted under this key are passed to CallbackDispatcher(this, 1).
        setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", FragmentResultHandler(this, 1))
    }
    //endregion

}
