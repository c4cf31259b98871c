/*
 * Shows the user's payment sources for topping up a prepaid card and sends them on to the amount
 * screen, card setup or card registration. Construction wires a presenter to an interactor whose
 * load callbacks are routed back into that presenter. onViewCreated then requests the
 * payment-source list and calls refresh. When the list arrives, showPaymentMethods fills the card
 * adapter, decides whether the top-up button is shown and enabled, and may ask the server for a
 * promotion check. Values read from the arguments in onCreate are forwarded to later screens, and
 * fragment results from card submission and registration open dialogs.
 */
package prepaid.topup

import androidx.appcompat.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import api.client.ApiClient
import api.client.NpcCardApi
import api.client.PaymentMethodApi
import app.base.fragment.CustomPopup
import app.base.fragment.ScreenCallbacks
import app.binding.FragmentPrepaidTopUpBinding
import app.binding.ItemRowBinding
import app.callback.CallbackHolder
import app.callbacks2.ChainedBitSet
import app.dialog.InfoDialogFragment as InfoMessageDialog
import app.handlers.NfpPaymentFragment
import json.JsonEncoder
import app.registration.RegistrationFragment
import app.sof.SofUtils
import app.payment.view.PaymentMethodView
import app.topup.TopUpAmountFragment
import app.ui.BaseDialogActivity
import app.ui.BaseViewBindingFragment
import bridge.ScrollShadowBridge
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import interactor.PrepaidTopUpInteractor
import app.bramenia.DismissHandler as DialogListener
import promotion.PrepaidAtuPromotionDialog
import prepaid.atu.setup.CardListAdapter
import prepaid.card.PrepaidCardSetupPresenter as PrepaidTopUpPresenter
import result.ResultBridge
import state.holder.RequestHolder

/**
 * Receives the presenter's pushes of loading state, errors, fees, promotions and payment lists,
 * and the card list's add, setup and release callbacks, because the adapter is built with this
 * fragment as its listener.
 */
