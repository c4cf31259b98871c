/*
 * Runs the prepaid card refund screen: on view creation it reads the card passed in the arguments,
 * fills the card header with its colours, last four digits and balance, and asks the refund
 * state's repository for the bank list. The screen has two panels, the entry form and a
 * confirmation panel. RefundClickAction validates the form and slides the confirmation panel in
 * through showWithAnimation, and handleBack picks what Back does from which panel is visible. The
 * refund state is created with the fragment, holds the bank code and repository, and is released
 * in onDestroy.
 */
package prepaid.balance.refund

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.animation.AnimationUtils
import api.client.ApiClient
import api.client.HttpClients
import api.client.NpcCardApi
import api.client.ServiceFactory
import app.payment.list.VisibilityAnimationListener
import app.refund2.CharacterFilter
import app.ui.BaseViewBindingFragment
import app.ui.holder.TaggedHolder
import com.renretia.unified.nets.setDebouncedClickListener
import app.binding.DetailCardBinding
import app.binding.MainScreenBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentPrepaidCardBalanceRefundBinding
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import common.callback.CallbackLambda
import common.handler.HandlerLambda
import okhttp3.OkHttpClient
import prepaid.balance.presenter.RefundState
import formatting.StringConcat as AmountFormatter
import display.AmountDisplay as TextHelper

// The confirmation panel (MainScreenBinding variant 0) under the names this screen uses: the card,
// the account name and number labels, and the confirm button.
internal val MainScreenBinding.headerBinding get() = includedPart as DetailCardBinding
internal val MainScreenBinding.titleText get() = textView
/**
 * The casts throw ClassCastException if the bound views have other types.
 */
internal val MainScreenBinding.subtitleText get() = detailView as CustomTextView
internal val MainScreenBinding.secondaryButton get() = leadingView as CustomButton

