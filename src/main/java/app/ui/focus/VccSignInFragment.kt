/*
 * Runs two screens of the VCC flow in one fragment class, selected by mode: mode 0 is the sign-in
 * form, and any other mode is the security question screen for a forgotten user name. The mode
 * picks the layout, title, toolbar, argument parsing, listeners and cleanup. The binding is cast
 * to FragmentVccSigninBinding or FragmentSecurityQuestionBinding to match the mode, so the create
 * function passed in must inflate the matching layout. presenter, dialog and selectedValue are
 * untyped holders cast per mode: the presenter is a LocalSerializer or a RaldaViaRequest, and
 * selectedValue is a container id or a VccSecurityQuestion.
 */
package app.ui.focus

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import raldavia.RaldaViaRequest
import app.pelrivia.RaldaViaFragment
import app.ui.BaseViewBindingFragment
import app.ui.Destroyable
import app.util.LocalSerializer
import com.renretia.unified.R
import com.renretia.unified.nets.entities.user.VccSecurityQuestion
import databinding.FragmentSecurityQuestionBinding
import databinding.FragmentVccSigninBinding
import handlers.SubmitClickHandler
import watchers.SecurityAnswerWatcher
import com.renretia.unified.nets.setDebouncedClickListener
import com.renretia.unified.nets.modules.vcc.raldavia.IUserIdFoundListener

/**
 * create must produce the binding the mode expects; for example, mode 0 with a security question
 * binding fails at the first binding cast.
 */
class VccSignInFragment(create: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, val mode: Int) :
    BaseViewBindingFragment<ViewBinding>(
        create
    ), IUserIdFoundListener {

    /**
     * In mode 0 this is the container id from the arguments, read by VccSignInClickListener; in
     * other modes it is the VccSecurityQuestion shown on screen.
     */
    var selectedValue: Any? = null
    /**
     * This class assigns it only null, in onDestroy; every use casts it and skips its work when it
     * is null.
     */
    var presenter: Destroyable? = null
    /**
     * Holds the forgot-user-id screen used by onUserIdFound and closeFlow; onDestroy clears it.
     */
    var dialog: Any? = null

    override fun getLayoutResId(): Int = when (mode) {
        0 -> R.layout.fragment_vcc_signin
        else -> R.layout.fragment_security_question
    }


    override fun getTitleResId(): Int? = when (mode) {
        0 -> R.string.lbl_login
        else -> R.string.lbl_forgot_username
    }


    override fun getToolbar(): Toolbar? = when (mode) {
        0 -> (binding as FragmentVccSigninBinding).toolbar
        else -> (binding as FragmentSecurityQuestionBinding).toolbar
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                // With no arguments, selectedValue stays null; with arguments but no key, it
                // becomes 0.
                selectedValue = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
            }

            else -> {
                // presenter is read right after super.onCreate, so it must already be a
                // RaldaViaRequest for the container id, name and number to be copied; if it is
                // null, only the question is stored.
                super.onCreate(savedInstanceState)
                (presenter as RaldaViaRequest?)?.also { p ->
                    p.containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
                    p.fullName = arguments?.getString("args.ARG_FULL_NAME")
                    p.mobileNumber = arguments?.getString("args.ARG_MOBILE_NUMBER")
                }
                selectedValue = arguments?.getParcelable<VccSecurityQuestion>("args.ARG_SECURITY_QUESTION")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onViewCreated(view, savedInstanceState)
                val b = binding as FragmentVccSigninBinding
                val fontPath = getString(R.string.roboto_regular)
                b.edittextPassword.typeface = Typeface.createFromAsset(requireContext().assets, fontPath)
                // Each view gets its own listener, whose mode picks the action: 0 signs in, 1
                // opens forgot user id, 2 opens forgot password.
                b.buttonNext.setOnClickListener(VccSignInClickListener(this, 0))
                b.tvForgotUsername.setOnClickListener(VccSignInClickListener(this, 1))
                b.tvForgotPassword.setOnClickListener(VccSignInClickListener(this, 2))
                // The user id recovered by forgot user id (RaldaViaFragment) fills the user name.
                parentFragmentManager.setFragmentResultListener("args.ARG_USER_ID", viewLifecycleOwner) { _, result ->
                    (binding as FragmentVccSigninBinding).edittextUsername.setText(result.getString("args.ARG_USER_ID"))
                }
            }

            else -> {
                super.onViewCreated(view, savedInstanceState)
                val b = binding as FragmentSecurityQuestionBinding
                b.tvQuestion.text = (selectedValue as VccSecurityQuestion?)?.content
                b.edittextAnswer.addTextChangedListener(
                    SecurityAnswerWatcher(this, 17)
                )
                b.buttonSubmit.setDebouncedClickListener(SubmitClickHandler(this, 3))

                // This runs once at start so the button reflects the values already copied into
                // the presenter, before any text is typed.
                updateSubmitState()
            }
        }
    }

    /**
     * Submit is enabled only when name, mobile number and answer are all non-empty, and a null
     * presenter disables it. For example, a name and number from the arguments with no answer yet
     * keep it disabled. Because it casts the binding to FragmentSecurityQuestionBinding, it is
     * usable only outside mode 0.
     */
    fun updateSubmitState() {
        val isNameProvided = !TextUtils.isEmpty((presenter as RaldaViaRequest?)?.fullName)
        val isMobileNumberProvided = !TextUtils.isEmpty((presenter as RaldaViaRequest?)?.mobileNumber)
        val isAnswerProvided = !TextUtils.isEmpty((presenter as RaldaViaRequest?)?.answer)
        (binding as FragmentSecurityQuestionBinding).buttonSubmit.isEnabled =
            isNameProvided && isMobileNumberProvided && isAnswerProvided
    }

    /** Mode 1: the user signs in with the recovered user id; the forgot-user-id screen ([dialog]) is told, the flow closes. */
    override fun onUserIdFound(userId: String) {
        (dialog as IUserIdFoundListener?)?.onUserIdFound(userId)
        closeFlow()
    }

    /**
     * Pops this fragment's back stack, then the forgot-user-id screen's own manager, so both
     * screens leave; with no dialog, only the first pop happens.
     */
    fun closeFlow() {
        parentFragmentManager.popBackStack()
        (dialog as RaldaViaFragment?)?.parentFragmentManager?.popBackStack()
    }

    override fun onDestroy() {
        when (mode) {
            // The presenter is released using the type that matches the mode, then both references
            // are dropped so none outlives the fragment.
            0 -> {
                super.onDestroy()
                (presenter as LocalSerializer?)?.onDestroy()
                presenter = null
                dialog = null
            }

            else -> {
                super.onDestroy()
                (presenter as RaldaViaRequest?)?.onDestroy()
                presenter = null
                dialog = null
            }
        }
    }

}