open class PrepaidTopUpFragment : BaseViewBindingFragment<FragmentPrepaidTopUpBinding>(TopUpBindingInflater),
        PaymentMethodView, ScreenCallbacks {

    /**
     * Created in init and set to null in onDestroy; every use goes through ?., so callbacks that
     * arrive after destruction do nothing.
     */
    var presenter: PrepaidTopUpPresenter? = null
    /**
     * Read from the arguments in onCreate, defaulting to 0, and used only as the target container
     * for registration in onAddCard.
     */
    private var containerId: Int = 0
    var cardAdapter: CardListAdapter? = null
    /**
     * Built on the first tap of the info icon and then reused; it is dismissed in onDestroy.
     */
    private var npcInfoDialog: CustomPopup? = null
    /**
     * Card data from the arguments. While it is null, the top-up button click and onSetupCard do
     * nothing.
     */
    var npcHomeResponse: NPCHomeResponse? = null
    var backToRefund: Boolean = false
    /**
     * This field, netsClickOnOtherDevice and ncRemove are overwritten from SofUtils.countActiveSof
     * each time a payment list is shown; add and setup read them to decide whether to show the
     * confirmation dialog first.
     */
    var activeSofCount: Int = 0
    var netsClickOnOtherDevice: Boolean = false
    var ncRemove: NetsSOFResponse? = null
    private var nextAction: String? = null
    private var nextActionData: String? = null
    /**
     * Set once the promotion dialog is shown, so later list refreshes skip the promotion check.
     */
    private var dialogShown = false

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    /**
     * Runs at construction, before onCreate, so the presenter and interactor already exist when
     * onViewCreated issues the first request; each interactor callback wraps the presenter, so
     * loaded data flows back through it.
     */
    init {
        presenter = PrepaidTopUpPresenter().apply {
            dialogView = this@PrepaidTopUpFragment
            fragmentRef = RequestHolder(this@PrepaidTopUpFragment)
            val topUpInteractor = PrepaidTopUpInteractor(0)
            paymentHolder = topUpInteractor
            topUpInteractor.onSofLoaded = ScrollShadowBridge(this, 23)
            topUpInteractor.onFeesLoaded = CallbackHolder(this, 21)
            topUpInteractor.onPromotionResult = ResultBridge(this, 26)
        }
    }

    final override fun getLayoutResId() = R.layout.fragment_prepaid_top_up

    override fun getTitleResId() = R.string.screen_card_top_up

    final override fun onAddCard() {
        // Disabled until onRelease re-enables it.
        binding.btnTopUp.isEnabled = false
        if (netsClickOnOtherDevice) {
            // The -2 is handed unchanged to the dialog's second-button handler.
            confirmDeleteSof(-2)
        } else {
            val containerId = containerId
            presenter?.fragmentRef?.callback?.let {
                it.replaceFragment(it.parentFragmentManager, containerId, RegistrationFragment())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.let {
            // The response goes to a bridge around the interactor, not straight to this fragment.
            it.dialogView?.showLoading()
            it.paymentHolder?.let { interactor ->
                ApiClient.instance?.request((interactor.sofApi as PaymentMethodApi).listPaymentSources(),
                        ScrollShadowBridge(interactor, 21))
            }
        }
        // Runs right after the request is queued, not after it completes.
        presenter?.refresh()
    }

    override fun showFeesInfo() {
        // Missing fee data puts an empty string into the message.
        val wavedCards = presenter?.feesInfo?.npc?.waivedCards ?: ""
        binding.tviewVCCTitle.text = getString(R.string.message_no_fee_for_card, wavedCards)

        binding.ivAtuInfo.setOnClickListener {
            // The popup keeps the info text from the first tap; later changes to feesInfo do not
            // reach it.
            if (npcInfoDialog == null) {
                npcInfoDialog = CustomPopup(
                        requireContext(),
                        presenter?.feesInfo?.npc?.info ?: ""
                )
            }
            npcInfoDialog?.show(binding.discView, anchor = binding.ivAtu)
        }
    }

    override fun showAtuPromotion() {
        val dialog = PrepaidAtuPromotionDialog()
        val args = Bundle()
        args.putString(".args.ARG_DESCRIPTION", "")
        dialog.arguments = args
        dialog.presenter = ScrollShadowBridge(this, 29)
        dialog.show(parentFragmentManager, PrepaidAtuPromotionDialog::class.java.simpleName)
        dialogShown = true
    }

    /** PaymentMethodView: a failure without a server message. */
    override fun showError() {
        hideLoading()
        showErrorDescription(getString(R.string.response_unknown_error))
    }

    override fun showPaymentMethods(sofModel: SOFList?) {
        binding.tvAtuLink.visibility = View.GONE
        // Counts and flags are derived from the whole list before any filtering.
        val sofSummary = SofUtils.countActiveSof(sofModel)

        activeSofCount = sofSummary.activeSof
        netsClickOnOtherDevice = sofSummary.netsclickOnOtherDevice
        ncRemove = sofSummary.ncRemove

        val isCCFound = SofUtils.filterCards(sofModel, 6)
        // The button is shown and enabled when the list has any ccSOF entries or the filtered
        // cards include id -3. Example: no ccSOF entries and filtered ids [5, 7] give a hidden,
        // disabled button.
        var isNetsClicked = (!sofModel?.ccSOF.isNullOrEmpty()
                || isCCFound.find { it.cardId == -3L } != null)

        binding.apply {
            if (isNetsClicked) {
                btnTopUp.visibility = View.VISIBLE
            } else {
                btnTopUp.visibility = View.GONE
            }
            btnTopUp.isEnabled = isNetsClicked
            rvCards.visibility = View.VISIBLE

            // The adapter is rebuilt on every list update, so any earlier selection is lost.
            cardAdapter = CardListAdapter(isCCFound, this@PrepaidTopUpFragment, 2)
            rvCards.adapter = cardAdapter
            rvCards.isNestedScrollingEnabled = false
            binding.rvCards.layoutManager = LinearLayoutManager(requireContext())

            // Does nothing without card data, with no selected card, or with a selected id of -1
            // or -2; otherwise it opens the amount screen and forwards the card data, the refund
            // flag and the next-action values.
            btnTopUp.setOnClickListener btn@{
                val response = npcHomeResponse
                if (response == null) {
                    return@btn
                } else {
                    val selectedPaymentMethod = cardAdapter?.getSelectedCard()
                    if (selectedPaymentMethod != null && selectedPaymentMethod.cardId != -1L
                            && selectedPaymentMethod.cardId != -2L) {
                        presenter?.fragmentRef?.callback?.let { fragment ->
                            val parentFragmentManager = fragment.parentFragmentManager
                            val amountFragment = TopUpAmountFragment()
                            val args = Bundle()
                            args.putInt("args.ARG_CONTAINER_ID", R.id.fragment_container)
                            args.putParcelable("args.ARG_PAYMENT_METHOD", selectedPaymentMethod)
                            args.putParcelable("prepaid.PREPAID_CARD_DATA", response)
                            args.putBoolean("IS_BACK_TO_REFUND", backToRefund)
                            args.putString("args.ARG_NEXT_ACTION", nextAction)
                            args.putString("args.ARG_NEXT_ACTION_DATA", nextActionData)
                            amountFragment.arguments = args
                            fragment.replaceFragment(parentFragmentManager, R.id.fragment_container, amountFragment)
                        }
                    }
                }
            }

        }

        // The promotion check runs only once, and only while no activity is attached or the
        // activity's current fragment is a PrepaidTopUpFragment.
        if ((getActivity() == null
                        || ((getActivity() as MainActivity).getCurrentFragment() is PrepaidTopUpFragment))
                && !dialogShown) {
            // The status is compared in lowercase, so "LOW_FUND" matches; a null or unlisted
            // status skips the check.
            when (npcHomeResponse?.walletStatus?.lowercase() ?: "") {
                "low_fund", "active", "locked", "blocked" -> {
                    val preferences = UserSessionManager.instance?.getPreferences()
                    // The check is also skipped when preferences are unavailable or the ignore
                    // flag is true.
                    if (preferences != null && !preferences.sharedPreferences.getBoolean(
                            "com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_IGNORED_TOPUP", false)) {
                        presenter?.let {
                            // Safe to use !! here, because a status branch can only match when
                            // npcHomeResponse was non-null.
                            val par = npcHomeResponse!!.par
                            it.dialogView?.showLoading()
                            it.paymentHolder?.let { interactor ->
                                ApiClient.instance?.request((interactor.npcApi as NpcCardApi).checkAtuPromotion(par),
                                        ResultBridge(interactor, 22))
                            }
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed and then cleared, so any later callback through presenter?.
        // is ignored.
        presenter?.onDestroy()
        presenter = null
        npcInfoDialog?.dismiss()
    }

    override fun onSetupCard() {
        npcHomeResponse?.let {
            binding.btnTopUp.isEnabled = false
            // Confirmation is needed only when netsClickOnOtherDevice is set and at least one
            // source is active; otherwise the presenter opens card setup.
            if (netsClickOnOtherDevice && activeSofCount > 0) {
                confirmDeleteSof(-1)
            } else {
                presenter?.showCardSetup(it, backToRefund, null)
            }
        }
    }

    final override fun onRelease() {
        // Re-enables the button that onAddCard and onSetupCard disabled.
        binding.btnTopUp.isEnabled = true
    }

    /**
     * Logs a timed entry, then shows an attention dialog. The activity must be a
     * BaseDialogActivity or the cast throws. The given id and this fragment go to the
     * second-button handler.
     */
    fun confirmDeleteSof(sof: Long) {
        DiagnosticsLogger.recordTimedLog(
                "PrepaidTopupFragment",
                "SOF requestConfirmationDelete"
        )
        getActivity()?.let {
            (it as BaseDialogActivity).showAttentionDialogWithDefaults(
                    icon = null,
                    title = getString(R.string.go_to_netsclick_app),
                    message = getString(R.string.message_finish_netsclick),
                    negativeButtonText = "Maybe next time",
                    onBtn2Click = ChainedBitSet(sof, this, 2)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle gives 0 here and false for the refund flag.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0) ?: 0
        npcHomeResponse = arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")
        backToRefund = arguments?.getBoolean("IS_BACK_TO_REFUND") ?: false
        nextAction = arguments?.getString("args.ARG_NEXT_ACTION")
        nextActionData = arguments?.getString("args.ARG_NEXT_ACTION_DATA")

        // Unless the activity's current fragment is an NfpPaymentFragment, missing card data
        // records error E99, shows a toast, pops the back stack and returns before the result
        // listeners are registered.
        if ((getActivity() as BaseDialogActivity).getCurrentFragment() !is NfpPaymentFragment &&
                npcHomeResponse == null) {
            showToast("Data not found(E99)")
            DiagnosticsLogger.setCustomKey("errorCode", "E99")
            DiagnosticsLogger.setCustomKey("errorDesc", "Missing Required Data of npc")
            DiagnosticsLogger.setCustomKey("id1", "PrepaidTopUpFragment")
            DiagnosticsLogger.recordException(Exception("npc-sof-payment"))
            popBackStack()
            return
        }
        // The listener is tied to this fragment's lifecycle; results without card info are
        // ignored.
        this.parentFragmentManager.setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", this) { _, bundle ->
            val cCSOFResponse = bundle.getParcelable<CCSOFResponse>("KEY_CARD_INFO")
            if (cCSOFResponse != null) {
                val bind = ItemRowBinding.inflate(LayoutInflater.from(requireContext()))
                (bind.caption as CustomTextView).setText(R.string.test_card_info)
                (bind.label as CustomTextView).setText(R.string.test_card_details)
                val builder = AlertDialog.Builder(requireContext())
                builder.setView(bind.root as LinearLayout)
                // Not cancelable, so it closes only through the image click; the dismiss listener
                // then runs with code 4.
                builder.setCancelable(false)
                builder.setOnDismissListener(DialogListener(this, 4))
                val dialog = builder.create()
                val back = ColorDrawable(Color.TRANSPARENT)
                // A transparent background inset by the large margin lets the custom row's own
                // shape show.
                val inset = InsetDrawable(back, resources.getDimensionPixelSize(R.dimen.inset_large))
                dialog.window?.setBackgroundDrawable(inset)
                dialog.show()
                (bind.image as ImageView).setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
        this.parentFragmentManager.setFragmentResultListener("NETS_SUCCESS_REG", this) { requestKey, bundle ->
            val cCSOFResponse = bundle.getParcelable<GMTResponse>("NETS_CARD_INFO")
            val gson = JsonEncoder().encode(cCSOFResponse)
            val loggingEnabled = DiagnosticsLogger.enabled
            // The info dialog appears only when card info is present.
            cCSOFResponse?.let {
                var title = getString(R.string.nets_success_reg_title)
                var desc = getString(R.string.nets_success_reg_desc)
                val dialog = InfoMessageDialog()
                val args = Bundle()
                args.putString(".args.ARG_TITLE", title)
                args.putString(".args.ARG_DESCRIPTION", desc)
                dialog.arguments = args
                dialog.show(parentFragmentManager, InfoMessageDialog::class.java.simpleName)
            }
            // Refreshes whether or not card info was present.
            presenter?.refresh()
        }
    }
}
