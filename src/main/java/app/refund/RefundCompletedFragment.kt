/*
 * Shows the refund completed screen, whose OK button gets a ClickHandler built with this fragment
 * and code 3, and whose toolbar comes from the binding.
 */
package app.refund

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.RefundCompletedBinding
import app.callbacks.ClickHandler
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R

class RefundCompletedFragment : BaseViewBindingFragment<RefundCompletedBinding>(RefundCompletedInflater.INSTANCE) {
  override fun getLayoutResId() = R.layout.f_refund_completed
  override fun getTitleResId() = R.string.refund_completed
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.btnOk.setOnClickListener(ClickHandler(this, 3))
  }

  override fun getToolbar(): Toolbar? = binding.toolbar
}
