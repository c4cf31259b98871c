/*
 * Hosts the purse top-up card form as a Compose screen whose state lives in Compose state holders
 * on the fragment. The init block wires a CcsofPaymentPresenter to this fragment and to a key
 * holder whose KeyApi service later serves CardDetailsSubmitCallback's RSA key request. Callback
 * objects built from the fragment read and write these states. ResultCallback both draws the form
 * and handles the 3DS result registered in onCreate. onDestroy releases the presenter, after which
 * submit does nothing.
 */
package actions

import androidx.compose.ui.text.input.TextFieldValue
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import api.client.KeyApi
import api.client.ServiceFactory
import app.api.prepaid.PrepaidApiHolder
import app.dispatch3.CallbackDispatcher
import app.dispatch3.ResponseHandler
import app.main.DispatchAdapter
import app.ui.BaseFragment
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R
import payment.ccsof.CcsofPaymentPresenter

class PurseTopUpFragment(
    val purseRecord: PurseRecord
) : BaseFragment() {

    val defaultCardType: String = "0"
    /**
     * CardDetailsSubmitCallback copies these from the form at submit, even when the request that
     * follows is skipped. The form shown here draws from the states below, not from these fields.
     */
    var selectedOption: Int = 0
    var cardNumber: String = ""
    var cardName: String = ""
    var expiryDate: String = ""
    var cvv: String = ""
    var presenter: CcsofPaymentPresenter?

    val cvvLengthState: MutableIntState = mutableIntStateOf(0)
    val cardNumberState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    val cardNameState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    val cardExpiryState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    val payerInfoState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    val submittingState: MutableState<Boolean> = mutableStateOf(false)
    val iconState: MutableIntState = mutableIntStateOf(R.drawable.icon_secure)
    val cardNumberError: MutableState<String?> = mutableStateOf(null)
    val cardNameError: MutableState<String?> = mutableStateOf(null)
    val expiryError: MutableState<String?> = mutableStateOf(null)
    val cvvError: MutableState<String?> = mutableStateOf(null)
    /**
     * Starts at 3 and becomes 4 for card type "2", or takes the scanner's cvvMaxLength. Submit is
     * enabled only when the CVV text has exactly this length.
     */
    val cvvLength: MutableIntState = mutableIntStateOf(3)

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. The camera permission result goes to DispatchAdapter(this,
     * 27).
     */
    val resultLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
        DispatchAdapter(this, 27)
    )

    init {
        val paymentPresenter = CcsofPaymentPresenter()
        paymentPresenter.fragment = this
        // The holder's target is this fragment. ResultCallback casts it back to PurseTopUpFragment
        // to replace the screen after a successful 3DS result.
        val holder = CallbackDispatcher(11)
        holder.target = this
        paymentPresenter.fragmentHolder = holder
        val keyHolder = PrepaidApiHolder(9, false)

        keyHolder.refundService = ServiceFactory.createService(KeyApi::class.java, null, "https://prepaid.api.example/uvmcapi/rest/")
        paymentPresenter.keyHolder = keyHolder

        paymentPresenter.encryptedBody = ""
        paymentPresenter.xEncryption = ""
        paymentPresenter.xEncryptionKey = ""
        paymentPresenter.xEncryptionIv = ""
        keyHolder.callback = ResponseHandler(paymentPresenter, 13)
        presenter = paymentPresenter
    }

    override fun getLayoutResId(): Int = 0
    override fun getTitleResId(): Int? = R.string.purse_topup

    override fun onBackAction() {
        hideKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentFragmentManager.setFragmentResultListener("3DS_VERIFICATION_REQUEST", this, ResultCallback(this, 0))
    }

    fun getPayerInfo(): TextFieldValue {
        return payerInfoState.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(
            requireContext()
        ).apply {
            setContent(
                { ResultCallback(this@PurseTopUpFragment, 1).Content() }
            )
        }
    }
}
