package app.payment.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.PaymentMethodItemLayoutEditBinding

/**
 * Shared inflater for the editable payment method row. Pass INFLATOR instead of making new
 * instances.
 */
class PaymentMethodEditInflater: (LayoutInflater, ViewGroup?, Boolean) -> PaymentMethodItemLayoutEditBinding {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentMethodItemLayoutEditBinding {
        return PaymentMethodItemLayoutEditBinding.inflate(
            layoutInflater,
            parent,
            attachToParent
        )
    }

    companion object {
        val INFLATOR = PaymentMethodEditInflater()
    }
}
