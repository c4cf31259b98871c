/*
 * Shows a prepaid card's details, passed in through the fragment arguments, and draws the card as
 * either locked or active depending on its walletStatus. The init block connects a RequestService
 * presenter to an interactor and its two result handlers when the fragment is constructed, before
 * any view exists. onDestroy tears that presenter down. onViewCreated reads the card, fills the
 * card labels, and then calls showLockedCard or showActiveCard. Each of those sets the background,
 * the badge and the status text, and gives the action button a LockCardActionListener with its own
 * mode value. cardData is cleared in onDestroyView, while the presenter stays alive until
 * onDestroy.
 */
package app.prepaid.lockcard

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PrepaidLockCardBinding
import androidx.core.content.ContextCompat
import app.dialog.IconDialogFragment
import formatting.StringConcat
import app.api.prepaid.PrepaidApiHolder as PrepaidInteractor
import app.presenter.RequestService
import app.form.ResultCallback as ResponseHandler
import app.result.ResultHandler
import text.StringUtils
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * The binding is built by PrepaidLockCardInflater.INSTANCE, which throws if the layout is missing
 * any required view.
 */
class PrepaidLockCardFragment : BaseViewBindingFragment<PrepaidLockCardBinding>(PrepaidLockCardInflater.INSTANCE) {

    override fun getLayoutResId(): Int {
        return R.layout.prepaid_lock_card
    }

    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    override fun getTitleResId(): Int? {
        return R.string.title_nsp_lock_card
    }

    /**
     * Set from the arguments in onViewCreated and cleared in onDestroyView; it is null when there
     * are no arguments or the key is absent.
     */
    var cardData: NPCHomeResponse? = null
    var progressDialog: IconDialogFragment? = null
    /**
     * Non-null from construction until onDestroy, which calls its onDestroy and then drops the
     * reference.
     */
    var requestService: RequestService?

    init {
        // The presenter keeps this fragment as its view, so the reference is released in
        // onDestroy.
        val presenter = RequestService()
        presenter.view = this
        val interactor = PrepaidInteractor(11)
        presenter.interactor = interactor
        interactor.callback = ResponseHandler(presenter, 17)
        interactor.extraCallback = ResultHandler(presenter, 21)
        requestService = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        if (requestService != null) {
            requestService!!.onDestroy()
        }
        requestService = null
        // The dialog is dismissed only when the fragment exists, its underlying dialog exists and
        // that dialog is showing; otherwise nothing happens.
        if (progressDialog != null
            && progressDialog!!.dialog != null
            && progressDialog!!.dialog!!.isShowing
        ) {
            progressDialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cardData = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = getArguments()
        cardData = if (arguments != null) arguments.getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA") else null
        // The labels are filled only when a balance is present; with no balance they keep whatever
        // the layout holds.
        val balance = cardData?.balance
        if (balance != null) {
            cardData?.let { response ->
                val amount = balance / 100.0f
                val balanceText = StringConcat.concat(
                    "",
                    StringConcat.formatDecimal(',', '.', StringConcat.decimalPattern(3, 2, 2), amount)
                )
                binding.card.firstLabel.setText(balanceText)
                val cardNumberView: TextView = binding.card.thirdLabel
                val cardNo = response.cardNo
                // The mask is followed by the StringUtils.takeLast(4, ...) part of cardNo.
                cardNumberView.setText(
                    "**** **** **** " + (if (cardNo != null) StringUtils.takeLast(4, cardNo) else null)
                )
                // The expiry label joins the takeFirst(2) and takeLast(2) parts of expDate with a
                // slash.
                binding.card.fourthLabel.setText(
                    StringUtils.takeFirst(2, response.expDate) + "/" + StringUtils.takeLast(2, response.expDate)
                )
                val fifthLabel: TextView = binding.card.fifthLabel
                val lastCardNo = response.cardNo
                // The same takeLast(4) part of cardNo fills the argument of the prefix_nsp_cvv
                // string.
                fifthLabel.setText(
                    getString(
                        R.string.prefix_nsp_cvv,
                        if (lastCardNo != null) StringUtils.takeLast(4, lastCardNo) else null
                    )
                )
            }
        }
        // The literal comes first, so a null cardData or walletStatus simply fails the check and
        // the active look is shown.
        if ("LOCKED" == cardData?.walletStatus) {
            showLockedCard()
            // Returning here stops showActiveCard from overwriting the locked look.
            return
        }
        showActiveCard()
    }

    fun showLockedCard() {
        val container: View = binding.card.cardContainer as ConstraintLayout
        // Both gradient stops use the same color, so a locked card gets a flat grey fill whatever
        // colors cardData carries.
        container.setBackground(GradientDrawable(
            GradientDrawable.Orientation.TL_BR, intArrayOf(
                Color.parseColor("#9d9d9d"),
                Color.parseColor("#9d9d9d")
            ))
        )
        (binding.card.badge as AppCompatImageView)
            .setImageResource(R.drawable.ic_prepaid_locked)
        binding.statusText.setText(getString(R.string.label_nsp_card_locked))
        binding.statusText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.grey
            )
        )
        // The button text and its listener change together: the locked look passes 0 to
        // LockCardActionListener, and the active look passes 1.
        binding.actionButton.setText(getString(R.string.action_nsp_unlock_card))
        (binding.actionButton).setDebouncedClickListener(LockCardActionListener(this, 0))
    }

    fun showActiveCard() {

        val container: View = binding.card.cardContainer as ConstraintLayout
        // When cardData, leftColor or rightColor is null, the background is left as it is. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        val leftColor = cardData?.leftColor
        val rightColor = cardData?.rightColor
        if (leftColor != null && rightColor != null) {
            val colors = intArrayOf(Color.parseColor(leftColor), Color.parseColor(rightColor))
            container.setBackground(GradientDrawable(GradientDrawable.Orientation.TL_BR, colors))
        }
        (binding.card.badge as AppCompatImageView)
            .setImageResource(R.drawable.ic_prepaid_unlocked)
        binding.statusText.setText(getString(R.string.label_nsp_card_active))
        binding.actionButton.setText(getString(R.string.action_nsp_top_up_balance))
        (binding.actionButton).setDebouncedClickListener(LockCardActionListener(this, 1))
    }
}
