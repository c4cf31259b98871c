/*
 * Shows a confirmation screen for topping up a prepaid card and sends the top-up when the user
 * confirms. onCreate reads the card, payment method and amount in cents from the arguments.
 * onViewCreated renders the card colours, masked number, amount and resulting balance. submitTopUp
 * picks one of three paths: a token request, a debit, or a top-up call built here. All three go
 * through a TopUpPresenter created with the fragment, whose request hub holds the APIs and result
 * callbacks, and onDestroy releases it.
 */
package app.ui2

import display.AmountDisplay
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import api.client.ApiClient
import api.client.HttpClients
import api.client.KeyApi
import api.client.NpcCardApi
import api.client.ServiceFactory
import api.client.RawResponseCallback
import app.dialog.ActionDialogController
import app.ui.ResponseCallback as AppResponseCallback
import retrofit2.Response
import app.network.callbacks.ResponseCallback
import app.network.callbacks.TopUpCallback
import app.network.callbacks.TopUpPresenter
import app.network.callbacks.TopUpResponseCallback
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentPrepaidVelneRaBinding
import com.renretia.unified.nets.DebouncedClickListener
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupBody
import formatting.StringConcat
import app.network.callback.RefundPresenter as RequestHub
import kotlin.math.abs
import app.navigation2.FragmentNavigator
import nets.initialize.InitializeInteractor
import okhttp3.OkHttpClient
import text.StringUtils
import ui.refundconfirmation.viewmodel.StatusViewModel

