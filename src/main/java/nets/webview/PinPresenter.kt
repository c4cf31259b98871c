package nets.webview

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.binding.FragmentAtuActivationCodeBinding
import app.nfc.ui.CompleteProcessFragment
import app.purse.recharge.WatchedTextListener
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Auto top-up activation, first step (purse detail and purse home "activate"): the 6-digit
 * activation code is entered (confirm is enabled only at 6 characters, WatchedTextListener kind 6),
 * then the NFC process screen opens for atu_activate with the code, to tap the card.
 */
class PinPresenter : BaseViewBindingFragment<FragmentAtuActivationCodeBinding>(FragmentAtuActivationCodeBinding::inflate) {
    override fun getTitleResId(): Int? = R.string.step_title_activation

    override fun getLayoutResId(): Int = R.layout.fragment_atu_activation_code

    override fun getToolbar(): Toolbar = getBinding().toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().pinInput.addTextChangedListener(WatchedTextListener(this, 6))
        getBinding().btnConfirm.setDebouncedClickListener {
            val process = CompleteProcessFragment()
            process.arguments = bundleOf("args.ARG_ACTION_TYPE" to "atu_activate")
            process.enteredCardNo = getBinding().pinInput.text.toString()
            replaceFragment(parentFragmentManager, R.id.container, process)
        }
    }
}
