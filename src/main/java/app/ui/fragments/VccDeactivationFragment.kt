/*
 * Lets the user enter a reason and confirm deactivation of a card. Construction builds a
 * SessionHolder linked to this fragment, with an API holder, navigation state and a service
 * callback. onViewCreated disables the confirm button and wires clicks and text changes to handler
 * objects built on this fragment. onDestroy tears the holder down.
 */
package app.ui.fragments

import app.purse.recharge.WatchedTextListener
import navigation.NavStateHolder
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.api.uvmc.UvmcApiHolder
import app.binding.FragmentVccDeactivationReasonBinding
import app.payment.core.MultiplexCallback
import app.session.state.SessionHolder
import app.ui.BaseViewBindingFragment
import app.ui.BaseFragment

class VccDeactivationFragment : BaseViewBindingFragment<FragmentVccDeactivationReasonBinding>(
    VccDeactivationBindingInflater.inflater
) {

    var presenter: SessionHolder? = null

    init {
        // Runs before any view exists. settings casts the fragment to BaseFragment, so the session
        // must already be set, as done on the line above.
        presenter = SessionHolder().apply {
            session = this@VccDeactivationFragment
            profile = UvmcApiHolder(9)
            settings = NavStateHolder(session as BaseFragment, 4)
            profile?.uvmcService = MultiplexCallback(this, 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Confirm starts disabled. Its click handler is variant 0, and the label's is variant 1.
        binding.confirmButton.isEnabled= false
        binding.confirmButton.setOnClickListener(ContainerClickListener(this, 0))
        binding.etReason.addTextChangedListener(WatchedTextListener(this, 9))
        binding.deactivateVccLabel.setOnClickListener(ContainerClickListener(this, 1))
    }

    override fun getLayoutResId(): Int {
        return 2131493069
    }

    override fun getTitleResId(): Int? {
        return 2131822367
    }

    /**
     * Destroys the holder and nulls it so a repeat call is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter= null
    }

    /**
     * Reads binding, so it is valid only while the view exists.
     */
    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }
}
