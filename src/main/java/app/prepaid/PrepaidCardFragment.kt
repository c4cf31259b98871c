/*
 * Shows one prepaid card's details, then offers either a prompt for an already digitized card or
 * an email entry form. The init block builds a DestroyableHolder linked back to this fragment,
 * whose API holder gets its service and response callbacks at construction, before any view
 * exists. onViewCreated reads the card from the fragment arguments, fills the nested detail card
 * (balance, masked number, expiry, gradient), and then takes one of two branches. onDestroy tears
 * the holder down, and onDestroyView drops the card data.
 */
package app.prepaid

import text.StringUtils
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.client.HttpClients
import api.client.NpcCardApi
import api.client.ServiceFactory
import app.api.prepaid.PrepaidApiHolder
import app.binding.FragmentPrepaidVirtualLinkCardBinding
import app.payment.core.MultiplexCallback
import app.purse.recharge.WatchedTextListener
import app.dispatch3.ResponseHandler
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import androidx.core.content.ContextCompat
import lifecycle.DestroyableHolder
import okhttp3.OkHttpClient
import formatting.StringConcat
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * The base class inflates the view through the shared binding inflater and exposes it as binding.
 */
class PrepaidCardFragment :
   BaseViewBindingFragment<FragmentPrepaidVirtualLinkCardBinding>(
    PrepaidCardBindingInflater.inflater
) {

    var presenter: DestroyableHolder? = null
    val emailPattern= Regex("^[a-zA-Z0-9._%+-]+@+[a-zA-Z0-9._%+-]+\\.[a-zA-Z0-9._%+-]+\$")
    var cardData: NPCHomeResponse? = null

    /**
     * Runs at construction, so the holder and its API wiring exist before onViewCreated installs
     * listeners. The holder keeps this fragment as callback, and the API holder as interactor.
     */
    init {
        presenter = DestroyableHolder().apply {
            callback = this@PrepaidCardFragment
            val apiHolder = PrepaidApiHolder(8, false)
            val httpClient: OkHttpClient = HttpClients.httpClient
            val apiService =  ServiceFactory.createService(NpcCardApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
            apiHolder.refundService = apiService
            interactor = apiHolder
            apiHolder.service = MultiplexCallback(this, 8)
            apiHolder.paymentService = ResponseHandler(this, 10)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the key are missing, cardData stays null. The balance and colour
        // steps are then skipped, and the non-digitized branch runs because isDigitized == true is
        // false.
        cardData = arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")
        cardData?.balance?.let { balance ->

            cardData?.let {
                // The balance is divided by 100 as a float, so 12345 becomes 123.45 before
                // formatting with ',' and '.' as separators.
                val convertedBalance = balance/100F

                val parsedFormat = StringConcat.numberPattern(3, 2, 2)
                binding.cardDetails.firstLabel.text = StringConcat.concat("", StringConcat.formatNumber(',', '.', parsedFormat, convertedBalance))
                // Only the last four characters of the card number are shown behind a fixed mask.
                // A number ending 4321 appears as "**** **** **** 4321".
                binding.cardDetails.thirdLabel.text= "**** **** **** ${it.cardNo?.let { cardNo -> StringUtils.lastChars(4, cardNo) }}"
                binding.cardDetails.fourthLabel.text= "${StringUtils.firstChars(2, it.expDate)}/${StringUtils.lastChars(2, it.expDate)}"
                binding.cardDetails.fifthLabel.text = getString(2131821410, it.cardNo?.let { cardNo -> StringUtils.lastChars(4, cardNo) })
                // Once a balance is shown, title1 stays invisible in both branches below, because
                // neither branch changes its visibility; they only change its text.
                binding.title1.visibility = View.INVISIBLE
            }
        }
        // This runs even when the balance block was skipped. The gradient is set only when cardData
        // and both colours are non-null, and parseColor throws on an unparseable colour string.
        val leftColor = cardData?.leftColor
        val rightColor = cardData?.rightColor
        if (leftColor != null && rightColor != null) {
            val colors = intArrayOf(Color.parseColor(leftColor), Color.parseColor(rightColor))
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
            binding.cardDetails.root.background= gradientDrawable
        }
        // The digitized branch reuses title1 and the button for a message about the masked
        // dependant email. It hides the email field, and returns early so that the email form
        // setup below never runs.
        if(cardData?.isDigitized == true){
            binding.title1.text= getString(2131821706, cardData?.dependantMaskedEmail)
            binding.title2.setText(2131821705)
            binding.btnSendEmail.text= getString(2131821704)
            binding.title3.visibility = View.GONE
            binding.etEmail.visibility = View.GONE
            binding.btnSendEmail.setDebouncedClickListener(NpcAssignHandler(this, 1))
            return
        }
        // In the non-digitized branch the send button starts disabled. Its click handler is
        // variant 0, where the digitized branch uses variant 1.
        binding.title1.text= getString(2131821667)
        binding.title1.setTextColor(ContextCompat.getColor(requireContext(), 2131099689))
        binding.btnSendEmail.isEnabled= false
        binding.btnSendEmail.text= getString(2131821661)
        binding.btnSendEmail.setDebouncedClickListener(NpcAssignHandler(this, 0))
        binding.etEmail.addTextChangedListener(WatchedTextListener(this, 8))
        // Caps typed input at 200 characters before giving the field focus.
        binding.etEmail.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        binding.etEmail.requestFocus()
    }

    /**
     * Same layout id that the binding inflater uses.
     */
    override fun getLayoutResId(): Int {
        return 2131493046
    }

    override fun getTitleResId(): Int? {
        return 2131821713
    }

    /**
     * Valid only while the view exists, because it reads binding.
     */
    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    /**
     * Destroys the holder after super, and nulls it so that a later call is skipped by the safe
     * call.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter= null
    }

    /**
     * cardData is cleared with the view, so a recreated view reads it again from the arguments.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cardData = null
    }
}
