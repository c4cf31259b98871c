/*
 * Checks the blank-field error message on the VCC sign-in screen, with the fragment hosted in the
 * main activity. Each pass of the loop fills the two fields, enables the button and clicks it. It
 * then waits for the single image dialog, records its description argument and dismisses the
 * dialog. At the end, the recorded descriptions are compared with the two field labels.
 */
package app.ui.focus

import app.dialog.ImageDialogFragment
import com.renretia.unified.R
import databinding.FragmentVccSigninBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class VccSignInFragmentTest {
    /** Sign-in with a blank user name or password names each missing field in the error dialog. */
    @Test
    fun blankUserNameOrPasswordIsNamedInTheErrorDialog() {
        val fragment = hostInMain(VccSignInFragment(VccSignInBindingFactory::inflate, 0))
        val binding = fragment.binding as FragmentVccSigninBinding
        val shown = mutableListOf<String?>()
        // The first pair has a name and a space-only password, so only the password should be
        // named; a value of only whitespace counts as blank. The second pair has both fields
        // empty, so both labels should be named.
        for ((user, password) in listOf("jane" to " ", "" to "")) {
            binding.edittextUsername.setText(user)
            binding.edittextPassword.setText(password)
            // The button is enabled directly, so the click reaches the handler whatever the
            // screen's own enabling rule decides for these inputs.
            binding.buttonNext.isEnabled = true
            binding.buttonNext.performClick()
            val fm = fragment.requireActivity().supportFragmentManager
            waitFor { fm.fragments.any { it is ImageDialogFragment } }
            val dialog = fm.fragments.filterIsInstance<ImageDialogFragment>().single()
            shown += dialog.requireArguments().getString(".args.ARG_DESCRIPTION")
            // The dialog is removed synchronously, so on the next pass single() finds only the new
            // dialog.
            dialog.dismissNow()
        }
        val user = fragment.getString(R.string.lbl_username)
        val password = fragment.getString(R.string.lbl_password)
        // Both fields blank gives the user label, a newline, then the password label, in that
        // order.
        assertEquals(listOf(password, user + "\n" + password), shown)
    }
}
