package app.ui.nextgen

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renretia.unified.databinding.NextgenFragmentWelcomeBinding

/**
 * Hands off to the generated inflate so it fits the inflater function type the base fragment
 * takes.
 */
object NextgenWelcomeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> NextgenFragmentWelcomeBinding {
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): NextgenFragmentWelcomeBinding {
    return NextgenFragmentWelcomeBinding.inflate(inflater, parent, attachToParent)
  }
}
