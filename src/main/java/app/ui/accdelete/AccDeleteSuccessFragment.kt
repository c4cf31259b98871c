/*
 * Shows the account-deletion success screen. The base class inflates it through
 * AccDeleteSuccessBindingInflater, and this fragment supplies the layout, title and toolbar.
 */
package app.ui.accdelete

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.payment.core.MultiplexCallback
import app.ui.BaseViewBindingFragment
import app.util.delegate.StateHolder
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentAccDeleteSuccessBinding

class AccDeleteSuccessFragment : BaseViewBindingFragment<FragmentAccDeleteSuccessBinding>(AccDeleteSuccessBindingInflater) {

    override fun getLayoutResId(): Int = R.layout.fragment_acc_delete_success

    override fun getTitleResId(): Int? = R.string.delete_account_title

    /**
     * Reads binding, so this works only while the view exists.
     */
    override fun getToolbar(): Toolbar = binding.toolbar

    val clickDelegate = StateHolder().apply {
        state = MultiplexCallback(this@AccDeleteSuccessFragment, 10)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Modes 0 and 1 let one listener class tell the primary button from the secondary.
        binding.primaryButton.setOnClickListener(AccDeleteClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(AccDeleteClickListener(this, 1))
    }
}
