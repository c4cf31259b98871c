/*
 * Base fragment for screens that configure a stored payment source. The constructor builds a
 * SofPresenter backed by an NfpInteractor and registers presenter callbacks for the list, fees,
 * wallet, code-validation and error replies. onCreate runs the subclass's initPresenter and
 * listens for the card-submit result, and onViewCreated starts loading the list. applySofList then
 * stores the counts and the filtered cards and calls onSofUpdated so the subclass can redraw.
 * onDestroy releases the presenter and sets it to null, after which every presenter?. call here
 * does nothing.
 */
package app.payment.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import app.sof.SofPresenter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.fragment.ScreenCallbacks
import app.callbacks.CallbackDispatcher
import app.callbacks.ClickHandler
import app.callbacks.DialogButtonClickListener
import app.common.PresenterEventCallback
import androidx.core.content.ContextCompat
import formatting.StringConcat
import app.nfp.interactor.NfpInteractor
import menu.popup.PopupMenuDismisser as DismisserImpl
import app.purse.recharge.RadioCheckedListener
import app.shared.PresenterTaskCallback
import app.sof.SofUtils
import app.sof.callbacks.PresenterResultCallback
import app.sof.callbacks.PresenterStatusCallback
import text.StringUtils as StringIndexer
import app.ui.BaseDialogActivity
import app.ui.BaseViewBindingFragment
import app.ui.ResultCallback
import app.util.ListUtils
import app.bramenia.DismissHandler
import com.renretia.unified.R
import app.binding.ItemRowBinding
import app.binding.ModeSwitchBinding
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.promo.ValidCodeResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import prepaid.atu.setup.CardListAdapter
import java.util.Locale