class PrepaidVelneRaFragment : BaseViewBindingFragment<FragmentPrepaidVelneRaBinding>(
    FragmentPrepaidVelneRaBinding::inflate,
), View.OnClickListener {
    override fun getLayoutResId() = R.layout.fragment_prepaid_top_up_confirm

    override fun getTitleResId() = R.string.msg_plate_registration

    override fun getToolbar(): Toolbar = binding.toolbar

    var containerId: Int = 0

    /**
     * Obtained from the hosting activity's ViewModel store, so it is the same instance that other
     * fragments of that activity get.
     */
    private val viewModel: StatusViewModel by activityViewModels()

    /**
     * Decides the submit path: a temporary card, the card id -3, or a direct top-up using its
     * cardId.
     */
    lateinit var paymentMethod: CCSOFResponse
    var isBackToRefund: Boolean = false

    private var nextAction: String? = null
    private var nextActionData: String? = null

    lateinit var prepaidCard: NPCHomeResponse
    /**
     * Stays at this placeholder when the card has no number; the success dialog shows it.
     */
    private var maskedCardNo = "XXXX"

    companion object {
        private const val PREPAID_BASE_URL = "https://prepaid.example/rest/"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! here and on the Boolean read only throws when there are no arguments at all,
        // because getInt and getBoolean return 0 or false for a missing key.
        containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)!!
        // getParcelable yields null for a missing key, so the payment method and card are required
        // arguments, and their absence throws NullPointerException.
        paymentMethod = arguments?.getParcelable<CCSOFResponse>("args.ARG_PAYMENT_METHOD")!!
        prepaidCard = arguments?.getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")!!
        prepaidCard.cardNo?.let { cardNo ->
            maskedCardNo = StringUtils.maskedTail(4, cardNo)
        }
        isBackToRefund = arguments?.getBoolean("IS_BACK_TO_REFUND")!!

        // A missing key already gives 0 from getLong, so the elvis only covers absent arguments.
        topUpAmount = arguments?.getLong("args.ARG_TOPUP_AMOUNT") ?: 0L

        nextAction = arguments?.getString("args.ARG_NEXT_ACTION")
        nextActionData = arguments?.getString("args.ARG_NEXT_ACTION_DATA")

        // popBackStack does not end onCreate: the rest of this method still runs and the result
        // listener is still registered.
        if (topUpAmount <= 0) {
            popBackStack()
        }

        // Any result on this key re-enables the confirm button; the bundle is ignored.
        setFragmentResultListener("3DS_VERIFICATION_REQUEST") { _, _ ->
            enableConfirmButton()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this point, presenter!! in submitTopUp throws, while the presenter?. call in
        // onViewCreated just skips.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton.setOnClickListener(DebouncedClickListener(1000L) { submitTopUp() })
        binding.backButton.setOnClickListener(this)

        // A card with no PAR first triggers a token request tagged with unlinkedAction;
        // submitTopUp later sends the number and CVV for such cards.
        if (prepaidCard.par.isEmpty()) {
            presenter?.requestToken(unlinkedAction)
        }

        // Amounts arrive in cents, so 12345 becomes 123.45; the sign is dropped for display.
        val amount = abs(topUpAmount) / 100f
        val leftColor = prepaidCard.leftColor
        val rightColor = prepaidCard.rightColor
        // The gradient is set only when both colours are present; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (leftColor != null && rightColor != null) {
            binding.cardDetail.root.background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(
                    Color.parseColor(leftColor),
                    Color.parseColor(rightColor)
                )
            )
        }

        binding.cardDetail.overlay.visibility = View.INVISIBLE
        binding.cardDetail.container.visibility = View.VISIBLE

        if (prepaidCard.cardNo == null) {
            binding.cardDetail.fifthLabel.text = getString(R.string.msg_card_nets_cashcard_number, null)
        } else {
            prepaidCard.cardNo?.let { cardNo ->
                binding.cardDetail.fifthLabel.text = getString(
                    R.string.msg_card_nets_cashcard_number,
                    StringUtils.maskedTail(4, cardNo),
                )
            }
        }

        val topupAmount = StringConcat.withPrefix(
            "",
            StringConcat.formatAmount(',', '.', StringConcat.digitsFormat(3, 2, 2), amount),
        )
        binding.amountText.text = topupAmount

        // Must run after onCreate has set topUpAmount, since the total adds it to the balance.
        showBalance(prepaidCard.balance)

        binding.cardDetail.apply {
            thirdLabel.visibility = View.GONE
            sixthLabel.visibility = View.GONE
            fourthLabel.visibility = View.GONE
            badge.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backButton -> {
                popBackStack()
            }
        }
    }

    fun enableConfirmButton() {
        binding.confirmButton.isEnabled = true
    }

    /**
     * A null balance leaves both labels untouched. The balance, and the balance plus topUpAmount,
     * are each formatted from their absolute value in units. A leading minus is added only when
     * the value is negative, and zero takes the non-negative branch.
     */
    fun showBalance(balance: Long?) {
        balance?.let { nonnullBalance ->
            val abs = abs(nonnullBalance) * 1f / 100
            if (nonnullBalance >= 0f) {
                val balanceFormat = StringConcat.formatAmount(',', '.', StringConcat.digitsFormat(3, 2, 2), abs)
                binding.cardDetail.secondLabel.text = StringBuilder().append("").append(balanceFormat).toString()
            } else {
                val balanceFormat = StringConcat.formatAmount(',', '.', StringConcat.digitsFormat(3, 2, 2), abs)
                binding.cardDetail.secondLabel.text = StringBuilder().append("-").append(balanceFormat).toString()
            }

            // Both values are in cents: a balance of -500 plus a top-up of 2000 gives 1500, which
            // is formatted from 15.0 with no sign.
            val total = nonnullBalance + topUpAmount
            val absTotal = abs(total) * 1f / 100
            if (total >= 0f) {
                val topupAmount = AmountDisplay.format(
                    "",
                    StringConcat.formatAmount(',', '.', StringConcat.digitsFormat(3, 2, 2), absTotal),
                )
                binding.totalAmount.text = topupAmount
            } else {
                val topupAmount = AmountDisplay.format(
                    "-",
                    StringConcat.formatAmount(',', '.', StringConcat.digitsFormat(3, 2, 2), absTotal),
                )
                binding.totalAmount.text = topupAmount
            }
        }
    }

    /**
     * Top-up in cents, set in onCreate from the arguments and read by the display, submit and
     * dialog code.
     */
    var topUpAmount: Long = 0L

    /**
     * Stamps the session's last sync time before choosing exactly one of the three paths.
     */
    fun submitTopUp() {
        UserSessionManager.instance?.lastSyncTime = System.currentTimeMillis()
        if (paymentMethod.isTemporaryCard) {
            // Temporary cards need a token first; the presenter continues the flow under the
            // topupAction tag.
            presenter!!.requestToken(topupAction)
        } else if (paymentMethod.cardId == -3L) {
            // Card id -3 goes to the debit flow with the amount and two empty strings instead of
            // the top-up call.
            presenter!!.submitDebit(topUpAmount, "", "")
        } else {
            // Cards without a PAR are identified by number and CVV instead
            val par: String?
            val type: String
            val cardNo: String?
            val cvv: String?
            if (prepaidCard.par.isEmpty()) {
                cardNo = prepaidCard.cardNo
                cvv = prepaidCard.cvv
                // Exactly one identity is sent: either number, CVV and type A, or PAR and type N,
                // with the other fields null.
                type = "A"
                par = null
            } else {
                par = prepaidCard.par
                type = "N"
                cardNo = null
                cvv = null
            }

            val topUpPresenter = presenter!!
            val cardId = paymentMethod.cardId
            val amount = topUpAmount
            // The loading indicator is shown before the null checks on the hub, its API and
            // ApiClient.instance; if any of them is null, no request is sent and no callback runs.
            topUpPresenter.fragment?.showLoading()
            topUpPresenter.requestHub?.let { hub ->
                val body = PrepaidTopupBody(par, cardId, amount, type, cardNo, cvv)
                hub.npcCardApi?.topupNpc(body)?.let { request ->
                    ApiClient.instance?.request(request, object : RawResponseCallback {
                        // Replies and failures go back to the hub. Failures use onTopUpError,
                        // which the presenter setup wires to TopUpResponseCallback with index 1,
                        // cast to the app.ui ResponseCallback type.
                        override fun onSuccess2(apiResponse: Response<*>) = hub.handleTopUpResponse(apiResponse)
                        override fun onFailure2(throwable: Throwable) = hub.handleError(throwable, hub.onTopUpError as AppResponseCallback?)
                    })
                }
            }
        }
    }

    fun showConfirmDialog() {
        // String.format uses the default locale, so 2550 cents gives 25.50 where the locale's
        // decimal separator is a dot.
        val formatTopupAmount = String.format("%.2f", topUpAmount * 1f / 100)

        // The dialog action pops twice, leaving this screen and the one beneath it.
        showSuccessDialog(
            getString(R.string.msg_top_up_successful),
            getString(R.string.msg_top_up_success_confirmation, formatTopupAmount, maskedCardNo),
            object : ActionDialogController { override fun onAction() { popBackStack(); popBackStack() } },
        )
    }

    /**
     * Tags passed to requestToken: this one for cards without a PAR, and topupAction for temporary
     * cards.
     */
    val unlinkedAction = "FETCH_UNLINKED"

    private val topupAction = "TOP_UP_W_CC"

    private val countDownDuration = 5000L

    /**
     * Built during construction, so the fragment reference and navigator are in place before
     * onCreate. Its hub gets both service interfaces on the same base URL, then one callback per
     * outcome. Each callback is built with this presenter and an index, and indices repeat across
     * the callback classes, so a handler is identified by its class and index together.
     */
    var presenter: TopUpPresenter? = TopUpPresenter().also { topUpPresenter ->
        topUpPresenter.fragment = this
        topUpPresenter.debitHelper = FragmentNavigator(this)
        val requestHub = RequestHub(1)
        val okHttpClient: OkHttpClient = HttpClients.httpClient
        requestHub.keyApi = ServiceFactory.createService(KeyApi::class.java, null, PREPAID_BASE_URL)
        requestHub.npcCardApi = ServiceFactory.createService(NpcCardApi::class.java, null, PREPAID_BASE_URL)
        topUpPresenter.requestHub = requestHub
        val helper = InitializeInteractor(0)
        topUpPresenter.helper = helper
        topUpPresenter.encryptedBody = ""
        topUpPresenter.xEncryption = ""
        topUpPresenter.xEncryptionKey = ""
        topUpPresenter.xEncryptionIv = ""
        val hub = topUpPresenter.requestHub
        hub?.onTokenSuccess = ResponseCallback(topUpPresenter, 0)
        hub?.onTokenError = TopUpResponseCallback(topUpPresenter, 0)
        hub?.onTopUpSuccess = TopUpCallback(topUpPresenter, 0)
        hub?.onTopUpError = TopUpResponseCallback(topUpPresenter, 1)
        hub?.onDebitSuccess = ResponseCallback(topUpPresenter, 2)
        // The NETS Click top-up reply's handler shares index 2 with the debit handlers.
        hub?.topUpCallback = TopUpCallback(topUpPresenter, 2)
        hub?.onDebitError = TopUpResponseCallback(topUpPresenter, 2)
    }
}
