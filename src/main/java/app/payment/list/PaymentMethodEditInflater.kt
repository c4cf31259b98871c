/*
 * A function object that inflates RadioItemBinding; its single INFLATOR instance is what
 * CreditCardRefundAdapter passes to its base adapter.
 */
package app.payment.list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.RadioItemBinding

class PaymentMethodEditInflater: (LayoutInflater, ViewGroup?, Boolean) -> RadioItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RadioItemBinding {
        return RadioItemBinding.inflate(
            layoutInflater,
            parent,
            attachToParent
        )
    }

    companion object {
        val INFLATOR = PaymentMethodEditInflater()
    }
}
