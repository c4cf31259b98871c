/*
 * Adapts EmptyViewBinding.inflate to a three-argument function, so that a view-binding fragment
 * can take it as its inflater.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.EmptyViewBinding

object FragmentBlankBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, EmptyViewBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): EmptyViewBinding {
        return EmptyViewBinding.inflate(p1, p2, p3)
    }
}
