package app.payment.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.SubmitBinding

/**
 * Stateless inflater for SubmitBinding, the binding type that ActionClickListener
 * casts to.
 */
object ViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SubmitBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubmitBinding {
        return SubmitBinding.inflate(inflater, parent, attachToParent)
    }
}
