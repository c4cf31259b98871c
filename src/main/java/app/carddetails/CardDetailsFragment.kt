/*
 * Shows one saved card and lets the user update its expiry and CVV or remove it, with a
 * CardDetailsPresenter doing the data work. The constructor builds the presenter and wires its
 * view, callbacks, API services and NOF initializer; onCreate then reads the card from the
 * arguments, registers result listeners and may start the initializer; onViewCreated fills the
 * card views and attaches click listeners. Taps go to CardDetailsClickListener, which uses
 * cardDigitCount and the help dialogs kept here, and results from other screens return through
 * CardDetailsResultListener.
 */
package app.carddetails

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.client.HttpClients
import api.client.KeyApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.callback.PresenterCallback
import app.carddetails.presenter.CardDetailsPresenter
import app.cardpayment.CardInfoGuideDialogFragment
import app.data.ApiHolder
import app.ui2.CallbackDispatcher
import nets.initialize.InitializeInteractor
import androidx.core.content.ContextCompat
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingFragment
import com.quamera.nofsdk.request.NofService
import com.renretia.unified.R
import app.binding.FragmentCardDetailsBinding
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import okhttp3.OkHttpClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.renretia.unified.nets.setDebouncedClickListener

class CardDetailsFragment : BaseViewBindingFragment<FragmentCardDetailsBinding>(CardDetailsBindingInflater.INSTANCE) {
    /**
     * CVV length for the card: 4 for card type "2", else 3, set in onViewCreated and compared with
     * the entered CVV on update.
     */
    var cardDigitCount = 0
    /**
     * Help guides built on first tap by CardDetailsClickListener and reused afterwards.
     */
    var expiryHelpDialog: CardInfoGuideDialogFragment? = null
    var cvvHelpDialog: CardInfoGuideDialogFragment? = null
    var cardType = ""
    var cardNo = ""
    var expDate = ""
    /**
     * Set in the constructor and cleared in onDestroy, so most uses go through null-safe calls.
     */
    @JvmField
    var presenter: CardDetailsPresenter? = null

