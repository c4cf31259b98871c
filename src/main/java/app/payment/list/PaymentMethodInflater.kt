package app.payment.list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.RadioItemBinding

/**
 * Inflates the same binding as PaymentMethodEditInflater, so either one works for adapters that
 * cast to RadioItemBinding.
 */
class PaymentMethodInflater: (LayoutInflater, ViewGroup?, Boolean) -> RadioItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RadioItemBinding {
        return RadioItemBinding.inflate(
            layoutInflater,
            parent,
            attachToParent
        )
    }

    companion object {
        val INFLATOR = PaymentMethodInflater()
    }
}
