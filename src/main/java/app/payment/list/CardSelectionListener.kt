/*
 * Reacts to a row's radio button being checked, for the same adapters and type codes as
 * CardClickListener, so checking the radio and tapping the row end in the same selection. Only a
 * check acts; unchecking is ignored, which matters because each rebind unchecks every other row.
 */
package app.payment.list

import android.widget.CompoundButton
import app.adapter.PrepaidCardAdapter
import app.ui.BaseViewBindingAdapter
import com.renretia.unified.nets.utils.AppFlags

class CardSelectionListener(
    private val bindingAdapter: BaseViewBindingAdapter,
    private val position: Int,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                if (isChecked) {
                    val creditCardRefundAdapter =
                        bindingAdapter as CreditCardRefundAdapter
                    creditCardRefundAdapter.setSelectedIndex(position)
                    bindingAdapter.notifyDataSetChanged()
                }
            }

            1 -> {
                if (isChecked) {
                    val paymentTypeAdapter = bindingAdapter as PaymentTypeAdapter
                    paymentTypeAdapter.setSelectedIndex(position)
                    paymentTypeAdapter.notifyDataSetChanged()
                }
            }

            else -> {
                if (isChecked) {
                    // The flag is read without affecting the selection
                    AppFlags.IS_PREPAID_SA
                    (bindingAdapter as PrepaidCardAdapter).selectedPosition = position
                    bindingAdapter.notifyDataSetChanged()
                    bindingAdapter.onPick?.invoke(buttonView)
                }
            }
        }

    }
}
