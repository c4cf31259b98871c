/*
 * Adapts DialogButtonsBinding.inflate to the function type the base login fragment takes, so the
 * welcome screen can pass this object as its inflater.
 */
package app.ui.nextgen

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DialogButtonsBinding

object NextgenWelcomeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogButtonsBinding {
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): DialogButtonsBinding {
    return DialogButtonsBinding.inflate(inflater, parent, attachToParent)
  }
}
