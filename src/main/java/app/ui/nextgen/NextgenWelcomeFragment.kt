/*
 * Welcome screen of the login flow. onViewCreated stores a new ResponseHandler in the shared
 * RESULT_CALLBACK and hands it to a FragmentResultLauncher presenter that targets loginContainer.
 * Clicks and base-class callbacks then open a dialog or replace loginContainer's content with a
 * login fragment or a TermsFragment. The TermsFragment paths first reset the session's
 * preferences.
 */
package app.ui.nextgen

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import app.base.dialog.BaseLoginFragment
import app.dispatch3.ResponseHandler
import app.terms2.TermsFragment
import app.ui.BaseFragment
import app.ui.BaseFragment.NavigationAction
import app.util2.FragmentResultLauncher
import com.renretia.unified.R
import app.binding.DialogButtonsBinding
import com.renretia.unified.nets.UserSessionManager
import integration.AppHelpers

class NextgenWelcomeFragment : BaseLoginFragment(NextgenWelcomeBindingInflater), View.OnClickListener {
    companion object {
        /** The result handler of the last welcome screen shown (its presenter's result). */
        @JvmStatic
        var RESULT_CALLBACK: ResponseHandler? = null
    }

    private var ownResultCallback: ResponseHandler? = null

    override fun onDestroyView() {
        // If a newer welcome screen has already replaced RESULT_CALLBACK, its handler stays; only
        // this screen's own handler is cleared.
        if (RESULT_CALLBACK === ownResultCallback) RESULT_CALLBACK = null
        ownResultCallback = null
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int = R.layout.nextgen_fragment_welcome

    override fun getTitleResId(): Int? = R.string.pay_title

    override fun onPopRequested() {
        parentFragmentManager.popBackStack()
    }

    override fun onClick(view: View?) {
        // A null view, or any id other than these three, does nothing.
        when (view?.id) {
            2131296435 -> showOblavoDialog()
            2131297594 -> replaceFragmentNoAnim(
                parentFragmentManager, R.id.loginContainer,
                AppHelpers.newLoginFragment(6, null, false)
            )
            R.id.messageText -> showNfcDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view creation overwrites the shared handler, so the most recently created welcome
        // screen owns it.
        RESULT_CALLBACK = ResponseHandler(this, 15)
        ownResultCallback = RESULT_CALLBACK

        presenter = FragmentResultLauncher(this).also {
            it.result = RESULT_CALLBACK!!
            it.container = R.id.loginContainer
        }

        (binding as DialogButtonsBinding).button.setOnClickListener(this)
        (binding as DialogButtonsBinding).textButton.setOnClickListener(this)
        (binding as DialogButtonsBinding).textView.setOnClickListener(this)
    }

    /**
     * Opens the same login fragment as the second onClick branch, but with the last argument true
     * instead of false.
     */
    override fun onNextClicked() {
        replaceFragmentNoAnim(
            parentFragmentManager, R.id.loginContainer,
            AppHelpers.newLoginFragment(6, null, true) )
    }

    override fun readArguments() {
    }

    override fun onOblavoClicked() {
        UserSessionManager.instance?.preferences?.reset()
        showNextAction("")
    }

    override fun openTopupNfp() {
        UserSessionManager.instance?.preferences?.reset()
        showNextAction(NavigationAction.TOPUP_NFP.toString())
    }

    override fun openTopupNpc() {
        UserSessionManager.instance?.preferences?.reset()
        showNextAction(NavigationAction.TOPUP_NPC.toString())
    }

    override fun adjustLayoutForHeight() {
        val outMetrics = DisplayMetrics()

        activity?.apply {
            @Suppress("DEPRECATION")
            val display: Display? =  windowManager?.defaultDisplay
            display?.getMetrics(outMetrics)
        }

        // The image shrinks only at this one exact height; if activity is null the metrics stay
        // zero and nothing changes.
        if (outMetrics.heightPixels == 1776) {
            val imageParams = (binding as DialogButtonsBinding).imageView.layoutParams

            // Multiplication comes before the truncating division, so a width of 300 becomes 250,
            // and so does 301 (1505 / 6).
            imageParams.width = imageParams.width * 5 / 6
            imageParams.height = imageParams.height * 5 / 6

            (binding as DialogButtonsBinding).imageView.layoutParams = imageParams
        }
    }

    /**
     * onOblavoClicked passes an empty nextAction. The TermsFragment replaces loginContainer's
     * content without a back-stack entry, under request code 16.
     */
    fun showNextAction(nextAction: String) {
        val fragmentManager = parentFragmentManager

        val bundle = Bundle().apply {
            putString("args.ARG_NEXT_ACTION", nextAction)
        }

        val fragment = TermsFragment().apply {
            arguments = bundle
        }

        BaseFragment.replaceFragmentDefault(this, fragmentManager, R.id.loginContainer, fragment, addToBackStack = false, requestCode = 16)
    }
}
