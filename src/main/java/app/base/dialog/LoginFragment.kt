/*
 * Login screen built on the welcome binding. BaseLoginFragment.onCreate calls readArguments, which
 * registers a second result listener and reads the container id, dismiss flag, follow-up action
 * and auto-start flag. onViewCreated then creates resultCallback and presenter, links them when a
 * container id is present, wires the clicks and may start the auth flow once. A click opens the
 * sign-in dialog, swaps another login fragment into the container or opens the NFC sheet.
 * finishWithResult either refreshes the home screen inside MainActivity or finishes the host
 * activity with result code 9999.
 */
package app.base.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import app.config.ConfigurationController
import app.dispatch3.ResponseHandler
import androidx.fragment.app.setFragmentResultListener
import app.callbacks.CallbackDispatcher as FragmentResultHandler
import app.ui.BaseFragment
import app.home3.HomeFragment
import app.util2.FragmentResultLauncher
import com.renretia.unified.R
import app.binding.DialogButtonsBinding as NextgenFragmentWelcomeBinding
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import integration.AppHelpers

class LoginFragment 
  : BaseLoginFragment(WelcomeBindingFactory), View.OnClickListener {
   
     var nextAction: String? = null
     var autoStartOblavo = false
     var containerId: Int? = null
     var shouldDismiss: Boolean? = null
  

     override fun getLayoutResId(): Int {
        return 2131493166
    }

    public override fun getTitleResId(): Int? {
        return 2131820596
    }

    public override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.btnOblavo -> {
                showOblavoDialog()
                return
            }
            R.id.btnLogin -> {
                // containerId is null only when the fragment had no arguments, because
                // readArguments turns a missing key into 0; in that case the click is ignored.
                val containerIdValue = containerId
                if (containerIdValue == null) {
                    val flags = AppFlags.enabled
                    return
                }
                // The new fragment receives nextAction, so the follow-up action carries over to
                // it.
                replaceFragmentNoAnim(parentFragmentManager, containerIdValue, AppHelpers.newLoginFragment(2, nextAction, false))
                return
            }
            R.id.messageText -> {
                showNfcDialog()
                return
            }
            else -> return
        }
    }



    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultCallback = ResponseHandler(this,15)
        presenter = FragmentResultLauncher(this)
        val containerIdValue = containerId
        if (containerIdValue != null) {
            val containerIdInt = containerIdValue.toInt()
            val loginViewModel = presenter
            if (loginViewModel != null) {
                val resultCallbackValue = resultCallback
                // resultCallback was assigned just above, so the assertion holds.
                loginViewModel.result = resultCallbackValue!!
                loginViewModel.container = containerIdInt
            }
        }
        val binding = this.binding
        if (binding is NextgenFragmentWelcomeBinding) {
            binding.button.setOnClickListener(this)
            binding.textButton.setOnClickListener(this)
            binding.textView.setOnClickListener(this)
        }
      // Clearing the flag and requiring a null savedInstanceState start the flow at most once. It
      // does not run again when the view is rebuilt from the back stack or the fragment is
      // restored from saved state.
      if (autoStartOblavo && savedInstanceState == null) {
        autoStartOblavo = false
        startAuthFlow()
      }
      
    }

    public override fun readArguments() {
        // This runs after the base class has registered the sign-in sheet's listener, so both
        // result keys are registered before the view exists.
        setFragmentResultListener("CIAM_LOGIN_REQUEST_KEY", FragmentResultHandler(this, 15))
        val args = getArguments()
        // When arguments exist but lack this key, the value is 0, not null.
        containerId = args?.getInt("args.ARG_CONTAINER_ID", 0)
        shouldDismiss = args?.getBoolean("args.ARG_SHOULD_DISMISS", true)
        this.nextAction = args?.getString("args.ARG_NEX_ACTION_AFTER_LOGIN")
        this.autoStartOblavo = args?.getBoolean("args.ARG_AUTO_START_OBLAVO", false) ?: false
        
    }


    override fun onNextClicked() {
        val containerIdValue = containerId
        if (containerIdValue == null) {
            val flags = AppFlags.enabled
            return
        }
        replaceFragmentNoAnim(parentFragmentManager, containerIdValue, AppHelpers.newLoginFragment(6, null, true))
    }

    override fun onOblavoClicked() {
        // An empty result records no last screen in either branch of finishWithResult.
        finishWithResult("")
    }

    override fun openTopupNfp() {
        finishWithResult(BaseFragment.NavigationAction.TOPUP_NFP.toString())
    }

    override fun openTopupNpc() {
        finishWithResult(BaseFragment.NavigationAction.TOPUP_NPC.toString())
    }

    override fun adjustLayoutForHeight() {
        val displayMetrics = DisplayMetrics()
        val activity = getActivity()
        if (activity != null) {
            val windowManager = activity.windowManager
            if (windowManager != null) {
                val defaultDisplay = windowManager.defaultDisplay
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(displayMetrics)
                }
            }
        }
        val heightPixels = displayMetrics.heightPixels
        val flags = AppFlags.enabled
      

        // The icon shrinks only when the display is exactly 1776 pixels tall, to two thirds by
        // integer division; a width of 300 and a height of 100 become 200 and 66.
        if ((heightPixels == 1776)) {
            val binding = this.binding
            if ((binding is NextgenFragmentWelcomeBinding)) {
                val icon = binding.imageView
                if (icon != null) {
                    val lp = icon.getLayoutParams()
                    lp.width = (lp.width * 2) / 3
                    lp.height = (lp.height * 2) / 3
                    icon.setLayoutParams(lp)
                }
            }
        }
    }

    fun finishWithResult(result: String) {
        var act: Activity?
        val intent = Intent(activity, MainActivity::class.java)
        // Inside MainActivity no activity result is set; the intent built above is used only in
        // the other branch.
        if (activity is MainActivity) {
            val current = (activity as MainActivity).currentFragment()
            val flags = AppFlags.enabled
      

            if ((result != "")) {
                (activity as MainActivity).lastScreen = result
            }
            // When home is the current fragment, its state is reset and onResume is called
            // directly to refresh it, instead of popping the back stack.
            if ((current is HomeFragment)) {
                val home = current
                home.presenter.reset()
                val adapterController: ConfigurationController? = home.controller
                if (adapterController != null) {
                    adapterController.callback = null
                }
                home.adapterReady = true
                home.showPendingPrompt()
                home.onResume()
                return
            }
            popBackStack()
            return
        }

     val flags = AppFlags.enabled
      

        act = getActivity()
        if (act != null) {
            act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        if ((result != "")) {
            intent.putExtra(BUNDLE_LAST_SCREEN, result)
            
        }
        act = getActivity()
        // The result is set before finish, so the caller receives code 9999 with the optional
        // BUNDLE_LAST_SCREEN extra.
        act?.setResult(9999, intent)

        act = getActivity()
        act?.finish()


    }

    companion object {
        /** Extra of the result intent (code 9999) naming the screen to return to. */
        const val BUNDLE_LAST_SCREEN = "BUNDLE_LAST_SCREEN"
    }
}