    init {
        // Wires the presenter to this view, the API services and the NOF initializer
        val presenter = CardDetailsPresenter()
        presenter.view = this
        val callback = PresenterCallback(28)
        callback.target = this
        presenter.callback = callback
        val apiHolder = ApiHolder(6, false)
        val httpClient: OkHttpClient = HttpClients.httpClient
        apiHolder.keyApi = ServiceFactory.createService(KeyApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/") as KeyApi
        apiHolder.paymentMethodApi = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/") as PaymentMethodApi
        presenter.apiHolder = apiHolder
        val initializer = InitializeInteractor(0)
        presenter.initializer = initializer
        presenter.cardNo = ""
        presenter.expMonth = ""
        presenter.expYear = ""
        presenter.cvv = ""
        val holder = presenter.apiHolder
        if (holder != null) {
            holder.resultCallback = PresenterCallback(presenter, 26)
        }
        if (holder != null) {
            holder.errorCallback = PresenterCallback(presenter, 27)
        }
        // The initializer reports to the presenter; onCreate starts it only for a card with id -3.
        initializer.listener = PresenterCallback(presenter, 15)
        this.presenter = presenter
    }

    override fun getLayoutResId(): Int = R.layout.fragment_card_details

    override fun getTitleResId(): Int? = R.string.screen_card_detail

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The card to show and an optional container id come from the arguments.
        val cardInfo = arguments?.getParcelable<CCSOFResponse>("args.ARG_CARD_INFO")
        presenter?.containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        // Without a card the screen pops itself; presenter.cardInfo stays null, so onViewCreated
        // returns before touching any view.
        if (cardInfo == null) {
            parentFragmentManager.popBackStack()
        } else {
            presenter?.cardInfo = cardInfo;
        }

        // Both listeners are tied to this fragment's lifecycle; type 0 handles the 3DS
        // verification result and type 1 the submitted card.
        this.parentFragmentManager.setFragmentResultListener("3DS_VERIFICATION_REQUEST", this, CardDetailsResultListener(this, 0))
        this.parentFragmentManager.setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", this, CardDetailsResultListener(this, 1))
        // A card id of -3 marks a prepaid card, here as in onViewCreated; the NOF service is
        // started only when not yet initialized, with loading shown first.
        if (cardInfo?.cardId == -3L && !NofService.isInitialized()) {
            val presenter = presenter
            if (presenter != null) {
                val context = requireContext()
                presenter.view?.showLoading()
                presenter.initializer?.initialize(context)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter cleanup runs before the field is cleared, so callbacks reaching this fragment
        // afterwards find no presenter.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is set up when no card arrived, matching the pop in onCreate.
        if (presenter?.cardInfo == null) return
        val cardType = presenter?.cardInfo?.cardType
        val isAmex = cardType == "2"
        cardDigitCount = if (isAmex) 4 else 3
        // The length filter caps typing at the same count, so the update check only rejects CVVs
        // that are too short.
        binding.cvvInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(cardDigitCount))
        val cardInfo = presenter?.cardInfo!!
        // Card type codes "0", "1" and "2" each have their own icon; any other value shows the
        // generic credit card icon.
        val cardRes = when (cardInfo.cardType) {
            "0" -> R.drawable.ic_prepaid_card
            "1" -> R.drawable.ic_diners_club
            "2" -> R.drawable.ic_amex
            else -> R.drawable.ic_credit_card
        }
        binding.cardTypeIcon.setImageResource(cardRes)
        val maskTitle = CommonHelpers.formatMaskedTitle(cardInfo.cardType, cardInfo.cardNo)
        binding.cardNumberText.text = maskTitle
        // The first two characters are the month and the last two the year, e.g. "0927" gives "09"
        // and "27" (the NETS Click row's "09/2027" too). This throws if the date is null or shorter
        // than two characters.
        val expDate = cardInfo.expDate!!
        val month = expDate.substring(startIndex = 0, endIndex = 2)
        val year = expDate.takeLast(2)
        // The month and year fill format_month_year, and that same text is parsed back below with
        // date_format_expiry, so the two resources must describe the same layout.
        val expiryDate = String.format(getString(R.string.format_month_year), month, year)
        binding.expDateText.text = expiryDate

        val pattern = getString(R.string.date_format_expiry)
        val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        val isExpired = dateFormat.parse(expiryDate)

        // The card counts as expired once the month after its expiry month has begun
        val isDateExpired = if (isExpired == null) {
            // A parse that yields null is treated as not expired.
            false
        } else {
            // E.g. if the text parses to 1 September 2027, it moves to 1 October 2027 and counts
            // as expired only once now is past that.
            Calendar.getInstance().apply {
                time = isExpired
                add(Calendar.MONTH, 1)
            }.time.before(Date())
        }

        if (isDateExpired) {
            binding.expiredText.visibility = View.VISIBLE
        }else{
            binding.expiredText.visibility = View.GONE
        }
        // A prepaid card hides the saved card views, edit button, hint and card container, and
        // shows a bank logo and a warning instead.
        val isPrepaid = cardInfo.cardId == -3L
        if (isPrepaid) {
            binding.prepaidView.visibility = View.VISIBLE
            binding.savedView.visibility = View.GONE
            binding.editButton.visibility = View.GONE
            binding.hintText.visibility = View.GONE
            binding.cardContainer.visibility = View.GONE
            binding.cardTypeIcon.visibility = View.INVISIBLE
            binding.bankIcon.visibility = View.VISIBLE
            // Here the card type holds a bank code rather than the digit codes above; an unknown
            // code falls back to a generic logo.
            val bankRes = when (cardInfo.cardType) {
                "DBSC" -> R.drawable.ic_card_logo_dbs
                "UOBC" -> R.drawable.ic_card_logo_uob
                "OCBC" -> R.drawable.ic_card_logo_ocbc
                else -> R.drawable.card_icon1
            }

            binding.bankIcon.setImageResource(bankRes)
            binding.cardNumberText.setTextColor(ContextCompat.getColor(requireContext(), 2131099947))
            binding.labelText.setTextColor(ContextCompat.getColor(requireContext(), 2131099947))
            binding.expDateText.setTextColor(ContextCompat.getColor(requireContext(), 2131099947))
            binding.prepaidWarning.visibility = View.VISIBLE
        } else {
            val background = requireContext().getDrawable(2131230839)
            binding.cardBackground.background = background
        }

        // The type picks the branch in CardDetailsClickListener: 0 remove, 1 expiry help, 2 CVV
        // help, and 3 falls to the branch that validates and submits the update.
        val onRemoveClick = CardDetailsClickListener(this, 0)
        binding.removeButton.setOnClickListener(onRemoveClick)
        val onExpiryHelpClick = CardDetailsClickListener(this, 1)
        binding.expiryLayout.setEndIconOnClickListener(onExpiryHelpClick)
        val onCVVHelpClick = CardDetailsClickListener(this, 2)
        binding.cvvLayout.setEndIconOnClickListener(onCVVHelpClick)
        val onUpdateClick = CardDetailsClickListener(this, 3)
        binding.submitText.setOnClickListener(onUpdateClick)
        // Only the edit button uses a debounced listener; the submit button instead disables
        // itself while its branch runs.
        binding.editButton.setDebouncedClickListener(CallbackDispatcher(this, 27))
    }
}
