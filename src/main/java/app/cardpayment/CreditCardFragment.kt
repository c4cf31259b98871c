/*
 * Collects a credit card's number, expiry, CVV and holder name, checks them, and packs them into a
 * CCSOFResponse. onCreate reads the launch arguments that create writes under the same string
 * keys. onViewCreated wires the form fields and buttons to listener objects that call back into
 * this fragment. The CardTopupHandler presenter is built with the fragment itself and released in
 * onDestroy, and openTerms reaches the fragment again through the presenter's view.
 * buildCreditCardResponse asserts that paymentToken is non-null, which validateInputs also
 * requires before it returns true.
 */
package app.cardpayment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding.FragmentAddCreditCardBinding
import app.contract.CreditCardView as ObservableSource
import app.handlers.BundleResultHandler
import app.refund2.EditorActionDispatcher
import app.callbacks.MultiTypeAdapter
import app.terms2.TermsCallback
import com.renretia.unified.R
import app.ui.BaseViewBindingFragment
import app.ui.holder.TaggedHolder
import app.webview.MicrositeFragment
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.term.Terms
import com.renretia.unified.nets.utils.CallbackAdapter
import prepaid.limits.MultiHandler
import topup2.CardTopupHandler
import java.util.regex.Pattern
import com.renretia.unified.nets.setDebouncedClickListener

class CreditCardFragment : BaseViewBindingFragment<FragmentAddCreditCardBinding>(AddCreditCardInflater),ObservableSource, TermsCallback {

    override fun getTitleResId() = R.string.credit_card

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun getLayoutResId() = R.layout.fragment_add_credit_card

    var containerId: Int? = null

    private var saveCard = false

    var paymentToken: String? = null

    var ccSofResponse: CCSOFResponse? = null

    var loadingDialog: CardInfoGuideDialogFragment? = null

    var errorDialog: CardInfoGuideDialogFragment? = null

    /**
     * Exact CVV length the form accepts. It starts at 0, so until it is assigned only an empty CVV
     * passes validateInputs.
     */
    var expectedLength = 0

    var prepaidCardData: NPCHomeResponse? = null

    private var showPreAuthText = false

    /**
     * Zero when the argument is absent. Any positive value hides the save-card option in
     * onViewCreated.
     */
    var sofId: Long = 0

    var isBackToRefund = false

    var cysaVioRequest: CysaVioRequest? = null
    var netsSofResponse: NetsSOFResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // These keys must match the ones create writes. Bundle getters return the given default (0
        // or false) for a missing key, and the whole call yields null when there is no arguments
        // bundle.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        saveCard = arguments?.getBoolean("args.ARG_SAVE_CARD", false) == true

        showPreAuthText = arguments?.getBoolean("SHOW_PRE_AUTHORIZATION_TEXT", false) == true

        prepaidCardData = arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")
        isBackToRefund = arguments?.getBoolean("IS_BACK_TO_REFUND")!!

        // getLong defaults to 0 for a missing key, and the elvis covers a null arguments bundle.
        sofId = arguments?.getLong("args.ARG_SOF_ID") ?: 0

        cysaVioRequest = arguments?.getParcelable("args.ARG_NFP_DATA")

