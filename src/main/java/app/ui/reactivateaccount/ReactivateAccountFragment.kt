/*
 * Fragment for reactivating an account. Its construction builds a ReactivateAccountPresenter and
 * gives it this fragment as its view, plus a ViewBuilder holding a KillSwitchApi service and two
 * callback objects built around that presenter. onViewCreated sets each button's initial enabled
 * state and attaches debounced click listeners and text watchers, using index 0 for the account
 * pair and 1 for the code pair. It then focuses the account field and shows the keyboard.
 * onDestroy tells the presenter to clean up and then drops it.
 */
package app.ui.reactivateaccount

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import api.client.HttpClients
import api.client.KillSwitchApi
import api.client.ServiceFactory
import app.binding.FragmentReactivateAccountBinding
import app.ui.BaseViewBindingFragment
import app.ui.screens.CallbackAdapter
import app.ui3.ResponseHandler
import builder.ViewBuilder
import com.renretia.unified.nets.R
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import okhttp3.OkHttpClient
import prepaid.limits.MultiHandler
import presenter.ReactivateAccountPresenter
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * The inflater object is handed to the base class, which provides the binding used throughout.
 */
class ReactivateAccountFragment : BaseViewBindingFragment<FragmentReactivateAccountBinding>(ReactivateAccountBindingInflater) {

    /**
     * Nullable because onDestroy clears it.
     */
    @JvmField var presenter: ReactivateAccountPresenter? = null
    @JvmField var lastInput = ""
    /**
     * Minimum trimmed length of the code input before codeButton is enabled.
     */
    @JvmField val minLength = 6

    /**
     * Runs at construction, before any view or binding exists, so the presenter is given this
     * fragment as its view ahead of onViewCreated.
     */
    init {
        val presenter = ReactivateAccountPresenter()
        presenter.view = this

        val providers = ViewBuilder(20, false)
        // Reads the shared HTTP client before the service is created
        val okHttpClient: OkHttpClient = HttpClients.httpClient
        // The service is created from the KillSwitchApi interface with a fixed base address and
        // null as its second argument.
        providers.api = ServiceFactory.createService(KillSwitchApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as KillSwitchApi
        presenter.api = providers
        // Both callback objects are constructed around the same presenter that providers is given
        // to.
        providers.paymentService = CallbackAdapter(presenter, 17)
        providers.refundService = ResponseHandler(presenter, 12)

        this.presenter = presenter
    }

    /**
     * Same layout id that ReactivateAccountBindingInflater inflates.
     */
    override fun getLayoutResId(): Int {
        return 2131493048
    }

    /**
     * Back while the overlay shows (MainActivity): the overlay slides down and goes, and the
     * content, which MainActivity slid away when it showed the overlay, comes back.
     */
    fun hideOverlay() {
        val slideDown = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down_dialog)
        slideDown.setAnimationListener(HideOnAnimationEndListener(binding.overlayView, 0))
        binding.contentLayout.visibility = View.VISIBLE
        binding.overlayView.startAnimation(slideDown)
        binding.contentLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up_dialog))
    }

    /** Leaves the screen once reactivation has succeeded (the success dialog's back action). */
    fun goBack() {
        parentFragmentManager.popBackStack()
    }

    override fun getTitleResId(): Int? {
        return 2131821857
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    /**
     * super.onDestroy runs first; then the presenter cleans up and is dropped so the fragment no
     * longer refers to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val accountText = binding.accountInput.text

        // Set once here from the current text, because the text watchers attached below react only
        // to later edits. Text of only spaces, such as "  ", trims to length 0 and leaves
        // accountButton disabled.
        binding.accountButton.isEnabled = accountText.toString().trim().length > 0
        // With minLength 6, "12345" (length 5) leaves codeButton disabled, while "123456" enables
        // it.
        binding.codeButton.isEnabled = binding.codeInput.text.toString().trim().length >= minLength

        // Index 0 goes with the account button and 1 with the code button, for both the click
        // listeners and the text watchers.
        binding.accountButton.setDebouncedClickListener(ValidateClickListener(this, 0))
        binding.codeButton.setDebouncedClickListener(ValidateClickListener(this, 1))

        binding.accountInput.addTextChangedListener(ButtonEnablingTextWatcher(this, 0))
        binding.codeInput.addTextChangedListener(ButtonEnablingTextWatcher(this, 1))

        // The account field receives focus, and the keyboard request below targets that same view.
        binding.accountInput.requestFocus()

        // getActivity() is null when the fragment is not attached, in which case the keyboard is
        // not shown.
        getActivity()?.let { activity ->
            val window = activity.window
            val pinView = binding.accountInput

            // The compat controller picks the implementation for the running API level.
            val keyboardController = WindowInsetsControllerCompat(window, pinView)

            // Requests that the ime inset type become visible, which shows the soft keyboard for
            // pinView.
            keyboardController.show(WindowInsetsCompat.Type.ime())
        }
    }
}
