/*
 * Shows a card, threshold and promo code screen. initPresenter insists on a credit card in the
 * arguments, and onViewCreated starts loading the source-of-funds list. applySofList stores the
 * counts and the filtered cards and then calls onSofUpdated, which binds the card, picker, amount
 * options, promo code watcher, and the apply and submit buttons. onValidCodeResult shows a success
 * alert or the error text, then decides whether submit is enabled.
 */
package app.payment.fragments

import app.binding.SubmitBinding
import com.renretia.unified.nets.utils.NfpAction
import app.purse.recharge.WatchedTextListener
import app.ui.dispatch.ActionDispatcher
import app.ui.BaseDialogActivity
import app.sof.SofUtils
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.entities.promo.ValidCodeResponse
import com.renretia.unified.nets.setDebouncedClickListener

class PromoCodeFragment :
    SofConfigBaseFragment<SubmitBinding>(ViewBindingInflater) {

    var nfpAction: NfpAction? = null
    var feesPopup: app.base.fragment.CustomPopup? = null
    /**
     * Kept so each onSofUpdated can remove the previous watcher before adding a new one; without
     * that, every call would stack another listener and one edit would fire them all.
     */
    private var promoCodeWatcher: WatchedTextListener? = null

    override fun getLayoutResId(): Int = R.layout.submit_layout

    @StringRes
    override fun getTitleResId(): Int? = R.string.nfp_promo_code_title

    override fun getToolbar(): Toolbar? = binding.toolbar

    /**
     * Copies the picked card into presenter.selectedCard before rebinding, so the card view shows the new
     * choice. Throws if cardAdapter is null.
     */
    override fun onRelease() {
        presenter?.selectedCard = cardAdapter!!.getSelectedCard()
        dialog?.dismiss()
        bindCardView(binding.ivCardIcon, binding.tvCardNumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only once the view exists, because applySofList and onSofUpdated write
        // into binding views.
        presenter?.loadSofList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentFragmentManager.setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", this) { _, resultMap ->
            onSubmitDialogResultReceived(resultMap)
        }
    }

    override fun initPresenter() {
        selectedId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        // The card comes from the arguments' parcelable; null arguments or an absent key both
        // leave selectedCard null.
        presenter?.selectedCard = arguments?.getParcelable<CCSOFResponse>("args.ARG_SELECTED_CREDIT_CARD")
        if (presenter?.selectedCard == null) {
            val context = requireContext()
            Toast.makeText(context, "Invalid credit card!", Toast.LENGTH_LONG).show()
            // The pop is queued and this method still returns normally, so the caller goes on with
            // a null selectedCard.
            parentFragmentManager.popBackStack()
        }
    }

    override fun setupViews() {
        val waivedCards = (presenter?.feesInfo as FeesInfo?)?.vcc?.waivedCards
        val waivedCardsText = if (waivedCards != null)
            waivedCards.replace("NETS Bank Cards\n", "", true) else ""
        val message = getString(R.string.vcc_fee_waived, waivedCardsText)

        binding.tvVirtualCardDesc.setText(message)
        binding.ivVirtualCard.setOnClickListener(ActionClickListener(this, 0))
    }

    override fun applySofList(sofList: SOFList) {
        // The counts are read before filtering, from the full list.
        val helper = SofUtils.countActiveSof(sofList)
        amount = helper.activeSof
        isSofDialogShowing = helper.netsclickOnOtherDevice
        ncRemoveSof = helper.ncRemove

        // cards must be set before onSofUpdated, which hands it to the card picker.
        cards = SofUtils.filterSofList(sofList, 2)
        onSofUpdated()
    }

    override fun onSofUpdated() {
        val promoCode =  getString(R.string.promo_code)
        val linkText = getString(R.string.buy_card)
        // The bold span needs the buy_card text inside promo_code; if it is absent, indexOf
        // returns -1 and setSpan throws. For "Tap Buy card now" with link "Buy card", the index is
        // 4 and the span covers 4 to 12.
        val buyCardIndex = promoCode.indexOf(linkText, 0, false)
        val spannableString = SpannableString(promoCode)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), buyCardIndex, buyCardIndex + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvPromoCodeDesc.setText(spannableString)
        bindCardView(binding.ivCardIcon, binding.tvCardNumber)
        showCardPicker(binding.tvChangeCard, cards)
        populateAmountOptions(binding.rgThreshold)
        // Removing the old watcher first keeps exactly one watcher on the field, however many
        // times this runs.
        promoCodeWatcher?.let { binding.etPromoCode.removeTextChangedListener(it) }
        val watcher = WatchedTextListener(this, 4)
        binding.etPromoCode.addTextChangedListener(watcher)
        promoCodeWatcher = watcher
        binding.btApply.setOnClickListener(ActionClickListener(this, 1))
        presenter?.loadFees()
        binding.btSubmit.setDebouncedClickListener(ActionDispatcher(this, 20))
    }

    override fun onValidCodeResult(codeValidationResult: ValidCodeResponse) {
        if (codeValidationResult.status) {
            binding.ivPromoCodeValid.setVisibility(View.VISIBLE)
            // The %s slot gets the presenter's stored code; a null code prints as "null".
            val message = java.lang.String.format(getString(R.string.qr_success_code),
                presenter?.promoCode as String?)
            // The success alert only appears when the host is a BaseDialogActivity; otherwise only
            // the tick icon shows.
            if (activity is BaseDialogActivity) {
                (activity as BaseDialogActivity).showAlertDialog(null, message, null)
            }
        } else {
            val errorMessage = codeValidationResult.message
            // A failed result with no message shows nothing new.
            if (errorMessage != null) {
                showErrorDescription(errorMessage)
            }
        }
        // Submit stays enabled while no promo code is typed; a typed code also needs a stored code
        binding.btSubmit.setEnabled(binding.etPromoCode.getText().isNullOrEmpty() || presenter?.promoCode != null)
    }

}
