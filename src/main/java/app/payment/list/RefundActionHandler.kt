/*
 * Handles the refund screen's clicks, dispatching on the action code it was created with. Action 0
 * builds the refund-methods panel once the card list has loaded, and otherwise opens the card
 * details. Building the panel installs handlers 1, 2 and 3 on the next, back and submit buttons.
 * Action 1 fills the confirmation layout from the adapter's selected card and slides it in, and
 * action 2 slides it out. Any other code submits a refund for the selected card, or shows a toast
 * when data is missing. Actions 1 and 3 depend on the adapter that action 0 creates.
 */
package app.payment.list

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.client.ApiClient
import api.client.NpcCardApi
import app.binding.DetailCardBinding
import app.binding.MainScreenBinding
import app.callbacks5.ResponseCallback
import display.AmountDisplay
import formatting.StringConcat
import text.StringUtils
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.prepaid.termination.CreditCardRefund
import com.renretia.unified.nets.entities.prepaid.termination.RefundToCreditCard
import com.renretia.unified.nets.setDebouncedClickListener

// Click handler of the refund screen; action selects which button it serves.
class RefundActionHandler(
  val fragment: PrepaidRefundFragment,
  val action: Int): (Any?) -> Unit {

  override fun invoke(p: Any?) {
    when(action) {
      1 -> {
        val view = p as View
        val adapter = fragment.cardAdapter
        // With no adapter, cardType is null and falls to the else drawable, as does any type other
        // than "0", "1" or "2".
        val cardType = if (adapter != null) {
          adapter.items[adapter.selectedPosition].cardType
        } else {
          null
        }
        (fragment.requireBinding().refundMethodsPanel.detail as MainScreenBinding).cardTypeImage.setImageResource(
            when (cardType) {
              "0" -> 2131231049
              "1" -> 2131231137
              "2" -> 2131230973
              else -> 2131231009
            }
          )
        // Shows the selected card's number, or an empty string when there is no adapter or the
        // number is null.
        val cardNumberText: TextView =
          (fragment.requireBinding().refundMethodsPanel.detail as MainScreenBinding).cardNumberText as CustomTextView
        var cardNumber = ""
        val selectedAdapter = fragment.cardAdapter
        if (selectedAdapter != null) {
          val cardNo = selectedAdapter.items[selectedAdapter.selectedPosition].cardNo
          if (cardNo != null) {
            cardNumber = cardNo
          }
        }
        cardNumberText.text = cardNumber
        // Nothing is slid out, so the refund-methods list stays under the confirmation layout.
        fragment.showPanels(fragment.requireBinding().refundMethodsPanel.confirmLayout as LinearLayout, null)
      }
      2 -> {
        val view = p as View
        // Only the confirmation layout animates; no panel is slid in.
        fragment.hidePanels(null, fragment.requireBinding().refundMethodsPanel.confirmLayout as LinearLayout)
      }
      0 -> {
        val view = p as View
        val loadState = fragment.loadState
        // When loadState is missing or its state is not 0, control skips to showCardDetails below.
        if (loadState != null && loadState.state == 0) {
          // showDefaultError is called before the panel is built, and dismissProgress is called
          // once the setup is done.
          fragment.showDefaultError()
          // The refund-methods panel slides in from the right while the card list slides out.
          fragment.showPanels(
            fragment.requireBinding().refundMethodsPanel.container as RelativeLayout,
            fragment.requireBinding().cardListPanel.container as RelativeLayout
          )
          val cards = fragment.cards
          if (cards != null) {
            // A new adapter each time action 0 runs resets the selection to whatever the new
            // adapter starts with.
            fragment.cardAdapter = CreditCardRefundAdapter(cards)
          } else {
            // After popping back, the setup below still runs, using whatever cardAdapter already
            // holds.
            fragment.popBackStack()
          }
          (fragment.requireBinding().refundMethodsPanel.recyclerView as RecyclerView).layoutManager =
            LinearLayoutManager(fragment.requireContext())
          (fragment.requireBinding().refundMethodsPanel.recyclerView as RecyclerView).adapter = fragment.cardAdapter
          (fragment.requireBinding().refundMethodsPanel.nextButton as CustomButton).setDebouncedClickListener(RefundActionHandler(fragment, 1))
          ((fragment.requireBinding().refundMethodsPanel.detail as MainScreenBinding).backButton as CustomButton).setDebouncedClickListener(RefundActionHandler(fragment, 2))
          ((fragment.requireBinding().refundMethodsPanel.detail as MainScreenBinding).submitButton as CustomButton).setDebouncedClickListener(RefundActionHandler(fragment, 3))
          (fragment.requireBinding().refundMethodsPanel.confirmLayout as LinearLayout).visibility = View.GONE
          // Resets the card preview for this screen. The header and logo become INVISIBLE and so
          // keep their space. The balance is shown, and the status, label and action views are
          // removed with GONE.
          val cardLayout =
            (fragment.requireBinding().refundMethodsPanel.detail as MainScreenBinding).cardLayout as DetailCardBinding
          (cardLayout.headerLayout as RelativeLayout).visibility = View.INVISIBLE
          cardLayout.balanceLayout.visibility = View.VISIBLE
          cardLayout.statusView.visibility = View.GONE
          cardLayout.labelView.visibility = View.GONE
          cardLayout.actionView.visibility = View.GONE
          (cardLayout.logoImage as AppCompatImageView).visibility = View.INVISIBLE
          val cardBackground: View = cardLayout.cardBackground as ConstraintLayout
          // The background is set only when both colours are present; Color.parseColor throws
          // on a colour it cannot parse.
          val leftColor = fragment.prepaidCardData?.leftColor
          val rightColor = fragment.prepaidCardData?.rightColor
          if (leftColor != null && rightColor != null) {
            cardBackground.background = GradientDrawable(
              GradientDrawable.Orientation.TL_BR,
              intArrayOf(Color.parseColor(leftColor), Color.parseColor(rightColor))
            )
          }
          // Fills the string resource with the last four characters of the card number, or with
          // null when there is no card number.
          cardLayout.cardNumberText.text = fragment.getString(
              2131821410,
              fragment.prepaidCardData?.cardNo?.let { StringUtils.lastChars(4, it) }
            )
          val balance = fragment.prepaidCardData?.balance
          if (balance != null) {
            // Balance is kept in cents; the sign is shown separately from the amount
            val amount = Math.abs(balance) / 100.0f
            // For a balance of -12345, amount is 123.45 and the sign "-" is passed separately. A
            // balance of 0 takes the non-negative branch with an empty sign.
            if (balance >= 0L) {
              AmountDisplay.setAmount(
                "",
                StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 2, 2), amount),
                cardLayout.balanceText
              )
            } else {
              AmountDisplay.setAmount(
                "-",
                StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 2, 2), amount),
                cardLayout.balanceText
              )
            }
          }
          ((fragment.requireBinding().refundMethodsPanel.detail as MainScreenBinding).scrollView as NestedScrollView)
            .visibility = View.GONE
          ((fragment.requireBinding().refundMethodsPanel.detail as MainScreenBinding).contentLayout as RelativeLayout)
            .visibility = View.VISIBLE
          // The panel setup ends here, so the fallthrough to showCardDetails is skipped.
          fragment.dismissProgress()
          return
        }
        // Requires prepaidCardData; !! throws when it is null.
        fragment.presenter?.showCardDetails(fragment.containerId, fragment.prepaidCardData!!, false)
        return
      }
      else -> {
        // Submits the refund to the selected credit card
        val view = p as View
        // Stays null when there is no adapter, which leads to the missing-information toast.
        var refund: CreditCardRefund? = null
        val adapter = fragment.cardAdapter
        if (adapter != null) {
          refund = adapter.items[adapter.selectedPosition]
        }
        val response = fragment.prepaidCardData
        if (response != null) {
          val par = response.par
          // Submission continues only when par is not the empty string and a card is selected.
          if ((par == null || par.length != 0) && refund != null) {
            val refundTxnId = refund.refundTxnId
            // The selected card's refund transaction id must be non-null and non-empty.
            if (refundTxnId != null && refundTxnId.length != 0) {
              val refundPresenter = fragment.presenter
              if (refundPresenter != null) {
                val cardPar: String = fragment.prepaidCardData!!.par
                val txnId = refund.refundTxnId!!
                refundPresenter.view?.showDefaultError()
                val requestHolder = refundPresenter.interactor
                if (requestHolder != null) {
                  // The request pairs the prepaid card's par with the chosen card's refund
                  // transaction id.
                  val request = RefundToCreditCard(cardPar, txnId)
                  val call = (requestHolder.api as NpcCardApi?)?.refundToCreditCard(request)
                  if (call != null) {
                    // The reply goes to a ResponseCallback of kind 4 over the holder. Nothing is
                    // sent when the api slot or ApiClient.instance is null.
                    ApiClient.instance?.request(call, ResponseCallback(requestHolder, 4))
                  }
                }
              }
            } else {
              // Reached when the refund transaction id is missing or empty.
              Toast.makeText(fragment.requireContext(), "Unable to submit, There is missing information", Toast.LENGTH_LONG)
                .show()
            }
          } else {
            // Reached when par is empty or no card is selected.
            Toast.makeText(fragment.requireContext(), "Unable to submit, There is missing information", Toast.LENGTH_LONG)
              .show()
          }
        } else {
          // Reached when there is no card data.
          Toast.makeText(fragment.requireContext(), "Unable to submit, There is missing information", Toast.LENGTH_LONG)
            .show()
        }
      }
    }
  }
}

// The confirmation panel (MainScreenBinding variant 0, bound from refundDetailView) and the card
// preview inside it (DetailCardBinding) under the names this handler uses.
private val MainScreenBinding.cardTypeImage get() = imageView
private val MainScreenBinding.cardNumberText get() = textView
private val MainScreenBinding.backButton get() = leadingView
private val MainScreenBinding.submitButton get() = actionView
private val MainScreenBinding.cardLayout get() = includedPart
private val MainScreenBinding.scrollView get() = contentPart
private val MainScreenBinding.contentLayout get() = containerLayout
private val DetailCardBinding.headerLayout get() = overlay
private val DetailCardBinding.balanceLayout get() = container
private val DetailCardBinding.statusView get() = sixthLabel
private val DetailCardBinding.labelView get() = secondLabel
private val DetailCardBinding.actionView get() = fourthLabel
private val DetailCardBinding.logoImage get() = badge
private val DetailCardBinding.cardBackground get() = cardContainer
private val DetailCardBinding.cardNumberText get() = fifthLabel
private val DetailCardBinding.balanceText get() = firstLabel