        netsSofResponse = arguments?.getParcelable("args.ARG_REMOVE_NC")
        // Registered on the parent manager with this fragment as lifecycle owner, so results are
        // delivered only while the fragment is at least started, and the listener is removed when
        // it is destroyed.
        this.parentFragmentManager.setFragmentResultListener("3DS_VERIFICATION_REQUEST", this, BundleResultHandler(this, 4))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once it is cleared, openTerms and later presenter calls become no-ops.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onPause() {
        super.onPause()
        // Undoes the flag set in onResume, so other screens in the same activity window are not
        // marked secure.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()
        // FLAG_SECURE stays set only while this form is resumed, so its window content is kept out
        // of screenshots and non-secure displays for that span.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    // Opens the page of the selected terms in a web view fragment.
    override fun openTerms(terms: Terms?) {
        // Does nothing unless both the presenter and its view are present. The view is cast back
        // to this fragment type, and terms must not be null.
        presenter?.let { topupHandler ->
            val url = terms!!.url
            topupHandler.view?.let { viewRef ->
                val view = viewRef as CreditCardFragment
                val parentFragmentManager: FragmentManager = view.parentFragmentManager
                // MicrositeFragment receives the URL under args.ARG_URL and is added into
                // R.id.fragment_container of the parent manager, the same manager that hosts this
                // screen.
                val bundle = androidx.core.os.bundleOf("args.ARG_URL" to url)
                val fragment: Fragment = MicrositeFragment()
                fragment.arguments = bundle
                view.addFragment(parentFragmentManager, R.id.fragment_container, fragment)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val terms = Terms.initCreditCardTerms(requireContext())
        binding.termsList.adapter = MultiTypeAdapter(this, terms)
        binding.nameEditText.addTextChangedListener(Layouts(this,1))
        binding.cardNumberEditText.addTextChangedListener(CardNumberTextWatcher(TaggedHolder(this,6)))
        binding.expDateLayout.setEndIconOnClickListener(OnClickDispatcher(this,1))
        binding.expDateEditText.setListener(MultiHandler(this,13))
        binding.cvvLayout.setEndIconOnClickListener(OnClickDispatcher(this,2))
        binding.cvvEditText.addTextChangedListener(Layouts(this,0))
        // When saveCard is set, the checkbox is disabled and its container hidden. The later sofId
        // check can also hide the container, and it runs after this line so it wins.
        binding.saveCardCheckBox.isEnabled = !saveCard
        binding.saveCardContainer.visibility = if (saveCard) View.GONE else View.VISIBLE
        binding.addCardButton.setDebouncedClickListener(CardFormActionHandler(this,0))
        binding.helpButton.setOnClickListener(OnClickDispatcher(this,0))
        binding.cvvEditText.setOnEditorActionListener(EditorActionDispatcher(this,1))
        binding.preAuthText.visibility = if (!showPreAuthText) View.GONE else View.VISIBLE
        if (sofId > 0) {
            binding.saveCardContainer.visibility = View.GONE
        }
    }

    override fun dismissProgress() {
        hideKeyboard()
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the activity
        // has saved its state. A null dialog is simply skipped.
        errorDialog?.dismissAllowingStateLoss()
        loadingDialog?.dismissAllowingStateLoss()
    }

    /** Back on this screen (MainActivity.onBackPressed): keyboard and card guides close, the screen leaves. */
    fun handleBack() {
        dismissProgress()
        parentFragmentManager.popBackStack()
    }

    /**
     * Built during construction with this fragment as its view, and set to null in onDestroy.
     */
    var presenter: CardTopupHandler? = CardTopupHandler(this)


    fun buildCreditCardResponse(): CCSOFResponse {
        val cardNumber = binding.cardNumberEditText.text.toString()
        // Keeps digits only, so '1234 5678-90' becomes '1234567890'.
        val unformattedCard = NON_DIGIT_PATTERN.replace(cardNumber, "")
        val exp = binding.expDateEditText.getFormattedDate()
        val cvv = binding.cvvEditText.text.toString()
        // The first constructor argument is the current time in milliseconds at build time.
        val packedSof = System.currentTimeMillis()
        // Throws if the token is still null. validateInputs returns false in that case.
        val token = paymentToken!!
        // A checked box means keep the card, so an unchecked box marks the card temporary.
        val isFavorite = !binding.saveCardCheckBox.isChecked
        return CCSOFResponse(
            packedSof,
            unformattedCard,
            token,
            false,
            exp,
            cvv = cvv,
            isTemporaryCard = isFavorite
            )
    }

    /**
     * registerForActivityResult must run before the fragment reaches onCreate, hence the property
     * initializer. When the permission is granted, it replays the help button's click through the
     * same dispatcher the button uses.
     */
    val activityResultLauncher =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) { granted -> if (granted) OnClickDispatcher(this, 0).onClick(binding.helpButton) }

    /**
     * Runs all three checks without stopping early, so every bad field shows its error at once. It
     * then also requires paymentToken, and a missing token fails the form without any visible
     * field error.
     */
    fun validateInputs(): Boolean {
        var valid = true
        with(binding.expDateEditText) {
            val month = getMonth()
            val year = getYear()
            // Month and year come from the expiry field's own parsing, and dateValidator decides
            // whether they form a valid expiry.
            if (!dateValidator.isValidExpiry(month, year)) {
                val errorText = getString(R.string.error_invalid_card_expiry_date)
                binding.expDateLayout.error = errorText
                binding.expDateEditText.background.clearColorFilter()
                valid = false
            }
        }
        // Exact match only: with expectedLength 3, both '12' and '1234' fail.
        if (binding.cvvEditText.text.toString().length != expectedLength) {
            val errorText = getString(R.string.error_invalid_card_cvv)
            binding.cvvLayout.error = errorText
            binding.cvvEditText.background.clearColorFilter()
            valid = false
        }
        if (!isAlphaName(binding.nameEditText.text.toString())) {
            binding.nameErrorText.visibility = View.VISIBLE
            valid = false
        }
        return valid && paymentToken != null
    }


    companion object {
        /**
         * Matches any single non-digit character. replace uses it to strip spaces and separators.
         */
        @JvmField val NON_DIGIT_PATTERN = Regex("[^\\d]")

        /**
         * The card set-up screen for [params] in [containerId]: the arguments this fragment reads
         * in onCreate (CardSetupFragment.newInstance / Utils.newCardSetupFragment elsewhere).
         */
        @JvmStatic
        fun create(containerId: Int, params: CardSetupFragmentParameters): CreditCardFragment =
            CreditCardFragment().apply {
                // Each key here is read back in onCreate. Renaming a key on one side only makes
                // that argument fall back to its default.
                arguments = androidx.core.os.bundleOf(
                    "args.ARG_CONTAINER_ID" to containerId,
                    "args.ARG_SAVE_CARD" to params.shouldSaveCard,
                    "prepaid.PREPAID_CARD_DATA" to params.prepaidCard,
                    "SHOW_PRE_AUTHORIZATION_TEXT" to params.showPreAuthorizationText,
                    "IS_BACK_TO_REFUND" to params.isBackToRefund,
                    "args.ARG_NFP_DATA" to params.reqData,
                    "args.ARG_SOF_ID" to params.sofId,
                    "args.ARG_REMOVE_NC" to params.isRemoveNC
                )
            }

        /**
         * Delegates to create, so both entry points produce identical argument bundles.
         */
        @JvmStatic
        fun newInstance(containerId: Int, params: CardSetupFragmentParameters): CreditCardFragment = create(containerId, params)

        @JvmStatic
        fun isAlphaName(s: String?): Boolean {
            // Null or empty names fail. Otherwise the whole string must be letters and spaces, so
            // 'Ann Lee' passes, 'O'Neil' and 'Ann2' fail, and a string of only spaces passes.
            return if (s.isNullOrEmpty() || s!!.isEmpty()) {
                false
            } else {
                val pattern = Pattern.compile("^[a-zA-Z ]+$", Pattern.CASE_INSENSITIVE)
                val matcher = pattern.matcher(s)
                matcher.find()
            }
        }
    }
}
