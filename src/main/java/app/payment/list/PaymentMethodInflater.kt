package app.payment.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.PaymentMethodItemLayoutEditBinding

/**
 * Inflates the same binding as PaymentMethodEditInflater, so either one works for adapters that
 * cast to PaymentMethodItemLayoutEditBinding.
 */
class PaymentMethodInflater: (LayoutInflater, ViewGroup?, Boolean) -> PaymentMethodItemLayoutEditBinding {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentMethodItemLayoutEditBinding {
        return PaymentMethodItemLayoutEditBinding.inflate(
            layoutInflater,
            parent,
            attachToParent
        )
    }

    companion object {
        val INFLATOR = PaymentMethodInflater()
    }
}
