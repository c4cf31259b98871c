package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import k3.a_2

/**
 * Binding stays null when the fragment has no activity; the superclass still creates the dialog.
 */
abstract class BaseViewBindingDialogFragment(private val inflateMethod: (LayoutInflater) -> a_2) : DialogFragment() {
    var binding: a_2? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val layoutInflater = it.layoutInflater
            binding = inflateMethod(layoutInflater)
        }
        return super.onCreateDialog(savedInstanceState)
    }

}
