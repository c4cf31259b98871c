/*
 * Runs an nfp top-up on top of the prepaid top-up screen. init wires a NetsTopupPresenter to its
 * interactors and callbacks. onCreate reads the request and container id from the arguments,
 * registers BundleResultHandler kind 0 for "NfpRequestKey", and leaves the screen if the request
 * is unusable. onViewCreated then asks for the fees. Showing the card dialog and starting the
 * payment are both deferred through flags that onResume retries, depending on isActivityResumed().
 * onDestroy dismisses the dialog and then destroys and clears the presenter.
 */
package app.handlers

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import api.client.ApiClient
import api.client.IpFeesApi
import app.base.fragment.CustomPopup
import app.callbacks.ClickHandler
import app.cards.DeleteCardBtnListener
import app.form.ResultCallback
import app.navigation2.FragmentNavigator as NavStateHolder
import nets.initialize.InitializeInteractor
import app.nfp.NetsTopupPresenter
import app.nfp.CysaVioResponseCallback
import app.nfp.CysaVioStepCallback
import app.nfp.CysaVioSuccessHandler
import app.nfp.interactor.NfpInteractor
import app.ui.BaseDialogActivity
import payment2.PaymentHost
import prepaid.topup.PrepaidTopUpFragment

import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger

/**
 * Top-up screen for nfp payments. It needs an CysaVioRequest in its arguments under
 * "args.ARG_NFP_DATA".
 */
class NfpPaymentFragment : PrepaidTopUpFragment() {
    /**
     * This is the card input dialog. showCardDialog replaces it each time, and its confirmed value
     * goes to payWithCard.
     */
    var cardDialog: CcInputDialog? = null
    /**
     * When true, onResume calls showCardDialog again.
     */
    var showPendingOnResume = false
    /**
     * When true, onResume calls startPayment again.
     */
    var paymentPending = false
    var nfpRequest: CysaVioRequest? = null
    /**
     * Defaults to 0 when the argument is missing. The arguments bundle itself must be set, or the
     * !! in onCreate throws.
     */
    var containerId = 0
    /**
     * Must be assigned before showCardDialog runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedCard: CCSOFResponse
    val logTag = "NfpPaymentFragment"
    /** The NETS Click source a new card replaces (ClickHandler kind 22's name). */
    val paymentMode get() = ncRemove
    val netsclickOnOtherDevice get() = netsClickOnOtherDevice
    /** The fee info popup (its text from the NFP fees). */
    var infoPopup: CustomPopup? = null
    /**
     * Non-null from init until onDestroy.
     */
    var netsTopupPresenter: NetsTopupPresenter?

    // Wires the presenter with its interactors and their callbacks.
    init {
        val topupPresenter = NetsTopupPresenter()
        topupPresenter.fragment = this
        topupPresenter.navigator = NavStateHolder(this)
        // The interactor must be assigned here because the callbacks below are attached through
        // topupPresenter.presenter. If it were null, every interactor?. assignment would be
        // skipped.
        topupPresenter.presenter = NfpInteractor(2)
        val initializeInteractor = InitializeInteractor(0)
        topupPresenter.subscription = initializeInteractor
        val interactor = topupPresenter.presenter
        interactor?.onTopupResponse = CysaVioResponseCallback(topupPresenter, 0)
        interactor?.onTopupStep = CysaVioStepCallback(topupPresenter, 0)
        interactor?.onTopupError = CysaVioResponseCallback(topupPresenter, 1)
        initializeInteractor.listener = CysaVioSuccessHandler(topupPresenter)
        interactor?.onTopupComplete = CysaVioStepCallback(topupPresenter, 1)
        netsTopupPresenter = topupPresenter
    }

