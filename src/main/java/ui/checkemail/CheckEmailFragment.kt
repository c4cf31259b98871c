/*
 * Shows the check-email screen as a view-binding fragment, built through CheckEmailInflater. The
 * fragment supplies the layout, a title and the toolbar taken from the binding. Once the view
 * exists, it wires the only button to a ClickHandler. The presenter is only held here and cleared
 * on destroy.
 */
package ui.checkemail

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.CheckEmailBinding
import app.callbacks.ClickHandler
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import forgotpassword.PresenterComponent

class CheckEmailFragment() :
    BaseViewBindingFragment<CheckEmailBinding>(CheckEmailInflater) {
    @JvmField
    var presenter: PresenterComponent? = null

    override fun getLayoutResId() = R.layout.fragment_check_email

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun getTitleResId(): Int? = 2131822370

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener(
            ClickHandler(
                this,
                18
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the reference is dropped here. Unlike ForgotPasswordFragment, no onDestroy is
        // called on the presenter first.
        presenter = null
    }
}
