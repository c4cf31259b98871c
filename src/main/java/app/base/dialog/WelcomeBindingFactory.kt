/*
 * Exposes the welcome binding's generated inflate as a function object, the form
 * BaseLoginFragment's constructor takes from LoginFragment.
 */
package app.base.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DialogButtonsBinding as NextgenFragmentWelcomeBinding

object WelcomeBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> NextgenFragmentWelcomeBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): NextgenFragmentWelcomeBinding {
      return NextgenFragmentWelcomeBinding.inflate(p1, p2, p3)
    }
}
