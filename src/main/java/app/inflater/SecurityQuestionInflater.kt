package app.inflater

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.FragmentSecurityQuestionBinding

/**
 * Binding factory of the security-question screen (VccSignInFragment mode 1), in the
 * (inflater, parent, attach) shape the fragment takes.
 */
class SecurityQuestionInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSecurityQuestionBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSecurityQuestionBinding {
        return FragmentSecurityQuestionBinding.inflate(inflater, parent, attachToParent)
    }

    companion object {
        @JvmField
        val INSTANCE = SecurityQuestionInflater()
    }
}