abstract class SofConfigBaseFragment<VB : ViewBinding>(
    inflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseViewBindingFragment<VB>(inflater), ScreenCallbacks, ResultCallback {

    /**
     * The active-source count from applySofList, not a money amount. onAddCard checks whether it
     * is above zero.
     */
    var amount: Int = 0
    var cardAdapter: CardListAdapter? = null
    var dialog: AlertDialog? = null
    /**
     * Attached to the radio group by populateAmountOptions.
     */
    val amountCheckedListener = RadioCheckedListener(this, 2)
    /**
     * Must be set before onAddCard takes its add-card branch, which force-unwraps it.
     */
    var selectedId: Int? = null
    var cards: ArrayList<CCSOFResponse> = ArrayList()
    var presenter: SofPresenter? = null
    /**
     * Holds the netsclickOnOtherDevice flag from applySofList, not whether a dialog is visible.
     */
    var isSofDialogShowing = false
    var ncRemoveSof: NetsSOFResponse? = null
    var lastActionTime = 0L
    val timeoutMillis = 5000L

    /**
     * Runs at construction, before onCreate, so the presenter exists from then until onDestroy.
     * Each success listener uses code 0 and its matching error listener uses code 1 on the same
     * callback class.
     */
    init {
        // Wire the presenter to this view and to its interactor callbacks
        val sofPresenter = SofPresenter()
        sofPresenter.view = this
        val viewCallback = DismisserImpl()
        viewCallback.fragment = this
        sofPresenter.dialogListener = viewCallback
        val interactor = NfpInteractor(0)
        sofPresenter.interactor = interactor
        interactor.sofListListener = PresenterResultCallback(sofPresenter, 0)
        interactor.feesListener = PresenterStatusCallback(sofPresenter, 0)
        interactor.walletListener = PresenterTaskCallback(sofPresenter, 19)
        interactor.codeValidationListener = PresenterEventCallback(sofPresenter, 23)
        interactor.sofErrorListener = PresenterResultCallback(sofPresenter, 1)
        interactor.feesErrorListener = PresenterStatusCallback(sofPresenter, 1)
        presenter = sofPresenter
    }

    /**
     * Final and empty, so subclasses cannot react to this callback.
     */
    final override fun onSetupCard() {}
    
    /**
     * Both conditions must hold for the attention dialog. For example, with amount 0 the add-card
     * path runs whatever the flag is. That path closes the picker dialog, if one was created,
     * before asking the presenter for the add-card screen.
     */
    final override fun onAddCard() {
        if (isSofDialogShowing && amount > 0) {
            DiagnosticsLogger.recordTimedLog("PrepaidATUConfigFragment", "SOF requestConfirmationDelete")
            activity?.let { act ->
                val title = getString(R.string.attention)
                val message = getString(R.string.sorry_number_eft_cards_exceeds)
                val listener = DismisserImpl()
                listener.fragment = this
                (act as BaseDialogActivity).showAttentionDialogWithDefaults(null, title, message, "Maybe next time", listener)
            }
        } else {
            dialog?.dismiss()
            presenter?.showAddCard(selectedId!!, null)
        }
    }

    abstract fun initPresenter()
    abstract fun setupViews()
    abstract fun onSofUpdated()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()

        // Registered with this fragment as the lifecycle owner, so the listener goes away when the
        // fragment is destroyed.
        this.parentFragmentManager.setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", this, CallbackDispatcher(this, 5))
    }

    /** The card added on the card screen (CARD_SUBMIT_REQUEST_KEY) becomes the selected card. */
    fun onSubmitDialogResultReceived(result: Bundle) = CallbackDispatcher(this, 5).onFragmentResult("CARD_SUBMIT_REQUEST_KEY", result)

    final override fun onDestroy() {
        super.onDestroy()
        // The presenter is shut down before the reference is cleared.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the list reloads whenever the view is rebuilt.
        presenter?.loadSofList()
    }

    fun bindCardView(ivSelectedCard: ImageView, tvCardNumber: CustomTextView) {
        // Leaves both views unchanged when there is no selected card or its number is null.
        val card = presenter?.selectedCard as CCSOFResponse?
        if (card != null && card.cardNo != null) {
            // Type codes "0" to "2" map to specific logos, and any other value, including null,
            // gets the debit-card icon.
            val cardRes = when (card.cardType) {
                "0" -> R.drawable.nets_icon
                "1" -> R.drawable.ic_master_logo
                "2" -> R.drawable.ic_diners_card
                else -> R.drawable.ic_debit_card
            }
            ivSelectedCard.setImageResource(cardRes)
            val format = getString(R.string.slide_card_with_space_arrow)
            // Shows only the last four characters; for example, "1234567890123456" gives "3456".
            val cardNum = card.cardNo!!.substring(card.cardNo!!.length - 4)
            tvCardNumber.text = String.format(format, cardNum)
        }
    }

    /**
     * Requires a selected card with a non-null number, because both are force-unwrapped.
     */
    open fun showCardInfoDialog() {
        val popupBinding = ItemRowBinding.inflate(LayoutInflater.from(requireContext()))
        popupBinding.caption.setText(R.string.one_click_cards_info)
        val card = (presenter?.selectedCard as CCSOFResponse?)!!
        val cardNo = card.cardNo!!.substring(card.cardNo!!.length - 4)
        val infoText = String.format(Locale.getDefault(), getString(R.string.one_click_cards_info_detail), cardNo)
        popupBinding.label.text = infoText
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(popupBinding.root)
        // Back and outside touches cannot close the dialog, so closing is left to the listener set
        // on the image.
        builder.setCancelable(false)
        builder.setOnDismissListener(DismissHandler(this, 2))
        val dlg = builder.create()
        // The transparent inset leaves a margin of dialog_margin around the content.
        dlg.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.dialog_margin)))
        dlg.show()
        
        popupBinding.image.setOnClickListener(DialogButtonClickListener(dlg, 4))
    }

    open fun applySofList(sofResponse: SOFList) {
        val counts = SofUtils.countActiveSof(sofResponse)
        amount = counts.activeSof
        isSofDialogShowing = counts.netsclickOnOtherDevice
        ncRemoveSof = counts.ncRemove
        cards = SofUtils.filterCards(sofResponse, 2)
        onSofUpdated()
    }

    open fun onValidCodeResult(codeValidationResult: ValidCodeResponse) {}
    open fun onWalletInfo(walletInfo: ViewWalletReponse) {}

    /**
     * Leaves the adapter and selection unchanged when there is no presenter, no selected card or
     * no match. Requires cardAdapter, which showCardPicker sets.
     */
    fun selectMatchingCard(list: ArrayList<CCSOFResponse>) {
        val pres = presenter ?: return
        val card = pres.selectedCard as CCSOFResponse? ?: return
        
        if (card.cardId == -1L) {
            // A card without an id is matched by the leading and trailing digits of its number
            val match = list.reversed().firstOrNull {
                it.cardNo?.let { no -> StringIndexer.firstChars(4, no) } == card.cardNo?.let { no -> StringIndexer.firstChars(4, no) } &&
                it.cardNo?.let { no -> StringIndexer.lastChars(4, no) } == card.cardNo?.let { no -> StringIndexer.lastChars(4, no) }
            }
            match?.let {
                cardAdapter!!.selectCard(it)
                presenter?.selectedCard = it
            }
        } else {
            cardAdapter!!.selectCard(card)
        }
    }

    /**
     * Builds the picker dialog and stores it without showing it. A click on the card-number view
     * is then routed to ClickHandler.
     */
    fun showCardPicker(cardNumberTextView: CustomTextView, list: ArrayList<CCSOFResponse>) {
        val popup = AlertDialog.Builder(requireContext())
        val popupBinding = ModeSwitchBinding.inflate(LayoutInflater.from(requireContext()))
        
        // A fresh adapter replaces any earlier one on each call.
        cardAdapter = CardListAdapter(list, this)
        (popupBinding.content as androidx.recyclerview.widget.RecyclerView).apply {
            adapter = cardAdapter
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
        }
        
        popup.setView(popupBinding.container)
        val dialog = popup.create()
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getDimensionPixelSize(R.dimen.text_view_padding_15Dp)))
        
        this.dialog = dialog
        // Must come after cardAdapter is assigned, because selectMatchingCard force-unwraps it.
        selectMatchingCard(list)
        cardNumberTextView.setOnClickListener(ClickHandler(this, 8))
    }

    /**
     * Amounts are in cents and each is shown divided by 100, so 2000 is formatted from 20.0.
     */
    fun populateAmountOptions(rg: RadioGroup) {
        val amounts = ListUtils.toArrayList(arrayOf(1000L, 2000L, 5000L))
        val viewTypeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.viewtypeface))
        val margin = resources.getDimensionPixelSize(R.dimen.dimen_5)
        // Clearing first keeps repeated calls from adding duplicate buttons.
        rg.removeAllViews()
        
        amounts.forEachIndexed { index, amt ->
            val rbAmount = RadioButton(requireActivity()).apply {
                // Zero width with weight 1 splits the row equally among the three buttons, and -1
                // is MATCH_PARENT height.
                layoutParams = RadioGroup.LayoutParams(0, -1, 1f).apply {
                    // Only buttons after the first get a left margin, so the spacing falls between
                    // buttons.
                    if (index > 0) leftMargin = margin
                }
                typeface = viewTypeface
                // The tag keeps the raw cent value, while the id below is the position 0 to 2.
                tag = amt
                buttonDrawable = null
                setBackgroundResource(R.drawable.btn_rg_polygon)
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColorStateList(requireActivity(), R.drawable.selector_txt_color_rg))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                text = "" + StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 0, 0), amt / 100.0f)
                id = index
            }
            rg.addView(rbAmount)
        }
        rg.setOnCheckedChangeListener(amountCheckedListener)
    }
}
