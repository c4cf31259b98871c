/*
 * Lets the user pick a funding card and a threshold amount and submit them. onCreate reads the
 * container id from the arguments and registers for card-submit results. Each onSofUpdated call
 * either asks once for the wallet when the stored user is at stage 5, or binds the card view at
 * once; it then loads fees, fills the card picker and the threshold radio group, and wires the
 * submit button. onWalletInfo reuses the card list saved in thresholdList, stores the wallet's
 * threshold in lastActionTime and checks the matching radio option, so velvoVoRequested and
 * thresholdList carry state from one callback to the next.
 */
package app.payment.fragments

import app.callbacks.ClickHandler
import app.ui.dispatch.ActionDispatcher
import app.nfp.interactor.InteractorCallback
import app.nfp.interactor.NfpInteractor
import app.binding.ElmeLinEditBinding
import app.binding.ItemRowBinding
import com.renretia.unified.nets.utils.NfpAction
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager as TgnPlugin
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import api.client.ApiClient
import api.client.VccApi
import java.util.ArrayList
import java.util.Locale
import com.renretia.unified.nets.setDebouncedClickListener

class ElmeLinEditFragment :
    SofConfigBaseFragment<ElmeLinEditBinding>(
        ElmeLinEditInflater
    ) {

    var nfpAction: NfpAction? = null

    /**
     * Set to true before the wallet request goes out, so a second onSofUpdated at stage 5 takes
     * the else branch and binds the card view instead of requesting again.
     */
    var velvoVoRequested = false
    /**
     * Holds the cards list as it was at the last onSofUpdated, so onWalletInfo can match the
     * wallet against it.
     */
    var thresholdList: ArrayList<CCSOFResponse>? = null

    /** The fee info popup of the info icon, built on its first tap (ClickHandler kind 9). */
    var feeInfoPopup: app.base.fragment.CustomPopup? = null

    override fun getLayoutResId(): Int = R.layout.fragment_auto_topup_edit

    @StringRes
    override fun getTitleResId(): Int? = R.string.auto_topup_title

    override fun getToolbar(): Toolbar? = binding.toolbar

    override fun onRelease() {
        // The picked card is copied into the presenter before the picker dialog closes and the
        // card view is rebound, so bindCardView shows the new choice; the !! throws if cardAdapter
        // is null.
        presenter?.selectedCard = cardAdapter!!.getSelectedCard()
        dialog?.dismiss()
        bindCardView(binding.ivCardIcon, binding.tvCardNumber)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        // With this as lifecycle owner, results posted under this key on the parent manager reach
        // onSubmitDialogResultReceived only while this fragment is at least started, and the
        // listener is dropped when it is destroyed.
        this.parentFragmentManager.setFragmentResultListener("CARD_SUBMIT_REQUEST_KEY", this) { _, resultMap ->
            onSubmitDialogResultReceived(resultMap)
        }
    }

    override fun initPresenter() {
        // Missing key gives 0; null arguments leave selectedId null.
        selectedId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
    }

    override fun showCardInfoDialog() {
        val binding = ItemRowBinding.inflate(LayoutInflater.from(requireContext()))
        (binding.tvTitle as CustomTextView).setText(R.string.alert_secondary_card_wallet_title)
        val card = presenter?.selectedCard as CCSOFResponse?
        // Last four digits of the selected card number
        val card2 = card!!.cardNo!!.substring(card.cardNo!!.length - 4)
        val message = String.format(Locale.getDefault(), getString(R.string.alert_secondary_card_wallet_message), card2)
        (binding.tvMessage as CustomTextView).setText(message)
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.llContainer as LinearLayout)
        // Back presses and outside taps do not close the dialog, so the close icon is the only way
        // out.
        builder.setCancelable(false)
        builder.setOnDismissListener(DialogInterface.OnDismissListener { })
        val dialog = builder.create()

        // A transparent background inset by the compact margin on every side keeps the dialog
        // content off the screen edges.
        val inset = InsetDrawable(
            ColorDrawable(Color.TRANSPARENT),
            resources.getDimensionPixelSize(R.dimen.margin_compact_xsmall)
        )
        dialog.window?.setBackgroundDrawable(inset)
        dialog.show()
        (binding.ivClose as ImageView).setOnClickListener {
            dialog.dismiss()
        }

    }

    override fun setupViews() {
        val waivedCards = (presenter?.feesInfo as FeesInfo?)?.vcc?.waivedCards
        val waivedCardsText = if (waivedCards != null)
            // Drops every case-insensitive occurrence of that fixed line; no waived cards gives an
            // empty string in the message.
            waivedCards.replace("NETS Bank Cards\n", "", true) else ""
        val message = getString(R.string.vcc_fee_waived, waivedCardsText)
        binding.tvVirtualCardDesc.setText(message)
        binding.ivVirtualCard.setOnClickListener(ClickHandler(this, 9))
    }

    override fun onSofUpdated() {
        val wallet = TgnPlugin.instance?.vccUser
        // At setup stage 5 the wallet is requested once before the card view is bound
        if (wallet != null && wallet.velvoVoStage == 5 &&
            !velvoVoRequested
        ) {
            velvoVoRequested = true
            val presenter = presenter
            if (presenter != null) {
                presenter.view?.showDefaultError()
                val interactor = presenter.interactor as NfpInteractor?
                if (interactor != null) {
                    // The wallet is fetched through the interactor's VccApi, and the reply goes to
                    // an InteractorCallback of kind 1.
                    ApiClient.instance?.request(
                        (interactor.vccApi as VccApi).viewWallet(),
                        InteractorCallback(interactor, 1)
                    )
                }
            }
        } else {
            bindCardView(binding.ivCardIcon, binding.tvCardNumber)
        }

        presenter?.loadFees()
        thresholdList = cards
        showCardPicker(binding.tvChangeCard, cards)

        populateAmountOptions(binding.rgThreshold)
        binding.btSubmit.setDebouncedClickListener(ActionDispatcher(this, 21))
    }

    override fun onWalletInfo(walletInfo: ViewWalletReponse) {
        // selectMatchingCard runs first so the following bindCardView shows the card it picks.
        thresholdList?.let { selectMatchingCard(it) }
        lastActionTime = walletInfo.thresholdAmount
        bindCardView(binding.ivCardIcon, binding.tvCardNumber)
        val rgThreshold = binding.rgThreshold
        val threshold = lastActionTime
        val childCount = rgThreshold.childCount
        // Checks the first option whose tag equals the wallet's threshold amount
        for (i in 0..childCount) {
            val childAt = rgThreshold.getChildAt(i)
            if (childAt != null) {
                val tag = childAt.tag
                // The == uses equals, so a tag matches only when it has the same type and value as
                // thresholdAmount; for example an Int tag 50 does not match a Double 50.0.
                if (tag != null && tag == threshold) {
                    // The first match wins and the method returns; if no tag matches, the group's
                    // checked state is left as it was.
                    rgThreshold.check(i)
                    return
                }
            }
        }
    }
}
