/*
 * Runs the forgot-user-id flow end to end against a scripted backend. The name and mobile form
 * leads to a security-question screen, which is a VccSignInFragment in mode 1. The answer's verify
 * request carries all three values and opens the recovered user id screen. That screen's secondary
 * button returns to the original sign-in screen with the user id filled in. Each step waits for
 * the next fragment to have a view before it touches that fragment's binding.
 */
package app.pelrivia

import android.os.Bundle
import app.binding.UserIdBinding
import app.ui.focus.VccSignInBindingFactory
import app.ui.focus.VccSignInFragment
import clicks.ExistingAccountFragment
import com.renretia.unified.R
import databinding.FragmentSecurityQuestionBinding
import databinding.FragmentVccSigninBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.startMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class ForgotUserIdFlowTest {
    private val backend = Backend()
        .reply("vcc/user/forgetuserid", """{"securityQuestion":{"code":"Q1","content":"Name of your first pet?"}}""")
        .reply("vcc/user/forgetuserid/verify", """{"userId":"janetan88"}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun securityAnswerShowsTheRecoveredUserIdAndSignInTakesItBackToTheSignInScreen() {
        val activity = startMain()
        val fm = activity.supportFragmentManager
        // The sign-in screen opens forgot user id in its own container (VccSignInClickListener, kind 1).
        val signIn = VccSignInFragment(VccSignInBindingFactory::inflate, 0)
        // commitNow attaches signIn at once, so addFragment can stack the form over it.
        fm.beginTransaction().replace(R.id.fragmentContainer, signIn).commitNow()
        val forgot = RaldaViaFragment().apply { arguments = Bundle().apply { putInt("args.ARG_CONTAINER_ID", R.id.fragmentContainer) } }
        signIn.addFragment(fm, R.id.fragmentContainer, forgot)
        waitFor { forgot.view != null }

        forgot.binding.firstInput.setText("Jane Tan")
        forgot.binding.secondInput.setText("91234567")
        forgot.binding.submitButton.performClick()
        // Mode 1 tells the question screen apart from the sign-in screen, which was built with
        // mode 0.
        waitFor { fm.fragments.any { it is VccSignInFragment && it.mode == 1 && it.view != null } }
        val question = fm.fragments.filterIsInstance<VccSignInFragment>().single { it.mode == 1 }
        val questionBinding = question.binding as FragmentSecurityQuestionBinding
        assertEquals("Name of your first pet?", questionBinding.tvQuestion.text.toString())

        questionBinding.edittextAnswer.setText("Rex")
        questionBinding.buttonSubmit.performClick()
        waitFor { fm.fragments.any { it is ExistingAccountFragment && it.view != null } }
        // Bodies are keyed by full path; a missing body becomes empty, so the assertion reports it
        // instead of throwing.
        val verify = backend.bodies["/uvmcapi/rest/vcc/user/forgetuserid/verify"] ?: ""
        assertTrue(verify, verify.contains("Jane Tan") && verify.contains("91234567") && verify.contains("Rex"))
        val shown = fm.fragments.filterIsInstance<ExistingAccountFragment>().single().binding as UserIdBinding
        assertEquals("janetan88", shown.userIdText.text.toString())

        shown.secondaryButton.performClick()
        // Waits until the form, the question screen and the user-id screen are all gone while
        // signIn keeps its view; the next line asserts the removal.
        waitFor { signIn.view != null && fm.fragments.none { it is RaldaViaFragment || it is ExistingAccountFragment || it is VccSignInFragment && it.mode == 1 } }
        assertTrue(fm.fragments.none { it is RaldaViaFragment || it is ExistingAccountFragment || it is VccSignInFragment && it.mode == 1 })
        // The recovered id reaches the sign-in screen's username field.
        assertEquals("janetan88", (signIn.binding as FragmentVccSigninBinding).edittextUsername.text.toString())
    }
}
