package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentBlankBinding

/**
 * The base fragment calls this to inflate the blank layout binding.
 */
object FragmentBlankBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentBlankBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentBlankBinding {
        return FragmentBlankBinding.inflate(p1, p2, p3)
    }
}
