/*
 * Inflates the binding with the host activity's inflater when the dialog is created, and exposes
 * it as a nullable getBinding() or a throwing binding property. DialogFragment's default
 * onCreateDialog still builds the dialog.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingDialogFragment<VB : ViewBinding>(private val inflateMethod: (LayoutInflater) -> VB) : DialogFragment() {
    private var _binding: VB? = null

    /** Throws if read before onCreateDialog or when the fragment had no activity there. */
    val binding: VB @JvmName("bindingValue") get() = _binding!!
    fun getBinding(): VB? = _binding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity attached, _binding keeps its earlier value, which may be null.
        activity?.let {
            val layoutInflater = it.layoutInflater
            _binding = inflateMethod(layoutInflater)
        }
        return super.onCreateDialog(savedInstanceState)
    }

}
