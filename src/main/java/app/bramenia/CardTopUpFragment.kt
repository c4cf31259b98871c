/*
 * Shows a top-up screen for one card passed in the fragment arguments, asks for fees once the view
 * exists, and sends a fixed top-up amount for that card. onCreate reads the card. onViewCreated
 * uses it to pick the card image and masked number, and submitTopUp uses it to pick the request
 * path. The presenter, the info popup and the amount dialog are kept in fields, so that listeners
 * elsewhere in the package can reach them and onDestroy can release them.
 */
package app.bramenia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.base.fragment.CustomPopup
import app.binding.FragmentBrameNiaConfigBinding
import app.binding.ItemRowBinding
import app.ui.dispatch.ActionDispatcher
import app.bramenia.HolderCallback as CallbackAdapter
import app.callbacks.DialogButtonClickListener
import app.bramenia.HolderCallback as NotificationPayload
import app.callbacks2.ServiceClientHolder
import api.client.ApiClient
import api.client.PaymentMethodApi
import api.client.VccApi
import app.ui.BaseViewBindingFragment
import formatting.StringConcat.decimalPattern
import formatting.StringConcat.formatNumber
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.vcc.wallet.TopUpRequest
import vcc.history2.CardTopUpPresenter
import java.util.Locale
import com.renretia.unified.nets.setDebouncedClickListener

class CardTopUpFragment : BaseViewBindingFragment<FragmentBrameNiaConfigBinding>(TopUpConfigInflater.FACTORY) {

    /**
     * Set from the arguments in onCreate. A card id of -3 selects the temporary-card path, both
     * when the view is set up and in submitTopUp.
     */
    @JvmField
    var selectedCard: CCSOFResponse? = null
    /**
     * Created lazily by VccClickListener on the first info click, reused on later clicks, and
     * dismissed in onDestroy.
     */
    var dialog: CustomPopup? = null
    private var amountDialog: AlertDialog? = null
    @JvmField
    var presenter: CardTopUpPresenter? = CardTopUpPresenter(this)

    /**
     * Fixed amount in cents. The dialog shows it divided by 100, so 5000 appears as 50, and both
     * top-up requests send it unchanged.
     */
    @JvmField
    val amountCents = 5000L

    override fun getLayoutResId(): Int = R.layout.fragment_vcc_topup_config

