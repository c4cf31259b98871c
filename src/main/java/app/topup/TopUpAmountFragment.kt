/*
 * Lets the user pick a top-up amount for a prepaid card, either from preset radio buttons or by
 * typing into a digit-filtered field, and shows a fee notice. An OnboardPresenter is built during
 * field initialisation, before onCreate. onCreate then reads the payment method, card data and
 * flags from the arguments. onViewCreated sends onboard-status and fees requests through the
 * presenter's ApiHolder, builds one radio button per preset amount in cents, and wires the
 * listeners. checkMatchingAmount and resetRadioSelection change the radio group with its listener
 * detached, so programmatic changes never reach radioCheckedListener.
 */
package app.topup

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import api.client.ApiClient
import api.client.PaymentMethodApi
import app.base.fragment.CustomPopup
import app.callbacks.CallbackDispatcher
import app.callbacks.ClickHandler
import app.dispatch2.ResultDispatcher
import app.extensions.showErrorMsg2
import app.handlers.PresenterHandler
import app.onboard.ApiHolder
import app.navigation2.FragmentNavigator as NavStateHolder
import app.onboard.OnboardPresenter
import app.purse.recharge.RadioCheckedListener
import app.purse.recharge.WatchedTextListener
import app.ui.BaseViewBindingFragment
import app.ui.dispatch.ActionDispatcher
import formatting.StringConcat as AmountFormatter
import callbacks.MultiCallback
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentPrepaidTopUpAmountBinding
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import input.DigitInputFilter
import java.util.ArrayList
import ui.refundconfirmation.viewmodel.StatusViewModel
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Only the info icon is routed through onClick; other clicks use dispatcher objects.
 */
