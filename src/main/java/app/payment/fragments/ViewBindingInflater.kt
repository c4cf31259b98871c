package app.payment.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.FragmentElmeLinConfigBinding

/**
 * Stateless inflater for FragmentElmeLinConfigBinding, the binding type that ActionClickListener
 * casts to.
 */
object ViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentElmeLinConfigBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentElmeLinConfigBinding {
        return FragmentElmeLinConfigBinding.inflate(inflater, parent, attachToParent)
    }
}
