/*
 * Screen for choosing a purse top-up amount. onCreate reads a PurseRecord from the arguments.
 * onViewCreated wires the input filter, the click handlers, a clickable FAQ span and the
 * listeners, then starts a fee request and an expiry check through the presenter's apiHolder.
 * Preset amounts are radio buttons whose Int tags are compared with the typed amount multiplied by
 * 100; selectMatchingAmount and resetRadioSelection keep the two in step. presenter is released
 * and nulled in onDestroy, so every later use goes through a null check.
 */
package app.purse.recharge

import app.base.fragment.CustomPopup
import app.binding.FragmentTopUpAmountBinding
import app.ui.BaseViewBindingFragment
import app.ui.dispatch.ActionDispatcher
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import app.ui.ResultCallback
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import app.nets.callback.CallbackAdapter
import input.DigitInputFilter
import api.client.ApiClient
import api.client.ApiClient as ApiManager
import api.client.PaymentMethodApi
import app.callbacks5.ResponseCallback
import presenter.RechargePresenter
import session.ExpiryCheckCallback
import com.renretia.unified.nets.setDebouncedClickListener

class PurseRechargeFragment : BaseViewBindingFragment<FragmentTopUpAmountBinding>(TopUpAmountInflater), View.OnClickListener {
    /**
     * Built with this fragment as its view; after onDestroy sets it to null, every presenter?.
     * call becomes a no-op.
     */
    var presenter: RechargePresenter? = RechargePresenter(this)
    var minAmount: Int = 0
    var maxAmount: Int = 0
    var purseRecord: PurseRecord? = null
    /**
     * Parsed as a decimal by selectMatchingAmount; null or non-numeric text counts as 0.0.
     */
    var amountText: String? = null
    /**
     * Built on the first fees click and reused afterwards, so its message reflects feesInfo as it
     * was at that moment.
     */
    var feeInfoDialog: CustomPopup? = null
    var helpDialog: NfcPoorConnectionBottomSheet? = null
    var feesInfo: FeesInfo? = null
    val checkedChangeListener = RadioCheckedListener(this, 0)
    val amountTextWatcher = WatchedTextListener(this, 0)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_top_up_amount
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun getTitleResId(): Int? {
        return R.string.purse_top_up
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Stays null when there are no arguments or the key is absent.
        purseRecord = bundle?.getParcelable("args.ARGS_DATA")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = binding.amountInput
        editText.setFilters(arrayOf<InputFilter>(DigitInputFilter(3)))
        binding.submitButton.setDebouncedClickListener(ActionDispatcher(this@PurseRechargeFragment, 1))
        val textView = binding.faqText
        val localizedString = textView.getText()
        if (localizedString != null) {
            // Make the "FAQ" part of the footer text clickable
            val startIndexExclusive = localizedString.toString().indexOf("FAQ")
            val fallbackIndex = if (startIndexExclusive < 0) 0 else startIndexExclusive
            val faqClickableSpan = LinkSpan(this, 0)
            val targetText = localizedString
            // 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
            // join the span.
            val spanFlags = 33
            val spannedText = SpannableString(targetText)
            // The end offset is the start plus three, so the text must have at least three
            // characters from that start.
            spannedText.setSpan(
                faqClickableSpan,
                fallbackIndex,
                fallbackIndex + 3,
                spanFlags
            )
            textView.setText(spannedText)
        }
        // Without LinkMovementMethod the TextView does not pass touches to the span, and the FAQ
        // link would not respond.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Skipped entirely when the presenter or its apiHolder is null; the result is handled by
        // ResponseCallback.
        presenter?.apiHolder?.let { holder ->
            ApiClient.instance?.request(
                (holder.service as PaymentMethodApi).getFees(),
                ResponseCallback(holder, 14)
            )
        }
        binding.titleText.setText(getString(R.string.portal_top_up_amount_desc))
        binding.feesButton.setOnClickListener(this)
        binding.radioGroup.setOnCheckedChangeListener(checkedChangeListener)
        binding.amountInput.addTextChangedListener(amountTextWatcher)
        presenter?.let { rechargePresenter ->
            val context = requireContext()
            // Loading is shown before the expiry check starts and is not cleared in this fragment.
            rechargePresenter.view?.showLoading()
            rechargePresenter.apiHolder?.let { holder ->
                ApiManager.instance?.let { manager ->
                    ApiManager.checkExpiry(manager, ExpiryCheckCallback(10, context, holder))
                }
            }
        }
        // A null session or expiry counts as 0, so the sheet is shown only when a value is present
        // and above the threshold.
        if ((UserSessionManager.instance?.tokenExpiry ?: 0L) > 7000L) {
            activity?.let {
                // One sheet instance is kept and reused; its callback is reassigned on each show.
                if (helpDialog == null) {
                    helpDialog = NfcPoorConnectionBottomSheet()
                }
                helpDialog?.apply {
                    callback = CallbackAdapter(this@PurseRechargeFragment, 2)
                    val fragmentManager = it.supportFragmentManager
                    showSafely(
                        fragmentManager,
                        NfcPoorConnectionBottomSheet::class.java.simpleName
                    )
                }
            }
        }
    }

    override fun onClick(view: View?) {
        if (view?.getId() == R.id.fees_button) {
            hideKeyboard()
            val dialog = feeInfoDialog ?: run {
                val sheet = CustomPopup(
                    context = requireContext(),
                    message = feesInfo?.nfp?.info ?: getString(
                        R.string.purse_fees_info_desc,
                        "0.50"
                    )
                )
                feeInfoDialog = sheet
                sheet
            }
            dialog?.apply {
                show(binding.primaryView, binding.secondaryView, binding.infoIcon)
            }
        }
    }

    /**
     * The listener is detached first so clearCheck does not reach checkedChangeListener, then
     * reattached.
     */
    fun resetRadioSelection() {
        binding.radioGroup.setOnCheckedChangeListener(null)
        binding.radioGroup.clearCheck()
        binding.radioGroup.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Example: amountText "10" gives 1000.0 and checks the button tagged 1000. A non-Int tag
     * counts as 0, so empty text can match such a button.
     */
    fun selectMatchingAmount() {
        var matched = false
        for (i in 0 until binding.radioGroup.childCount) {
            val radioButton = binding.radioGroup.getChildAt(i) as RadioButton
            val tagValue = radioButton.tag as? Int ?: 0
            val value = amountText?.toDoubleOrNull() ?: 0.0
            // Uses exact double equality: "10.5" yields 1050.0 and matches a tag of 1050.
            if (tagValue.toDouble() == value * 100) {
                binding.radioGroup.setOnCheckedChangeListener(null)
                radioButton.setChecked(true)
                binding.radioGroup.setOnCheckedChangeListener(checkedChangeListener)
                matched = true
                break
            }
        }
        // When no button matches, any previous selection is cleared.
        if (!matched) {
            resetRadioSelection()
        }
    }

    /**
     * Hiding the amount inputs also disables submit, so the form cannot be sent while they are
     * gone.
     */
    fun setFormVisible(visible: Boolean) {
        if (visible) {
            binding.radioGroup.setVisibility(View.VISIBLE)
            binding.amountInput.setVisibility(View.VISIBLE)
            binding.submitButton.setEnabled(true)
        } else {
            binding.radioGroup.setVisibility(View.GONE)
            binding.amountInput.setVisibility(View.GONE)
            binding.submitButton.setEnabled(false)
        }
    }
}