class TopUpAmountFragment : BaseViewBindingFragment<FragmentPrepaidTopUpAmountBinding>(
    FragmentPrepaidTopUpAmountBinding::inflate
), View.OnClickListener {

    override fun getLayoutResId(): Int =
        R.layout.fragment_prepaid_top_up_amount

    override fun getTitleResId(): Int? = R.string.cepas_reload

    /**
     * Inside apply, a bare this is the presenter, so each listener below wraps the presenter with
     * its own kind number.
     */
    var presenter: OnboardPresenter? = OnboardPresenter().apply {
        view = this@TopUpAmountFragment
        val policy = NavStateHolder(this@TopUpAmountFragment)
        navigator = policy
        val onboardApiHolder = ApiHolder(1)
        helper = onboardApiHolder
        onboardApiHolder.paymentMethodListener = MultiCallback(this, 9)
        onboardApiHolder.feesListener = PresenterHandler(this, 10)
        onboardApiHolder.loginListener = ResultDispatcher(this, 5)
    }

    var isBackToRefund: Boolean = false
    /**
     * Default used when the card data has no card number.
     */
    var maskedCardNo: String = "XXXX"

    var ccsofResponse: CCSOFResponse? = null
    var npcHomeResponse: NPCHomeResponse? = null

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_info -> {
                hideKeyboard()
                showFeeNotice()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getInt("args.ARG_CONTAINER_ID", 0)!!

        // The !! makes these arguments required: a missing bundle or parcelable throws a
        // NullPointerException in onCreate.
        ccsofResponse = arguments?.getParcelable("args.ARG_PAYMENT_METHOD")!!

        npcHomeResponse = arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")!!

        // Keeps the last four characters, so "1234567890123456" gives "3456"; a shorter number
        // such as "12" is kept whole.
        maskedCardNo = npcHomeResponse?.cardNo?.takeLast(4) ?: "XXXX"

        // getBoolean returns false when the key is absent, so the !! only throws when arguments
        // itself is null.
        isBackToRefund = arguments?.getBoolean("IS_BACK_TO_REFUND")!!

        nextAction = arguments?.getString("args.ARG_NEXT_ACTION")
        nextActionData = arguments?.getString("args.ARG_NEXT_ACTION_DATA")

        // 3DS verification results go to CallbackDispatcher kind 12. The listener is scoped to
        // this fragment's lifecycle.
        this.parentFragmentManager.setFragmentResultListener("3DS_VERIFICATION_REQUEST", this, CallbackDispatcher(this, 12))
    }


    var nextAction: String? = null

    var nextActionData: String? = null

    /**
     * A single instance is kept so it can be detached and reattached around programmatic checks.
     */
    private val radioCheckedListener = RadioCheckedListener(this, 3)

    val textWatcher = WatchedTextListener(this, 7)
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
        // Dismisses the popup if one is still showing when the fragment is destroyed.
        timer?.dismiss()
    }
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    private val viewModel: StatusViewModel by activityViewModels()


    var lastClickTime: Long = 0L

    var timer: CustomPopup? = null

    /**
     * Whole units as text. checkMatchingAmount treats null or non-numeric text as 0.0.
     */
    var selectedAmount: String? = null

    /** The amount in cents that ActionDispatcher kind 28 (next button) read from the input and checks. */
    var topupAmount: Long = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The status and fees requests each call showLoading separately. Both are skipped if the
        // presenter, helper or ApiClient instance is null, and the cast throws if the helper's api
        // is not a PaymentMethodApi.
        presenter?.let { onboardPresenter ->
            onboardPresenter.view?.showLoading()
            onboardPresenter.helper?.let { apiHolder ->
                ApiClient.instance?.request(
                    (apiHolder.api as PaymentMethodApi).getOnboardStatus(),
                    MultiCallback(apiHolder, 7)
                )
            }
        }
        presenter?.let { onboardPresenter ->
            onboardPresenter.view?.showLoading()
            onboardPresenter.helper?.let { apiHolder ->
                ApiClient.instance?.request(
                    (apiHolder.api as PaymentMethodApi).getFees(),
                    ResultDispatcher(apiHolder, 1)
                )
            }
        }

        // Assigning filters replaces any filters the field already had.
        binding.edtAmount.filters = arrayOf<InputFilter>(DigitInputFilter(15))

        // The next button uses a debounced listener that dispatches ActionDispatcher kind 28.
        binding.btnNext.setDebouncedClickListener(ActionDispatcher(this, 28))

        binding.imgInfo.setOnClickListener(this)

        // Both listeners are attached before setText("30") at the end, so that initial text goes
        // through textWatcher.
        binding.rgAmount.setOnCheckedChangeListener(radioCheckedListener)
        binding.edtAmount.addTextChangedListener(textWatcher)

        // Preset amounts in cents
        val denominations = ArrayList<Int>().apply {
            add(0, 3000)
            add(1, 4000)
            add(2, 5000)
        }

        binding.rgAmount.visibility = View.VISIBLE
        binding.edtAmount.visibility = View.VISIBLE
        binding.btnNext.isEnabled = true

        if (denominations.isNotEmpty()) {

            val firstAmount = denominations[0]

            val lastAmount = denominations[denominations.size - 1]
            val amountHint = getString(R.string.enter_amount_hint)
            binding.edtAmount.hint = amountHint
            val interFont = Typeface.createFromAsset(
                requireActivity().assets,
                getString(R.string.font_inter)
            )

            // Applied as a left margin to every button except the first, which spaces the buttons
            // without a leading gap.
            val margin = resources.getDimensionPixelSize(R.dimen.mtrl_bottomappbar_fabOffsetEndMode)

            // Clears earlier buttons so a recreated view does not add them twice.
            binding.rgAmount.removeAllViews()

            for ((index, item) in denominations.withIndex()) {
                val amount = item

                val radioButton = RadioButton(requireActivity())
                // A width of 0 with weight 1 gives every preset button an equal share of the
                // group's width.
                val layoutParams = RadioGroup.LayoutParams(
                    0,
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    1f
                )

                if (index > 0) {
                    layoutParams.leftMargin = margin
                }

                radioButton.layoutParams = layoutParams
                radioButton.typeface = interFont
                // The cents value is stored as an Int tag, which checkMatchingAmount reads back.
                radioButton.tag = amount
                // Removing the radio circle leaves the background drawable and text colour state
                // list to show selection.
                radioButton.buttonDrawable = null
                radioButton.setBackgroundResource(R.drawable.payment_method_item_background)
                radioButton.gravity = Gravity.CENTER
                radioButton.setTextColor(
                    AppCompatResources.getColorStateList(
                        requireActivity(),
                        R.drawable.bank_option_text_color
                    )
                )
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                // Formats the amount in units, for example 3000 becomes 3000 / 100f = 30.0 before
                // formatting.
                val formattedAmount = "" + AmountFormatter.format(
                    ',',
                    '.',
                    AmountFormatter.pattern(3, 0, 0),
                    amount / 100f
                )
                radioButton.text = formattedAmount

                binding.rgAmount.addView(radioButton)
            }
            // Syncs the group with selectedAmount; if it is null the amount is 0.0, nothing
            // matches, and the selection is cleared.
            checkMatchingAmount()
        } else {
            showErrorMsg2(R.string.service_unavailable_message)
        }

        binding.edtAmount.setText("30")
    }

    fun resetRadioSelection() {
        // Detaching first means clearCheck does not notify radioCheckedListener.
        binding.rgAmount.setOnCheckedChangeListener(null)
        binding.rgAmount.clearCheck()
        binding.rgAmount.setOnCheckedChangeListener(radioCheckedListener)
    }

    /**
     * Compares selectedAmount × 100 with each button's cents tag. For example, "40" gives 4000.0,
     * which checks the 4000 button and returns. "45" gives 4500.0, which matches nothing and
     * clears the selection.
     */
    fun checkMatchingAmount() {
        val amount = selectedAmount?.toDoubleOrNull() ?: 0.0
        val targetCents = amount * 100

        val rg = binding.rgAmount
        val radioButtons = rg.childCount

        for (index in 0 until radioButtons) {
            val radioButton = rg.getChildAt(index) as RadioButton
            // A tag that is missing or not an Int counts as 0.
            val buttonAmount = (radioButton.tag as? Int) ?: 0

            if (buttonAmount.toDouble() == targetCents) {
                rg.setOnCheckedChangeListener(null)
                radioButton.isChecked = true
                rg.setOnCheckedChangeListener(radioCheckedListener)
                return
            }
        }

        resetRadioSelection()
    }

    fun showFeeNotice() {
        // Uses an empty string when the presenter, fee info or npc data is null.
        val cards = presenter?.feesInfo?.npc?.waivedCards ?: ""

        val noticeMessage = getString(R.string.cepas_reload_card_nfp_fee, cards)
        binding.tvFeeNote.text = noticeMessage

        // Replaces this fragment as the icon's click listener, so later taps go to ClickHandler
        // kind 12 instead of onClick.
        binding.imgInfo.setOnClickListener(
            ClickHandler(this, 12)
        )
    }


}