class PrepaidRefundFragment :
    BaseViewBindingFragment<FragmentPrepaidCardBalanceRefundBinding>(RefundBindingInflater) {
    /**
     * Read from the arguments in onViewCreated and stays null if that argument is absent, so every
     * read of it below is null-safe.
     */
    var cardData: NPCHomeResponse? = null
    override fun getLayoutResId() = R.layout.fragment_prepaid_card_balance_refund
    override fun getToolbar() = binding.toolbar
    override fun getTitleResId() = R.string.title_prepaid_refund

    // Allowed account number lengths per bank code; "Other" is the fallback
    val minLengths: Map<String, Int> = mapOf(
        "7375" to 10, "7171" to 9, "7339" to 9, "7232" to 9,
        "9548" to 9, "7791" to 9, "7144" to 10, "Other" to 9
    )

    /**
     * Upper bounds matching minLengths key for key. Both maps must keep the "Other" entry, because
     * the length check in RefundClickAction falls back to it with !!. Ranges are inclusive, e.g.
     * "7339" allows 9 to 14 characters.
     */
    val maxLengths: Map<String, Int> = mapOf(
        "7375" to 10, "7171" to 10, "7339" to 14, "7232" to 14,
        "9548" to 14, "7791" to 14, "7144" to 10, "Other" to 11
    )

    /**
     * Built when the fragment is constructed, before any view exists. It links the state to this
     * fragment, gives it a repository holder whose api is an NpcCardApi service, and binds the
     * holder's success and error callbacks back to the state. It is set to null in onDestroy,
     * after which the click actions send no request.
     */
    var refundState: RefundState? = RefundState().also { state ->
        state.fragment = this
        val holder = TaggedHolder(19, false)
        val client: OkHttpClient = HttpClients.httpClient
        holder.api = ServiceFactory.createService(NpcCardApi::class.java, null, "https://prepaid.example/uvmcapi/rest/")
        state.repository = holder
        state.bankCode = ""
        holder.successCallback = CallbackLambda(state, 29)
        holder.errorCallback = HandlerLambda(state, 7)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardData =
            arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")

        // The bank list request is sent only when the state, its repository, the api and the call
        // are all non-null. Its result goes to a callback bound to the holder.
        val state = refundState
        if (state != null) {
            state.fragment?.showDefaultError()
            val holder = state.repository
            if (holder != null) {
                val api = holder.api as NpcCardApi?
                if (api != null) {
                    val call = api.getBankList()
                    if (call != null) {
                        ApiClient.instance?.request(call, CallbackLambda(holder, 24))
                    }
                }
            }
        }
        binding.mainScreen.headerBinding.overlay.visibility = View.INVISIBLE
        binding.mainScreen.headerBinding.container.visibility = View.VISIBLE
        binding.mainScreen.headerBinding.thirdLabel.visibility = View.GONE
        binding.mainScreen.headerBinding.sixthLabel.visibility = View.GONE
        binding.mainScreen.headerBinding.fourthLabel.visibility = View.GONE
        binding.mainScreen.headerBinding.badge.visibility = View.INVISIBLE
        // The background is set only when the card data and both colours are present;
        // Color.parseColor throws on an unparseable string.
        val leftColor = cardData?.leftColor
        val rightColor = cardData?.rightColor
        if (leftColor != null && rightColor != null) {
            binding.mainScreen.headerBinding.root.background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(Color.parseColor(leftColor), Color.parseColor(rightColor))
            )
        }
        // Only the last four characters of the card number are shown, e.g. "1234567890123456"
        // gives "3456".
        binding.mainScreen.headerBinding.fifthLabel.text = getString(
            R.string.cardNum,
            cardData?.cardNo?.takeLast(4)
        )
        // The balance is in hundredths: the magnitude is divided by 100 and the sign is passed
        // separately, so -12345 is formatted from 123.45 with a "-" prefix. Nothing is written
        // when the balance is null.
        cardData?.balance?.let {
            val div = Math.abs(it) / 100.0f
            if (it >= 0) TextHelper.setAmount("", AmountFormatter.format(',', '.', AmountFormatter.decimalFormat(3, 2, 2), div), binding.mainScreen.headerBinding.secondLabel) else
                TextHelper.setAmount("-", AmountFormatter.format(',', '.', AmountFormatter.decimalFormat(3, 2, 2), div), binding.mainScreen.headerBinding.secondLabel) }
        // setFilters replaces any filters already on the field.
        binding.scrollForm.labelTwo.filters = arrayOf<InputFilter>(CharacterFilter(5))
        binding.toolbar.setNavigationOnClickListener(ClickHandler(this, 0))
        // The form's submit checks the account and shows the confirmation; the confirmation's
        // button sends the refund.
        binding.scrollForm.labelOne.setDebouncedClickListener(RefundClickAction(this, 0))
        binding.mainScreen.secondaryButton.setDebouncedClickListener(RefundClickAction(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The state is released before the reference is dropped, so later clicks find null and
        // skip their requests.
        refundState?.onDestroy()
        refundState = null
    }

    /**
     * The shown view is made visible before animating so that its appear animation can be seen.
     * The hidden view's visibility is not set here; instead that view is handed to the listener on
     * the appear animation. Both animations start at the same time.
     */
    fun showWithAnimation(shown: View, hidden: View) {
        val appear = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_appear)
        val disappear = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_disappear)

        appear.setAnimationListener(VisibilityAnimationListener(hidden, 2))
        shown.visibility = View.VISIBLE

        shown.startAnimation(appear)
        hidden.startAnimation(disappear)
    }

    /**
     * If the form is visible, Back leaves the screen. If the confirmation panel is visible, Back
     * returns to the form at once, without the animated back transition. Otherwise the back stack
     * is popped immediately. The form is checked first, so Back leaves the screen when both panels
     * are visible.
     */
    fun handleBack() {
        when {
            binding.scrollForm.rootView.visibility == View.VISIBLE -> parentFragmentManager.popBackStack()
            binding.mainScreen.root.visibility == View.VISIBLE -> {
                binding.scrollForm.rootView.visibility = View.VISIBLE
                binding.mainScreen.root.visibility = View.GONE
            }

            else -> parentFragmentManager.popBackStackImmediate()
        }
    }
}