    override fun getTitleResId(): Int {
        return R.string.title_payment_future_nfp
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    /**
     * Left empty, so the base screen's loading calls show nothing here. hideLoading is still
     * called in onDestroy.
     */
    override fun showLoading() {
    }

    fun proceedPayment() {
        // The button is disabled before either branch.
        binding.btnTopUp.isEnabled = false
        // The confirmation opens only when the other-device flag is set and at least one source is
        // active, and it passes -1 as the card number. Otherwise nfpRequest must be non-null for
        // the !! to pass.
        if (netsClickOnOtherDevice && activeSofCount > 0) {
            showDeleteConfirmation(-1)
        } else {
            netsTopupPresenter?.openCardSetup(nfpRequest!!, ncRemove)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt only runs when arguments exists. If arguments is null the safe call yields null
        // and !! throws.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)!!
        nfpRequest = arguments?.getParcelable("args.ARG_NFP_DATA")
        // Registering with this as lifecycle owner ties the listener to this fragment's lifecycle.
        this.parentFragmentManager.setFragmentResultListener("NfpRequestKey", this, BundleResultHandler(this, 0))

        // This rejects a missing request, an empty card number, or an amount of zero or less. A
        // null card number is rejected as well.
        if (nfpRequest == null || nfpRequest!!.nfpCardNo.isNullOrEmpty() || nfpRequest!!.tpuAmt <= 0) {
            // The safe calls are needed because this branch also runs when nfpRequest is null.
            DiagnosticsLogger.recordTimedLog(
                logTag,
                "amount ${nfpRequest?.tpuAmt} cardNo Empty? ${nfpRequest?.nfpCardNo?.isEmpty()}"
            )
            DiagnosticsLogger.setCustomKey("errorCode", "E98")
            DiagnosticsLogger.setCustomKey("errorDesc", "Missing Required Data of nfp")
            DiagnosticsLogger.setCustomKey("id1", "NfpPaymentFragment")

            DiagnosticsLogger.recordException(Exception("nfp-sof-payment"))

            showToast("Data not found(E98)")
            popBackStack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        // The dialog is dismissed only if it is showing.
        if (cardDialog != null && cardDialog!!.isDialogShowing()) {
            cardDialog?.dismiss()
        }
        netsTopupPresenter?.onDestroy()
        // Once the presenter is null, every later netsTopupPresenter?. call does nothing.
        netsTopupPresenter = null
    }

    override fun onResume() {
        super.onResume()
        // A pending card dialog is retried before a pending payment.
        if (showPendingOnResume) showCardDialog()
        if (paymentPending) startPayment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvAtuStatus.text = getString(R.string.choose_payment)

        val interactor = netsTopupPresenter?.presenter
        if (interactor != null) {
            // If the interactor's fees API is not an IpFeesApi instance, the fee request is
            // skipped.
            val feesApi = interactor.feesApi as IpFeesApi?
            if (feesApi != null) {
                ApiClient.instance?.request(feesApi.getNfpFees(), ResultCallback(interactor, 23))
            }
        }
    }

    override fun showPaymentMethods(result: SOFList?) {
        super.showPaymentMethods(result)

        // Set after super, so this listener is the one in place once the payment methods are
        // shown.
        binding.btnTopUp.setOnClickListener(ClickHandler(this, 22))
    }

    fun showDeleteConfirmation(cardNo: Long) {
        DiagnosticsLogger.recordTimedLog("NfpPaymentFragment", "SOF requestConfirmationDelete")
        val act = activity
        if (act != null) {
            // If the host activity is not a BaseDialogActivity, this cast throws
            // ClassCastException.
            BaseDialogActivity.showAttentionDialogWithDefaults(
                act as BaseDialogActivity?, null,
                getString(R.string.delete_nfp_card),
                getString(R.string.delete_saved_card_msg),
                "Maybe next time", DeleteCardBtnListener(cardNo, this, 10)
            )
        }
    }

    fun showCardDialog() {
        // Any dialog still showing is dismissed and dropped before a new one is built.
        if (cardDialog != null && cardDialog!!.isDialogShowing()) {
            cardDialog?.dismiss()
        }
        cardDialog = null
        // A null card type or expiry date is passed as an empty string.
        val cardType = selectedCard.cardType ?: ""
        val cardExpDate = selectedCard.expDate ?: ""
        val dialog = CcInputDialog()
        val args = Bundle()
        args.putString("ARGS_CARD_TYPE", cardType)
        args.putString("ARGS_CARD_EXPDATE", cardExpDate)
        dialog.arguments = args
        cardDialog = dialog
        // After onDestroy clears the presenter, confirming does nothing.
        dialog.onConfirm = { cvv -> netsTopupPresenter?.payWithCard(selectedCard, cvv) }
        try {
            isActivityResumed()
            // When isActivityResumed() returns true, the dialog is not shown now. The flag makes
            // onResume call this method again, and the check runs again then.
            if (isActivityResumed()) {
                showPendingOnResume = true
                return
            }
            val activity = activity
            if (activity != null) {
                showPendingOnResume = false
                // The dialog is shown with CcInputDialog's simple class name as its tag.
                cardDialog?.show(activity.supportFragmentManager, CcInputDialog::class.java.simpleName)
            }
        } catch (e: IllegalStateException) {
            showPendingOnResume = true
            e.printStackTrace()
        }
    }

    override fun showFeesInfo() {
        super.showFeesInfo()

        // With waivedCards present the title formats them into R.string.fees. Otherwise it uses
        // the placeholder.
        binding.tviewVCCTitle.text = netsTopupPresenter?.fees?.nfp?.waivedCards?.let {
            getString(R.string.fees, it)
        } ?: getString(R.string.fees_placeholder)
        infoPopup = null
        val context = requireContext()
        // Without fee info the popup falls back to the inquiry text filled with "0.50".
        infoPopup =
            netsTopupPresenter?.fees?.nfp?.info?.let {
                CustomPopup(context, it)
            } ?: CustomPopup(
                context,
                getString(R.string.app_inquiry_desc, "0.50")
            )
    }

    fun startPayment() {
        // The payment runs only when isActivityResumed() returns false. Otherwise paymentPending
        // defers it to onResume.
        if(!isActivityResumed()) {
            paymentPending = false
            val activity = activity
            val mainActivity = activity as? PaymentHost
            // The screen is popped before the card is handed to the activity.
            popBackStackImmediate()
            if (mainActivity != null) {
                // The !! needs both the request and its card number. The onCreate check pops the
                // screen when either is missing. String.toByteArray uses UTF-8.
                val cardNo = nfpRequest!!.nfpCardNo!!.toByteArray()
                // toInt narrows the amount, so any fractional part is dropped, for example 12.9
                // becomes 12.
                val amount = nfpRequest!!.tpuAmt.toInt()
                (mainActivity as MainActivity).onCardRead(amount, cardNo)
            }
        }else{
            paymentPending = true
        }
    }
}