    @StringRes
    override fun getTitleResId(): Int? {
        return R.string.page_title_topup
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        selectedCard = arguments?.getParcelable("args.ARG_SELECTED_CREDIT_CARD")
        // With no card in the arguments, a toast is shown and the fragment pops itself off the
        // parent back stack.
        selectedCard?.let {} ?: run {
            Toast.makeText(requireContext(), "Invalid credit card!", Toast.LENGTH_LONG).show()
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.view = null
        presenter = null
        dialog?.dismiss()
        // Removing the listener first keeps DismissHandler kind 0 from posting
        // TOP_UP_CONFIG_REQUEST while the fragment is being destroyed.
        amountDialog?.setOnDismissListener(null)
        amountDialog?.dismiss()
        amountDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fee request runs only while a presenter exists. Its response comes back through
        // HolderCallback kind 11 for this interactor, and VccClickListener later reads the
        // presenter's feesInfo for its popup.
        presenter?.let {
            (it.view as CardTopUpFragment?)?.showDefaultError()
            (it.interactor as ServiceClientHolder?)?.let { interactor ->
                ApiClient.instance?.request(
                    (interactor.paymentApi as PaymentMethodApi).getFees(),
                    CallbackAdapter(interactor, 11)
                )
            }
        }

        val card = selectedCard
        val bd = binding
        card?.apply {
            // A card id of -3 gets the Mastercard image and cardNo after three masked groups. No
            // change-card listener is attached in this branch.
            if (cardId == -3L) {
                bd.imgCard.setImageResource(R.drawable.ic_mastercard)

                val layoutParams = bd.imgCard.layoutParams
                val dm = bd.imgCard.context.resources.displayMetrics
                // Converts 24 dp to pixels. At densityDpi 480 the width becomes 24 * 480 / 160 =
                // 72.
                layoutParams.width = (24 * dm.densityDpi) / 160
                bd.txtCardNumber.text = "**** **** **** $cardNo"

            } else {
                // Type codes "0", "1" and "2" pick their own drawables. Any other code, or null,
                // falls back to the default card image.
                val resId = when (selectedCard!!.cardType) {
                    "0" -> R.drawable.ic_basic
                    "1" -> R.drawable.ic_premium
                    "2" -> R.drawable.ic_gold
                    else -> R.drawable.ic_default_card
                }
                bd.imgCard.setImageResource(resId)
                // Shows only the last four characters, so "4111111111111111" gives "1111". cardNo
                // must be non-null and at least four characters long, or this line throws.
                bd.txtCardNumber.text = String.format(getString(R.string.description_credit_card),
                        selectedCard!!.cardNo!!.substring(selectedCard!!.cardNo!!.length - 4))
                bd.txtChangeCard.setOnClickListener(VccClickListener(this@CardTopUpFragment, 0))
            }
        }

        bd.btnTopUp.let {
            // The debounced listener hands the click to ActionDispatcher as action 13 on this
            // fragment.
            it.setDebouncedClickListener(ActionDispatcher(this@CardTopUpFragment, 13))
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and shows amountCents as a currency amount.
     * Dismissing it runs DismissHandler kind 0, which posts TOP_UP_CONFIG_REQUEST to the parent
     * fragment manager.
     */
    fun showAmountDialog() {
        val bd = ItemRowBinding.inflate(LayoutInflater.from(requireContext()))
        bd.caption.setText(R.string.label_amount)
        val amount = amountCents.toFloat()
        // Whole dollar amounts are shown without decimals
        val decimals = if (amount % 100f == 0f) 0 else 2
        // With 5000 cents, 5000 % 100 is 0, so 50.0 is formatted with zero decimals. 5050 cents
        // would give 50.5 with two decimals. The first $ in the template is a literal dollar sign.
        bd.label.text = String.format(
            Locale.getDefault(),
            getString(R.string.amount_tne),
            "$${formatNumber(',', '.', decimalPattern(3, decimals, decimals), amount / 100f)}"
        )

        AlertDialog.Builder(requireContext())
            .apply {
                run {
                    setView(bd.root)
                    setCancelable(false)
                    setOnDismissListener(DismissHandler(this@CardTopUpFragment, 0))
                }
            }
            .create()
            .apply {
                val back = ColorDrawable(Color.TRANSPARENT)
                // The transparent background, inset by insets_xl on every side, leaves a margin
                // around the dialog content.
                val inset = InsetDrawable(back, resources.getDimensionPixelSize(R.dimen.insets_xl))
                window?.setBackgroundDrawable(inset)
                show()
            }
            .also { dialog ->
                amountDialog = dialog
                // The dialog is kept in amountDialog so onDestroy can dismiss it. The image click
                // is bound to DialogButtonClickListener kind 2 for this same dialog.
                bd.image.setOnClickListener(DialogButtonClickListener(dialog, 2))
            }
    }

    /**
     * Temporary cards go through the presenter, with empty strings as the last two arguments.
     * Other cards send a TopUpRequest through the card API, and its answer comes back via
     * HolderCallback kind 9.
     */
    fun submitTopUp() {
        if (selectedCard?.cardId == -3L) {
            presenter?.topUpTemporaryCard(amountCents, "", "")
        } else {
            presenter?.let {
                // toInt keeps only the low 32 bits of the Long id, so an id outside the Int range
                // wraps around.
                selectedCard!!.cardId.toInt().also { id ->
                    (it.view as CardTopUpFragment?)?.showDefaultError()
                    (it.interactor as ServiceClientHolder?)?.let { interactor ->
                        val request = TopUpRequest(id, amountCents)
                        ApiClient.instance?.request(
                            (interactor.cardApi as VccApi).topUp(request),
                            NotificationPayload(interactor, 9)
                        )
                    }
                }
            }
        }
    }
}
