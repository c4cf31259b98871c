/*
 * Handles clicks on the VCC sign-in screen, choosing the action by the mode given when
 * VccSignInFragment attaches it. Mode 0 checks the user name and password, reports any blank
 * field, and otherwise starts an RSA key request through the presenter's SignInInteractor. Mode 1
 * opens RaldaViaFragment, and every other mode opens ForgotPasswordFragment, both added into the
 * container id held in the fragment's selectedValue. The fragment's presenter must be a
 * LocalSerializer, and mode 0 needs the binding to be a FragmentVccSigninBinding.
 */
package app.ui.focus

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import api.client.ApiClient
import api.client.KeyApi
import app.pelrivia.RaldaViaFragment
import app.loader.MultiTaskHandler
import app.ui.callbacks.CallbackDispatcher
import app.util.LocalSerializer
import com.renretia.unified.R
import com.renretia.unified.nets.utils.AppPreferences
import databinding.FragmentVccSigninBinding
import signin.SignInInteractor
import ui.checkemail.ForgotPasswordFragment

class VccSignInClickListener(val fragment: VccSignInFragment, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The button is disabled at once so repeated taps cannot start a second request;
                // it is re-enabled after 400 ms whether validation failed or a request was sent.
                view.isEnabled = false
                val username =
                    (fragment.binding as FragmentVccSigninBinding).edittextUsername.text.toString()
                val password =
                    (fragment.binding as FragmentVccSigninBinding).edittextPassword.text.toString()
                // A field of only whitespace counts as missing; for example, a user name of three
                // spaces with password abc reports only the user name label.
                if (username.isEmpty() || username.isBlank() || password.isEmpty() || password.isBlank()
                ) {
                    val sb = StringBuilder()
                    if (username.isEmpty() || username.isBlank()) {
                        sb.append(fragment.getString(R.string.lbl_username))
                        // The labels are separated by a newline, so when both fields are blank the
                        // message has two lines.
                        sb.append("\n")
                    }
                    if (password.isEmpty() || password.isBlank()) {
                        sb.append(fragment.getString(R.string.lbl_password))
                    }
                    fragment.showErrorDescription(sb.toString())
                } else {
                    val prefs = AppPreferences.getInstance(fragment.requireContext())
                    val userId = prefs.userId
                    val presenter = fragment.presenter as LocalSerializer?
                    if (presenter != null) {
                        (presenter.host as VccSignInFragment?)?.dismissProgress()
                        val interactor = presenter.interactor as SignInInteractor?
                        if (interactor != null) {
                            // Only the RSA key fetch is started here, and a CallbackDispatcher
                            // built with the interactor and kind 22 receives its response. Nothing
                            // is sent when the ApiClient instance, presenter or interactor is
                            // null.
                            ApiClient.instance?.request(
                                (interactor.api as KeyApi).fetchRsaKey(),
                                CallbackDispatcher(interactor, 22)
                            )
                        }
                    }
                }

                // Re-enable the view after a short delay
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(EnableViewRunnable(view, 0), 400)
                return
            }

            1 -> {
                val presenter = fragment.presenter as LocalSerializer?
                presenter?.let { serializer ->
                    val containerId = fragment.selectedValue as Int
                    val host = serializer.router as MultiTaskHandler?
                    host?.let { router ->
                        val op = router.host as VccSignInFragment
                        val fm = op.parentFragmentManager
                        // The container id is passed on under args.ARG_CONTAINER_ID, the same key
                        // VccSignInFragment reads in onCreate.
                        val args = Bundle().apply {
                            putInt("args.ARG_CONTAINER_ID", containerId)
                        }
                        val inner = RaldaViaFragment().apply { arguments = args }
                        op.addFragment(
                            fragmentManager = fm,
                            containerId = containerId,
                            fragment = inner
                        )
                    }
                }
                return
            }

            else -> {
                val presenter = fragment.presenter as LocalSerializer?
                presenter?.let { serializer ->
                    val containerId = fragment.selectedValue as Int
                    val host = serializer.router as MultiTaskHandler?
                    host?.let { router ->
                        val op = router.host as VccSignInFragment
                        // Unlike mode 1, ForgotPasswordFragment is added without arguments.
                        op.addFragment(
                            fragmentManager = op.parentFragmentManager,
                            containerId = containerId,
                            fragment = ForgotPasswordFragment()
                        )
                    }
                }
                return
            }
        }
    }
}
