/*
 * Collects a card's CVV, with an expiry-date field and guide pop-ups, in a non-cancelable dialog
 * fragment whose views come from DialogBindingInflater. onCreate reads the card type from the
 * arguments and dismisses early when it is missing. onCreateDialog then builds the AlertDialog,
 * wires the close, confirm, guide and text listeners, sizes the CVV field from the card type and
 * prefills the expiry date. GuideClickListener reads cardType and stores the guide dialogs it
 * creates in this fragment's fields.
 */
package app.handlers

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Window
import app.actions.ClickActionCallback
import app.callbacks3.CallbackDispatcher
import app.cardpayment.CardInfoGuideDialogFragment
import marketing.ui.DismissClickListener
import app.purse.recharge.WatchedTextListener
import app.ui.BaseFragment
import app.ui.BaseViewBindingDialogFragment
import prepaid.atu.setup.CardListAdapter
import com.renretia.unified.databinding.NfpSofCcInputDialogBinding
import com.renretia.unified.nets.setDebouncedClickListener

class CcInputDialog :
    BaseViewBindingDialogFragment<NfpSofCcInputDialogBinding>(DialogBindingInflater) {
    /**
     * GuideClickListener creates each guide dialog on its first click and keeps it here, so later
     * clicks reuse that instance.
     */
    var cvvGuideDialog: CardInfoGuideDialogFragment? = null
    var cardTypeGuideDialog: CardInfoGuideDialogFragment? = null
    /**
     * Stays 0 until onCreateDialog sets it from cardType.
     */
    var cvvMaxLength = 0
    var cardListAdapter: CardListAdapter? = null
    /** Gets the CVV when the confirm button accepts the input (ClickActionCallback kind 28). */
    var onConfirm: ((String) -> Unit)? = null
    /**
     * Set from the arguments in onCreate, which the fragment lifecycle runs before onCreateDialog
     * reads it.
     */
    var cardType: String

    init {
        cardType = ""
    }

    fun isDialogShowing(): Boolean {
        val dlg = getDialog()
        return dlg != null && dlg.isShowing()
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = getArguments()
        var type: String? = if (args != null) args.getString("ARGS_CARD_TYPE") else null
        // Folding null into an empty string lets the one length check below cover both a missing
        // key and an empty value.
        type = type ?: ""
        cardType = type
        // A missing or empty card type shows a toast through the parent, which must be a
        // BaseFragment, and then dismisses.
        if (type.length == 0) {
            val msg = "Missing Card Type"
            val fragment = requireParentFragment() as BaseFragment
            fragment.showToast(msg)
            dismiss()
        }
    }

    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // Back press and outside taps will not close the dialog, which leaves the close button's
        // listener to dismiss it.
        setCancelable(false)
        val builder = AlertDialog.Builder(getActivity())
        val viewBinding = binding!!
        val parent = builder.setView(viewBinding.root).create()
        val window: Window? = if (parent != null) parent.getWindow() else null
        if (window != null) {
            // Color 0 is transparent and -2 is WRAP_CONTENT, so the layout's own shape and size
            // replace the default dialog frame.
            val bg = ColorDrawable(0)
            window.setBackgroundDrawable(bg)
            window.setLayout(-2, -2)
        }

        val dialog: AlertDialog? = parent
        val closeBtn = viewBinding.imageClose
        val dismissListener = DismissClickListener(dialog, 2)
        closeBtn.setOnClickListener(dismissListener)
        val confirmBtn = viewBinding.confirmBtn
        val confirmCb = ClickActionCallback(this, 28)
        confirmBtn.setDebouncedClickListener(confirmCb)
        val expDateLayout = viewBinding.expDateWrapper
        val expDateGuideListener = GuideClickListener(this, 1)
        expDateLayout.setEndIconOnClickListener(expDateGuideListener)
        val expDateInput = viewBinding.expDateEt
        val expDateListener = CallbackDispatcher(this, 6)
        expDateInput.setListener(expDateListener)
        val cardTypeLayout = viewBinding.cardTypeEt
        val cardTypeListener = GuideClickListener(this, 0)
        cardTypeLayout.setEndIconOnClickListener(cardTypeListener)
        val cvvInput = viewBinding.cvvInputEt
        val cvvWatcher = WatchedTextListener(this, 16)
        cvvInput.addTextChangedListener(cvvWatcher)
        // CVV length depends on the card type
        cvvMaxLength = if (cardType == "2") 4 else 3
        // For example, cardType "2" gives a 4-character limit and any other value gives 3;
        // setFilters replaces any filters already on the field.
        val lenFilter = InputFilter.LengthFilter(cvvMaxLength)
        val filters = arrayOf<InputFilter>(lenFilter)
        viewBinding.cvvInputEt.setFilters(filters)
        val args = getArguments()
        var expDate: String? = if (args != null) args.getString("ARGS_CARD_EXPDATE") else null
        expDate = expDate ?: ""
        // The month is the first two characters and the year the last two, so "12/2027" becomes
        // "1227"; the value needs at least two characters for the substrings.
        if (expDate.length > 0) {
            val yearsPart = expDate.substring(expDate.length - 2)
            val monthPart = expDate.substring(0, 2)
            val pad = "$monthPart$yearsPart"
            viewBinding.expDateEt.setText(pad)
        }

        return parent!!
    }
}
