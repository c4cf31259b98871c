/*
 * Adapts FragmentAddCreditCardBinding.inflate to a function type, so this one object can be passed
 * wherever a binding factory is expected.
 */
package app.cardpayment

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentAddCreditCardBinding

object AddCreditCardInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentAddCreditCardBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentAddCreditCardBinding {
        return FragmentAddCreditCardBinding.inflate(p1, p2, p3)
    }

}
