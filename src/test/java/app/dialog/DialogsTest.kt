/*
 * Robolectric tests of three dialog fragments shown from MainActivity: a confirm sheet, an
 * error-code dialog, and an error dialog requested while the activity is paused. The fragments
 * receive their texts under argument keys that begin with a dot and are shown through the
 * activity's fragment manager. The main looper is idled after each show, click or dismiss, so
 * queued fragment transactions run before bindings and fragment lists are read.
 */
package app.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    @get:org.junit.Rule
    val uncaught = app.start.UncaughtCheck()

    /**
     * Lazy, so the activity is built and set up only when a test first touches it, after the
     * UncaughtCheck rule is in place.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    /**
     * A getter, not a stored value, so it reads the controller's activity on each use.
     */
    private val activity get() = controller.get()

    /** The confirm sheet shows its texts and tells its listener which button was tapped. */
    @Test
    fun confirmSheetCallsItsListenerForEachButton() {
        val calls = mutableListOf<String>()
        // Each button gets a fresh sheet, because tapping either button removes the sheet it
        // belongs to.
        for (button in listOf("confirm", "cancel")) {
            val sheet = ConfirmDialogFragment()
            sheet.arguments = Bundle().apply {
                // The keys must match what the fragment reads, including the leading dot.
                putString(".args.textConfirm", "Yes"); putString(".args.textCancel", "No"); putString(".args.message", "Sure?")
            }
            sheet.listener = object : ConfirmListener {
                override fun onConfirm() { calls += "confirm" }
                override fun onCancel() { calls += "cancel" }
            }
            // show only queues the transaction; the idle that follows runs it, so the binding
            // exists for the checks.
            sheet.show(activity.supportFragmentManager, "confirm")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Sure?", sheet.binding.message.text.toString())
            assertEquals("Yes", sheet.binding.confirmButton.text.toString())
            (if (button == "confirm") sheet.binding.confirmButton else sheet.binding.cancelButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The tap must both reach the listener and remove the sheet.
            assertFalse(sheet.isAdded)
        }
        assertEquals(listOf("confirm", "cancel"), calls)
    }

    /** The error-code dialog shows the code line only when a code is given. */
    @Test
    fun errorCodeLineShowsOnlyWithACode() {
        for (code in listOf("E42", null)) {
            val dialog = ErrorCodeDialogFragment()
            // With code null, putString stores a null value under the key; that is the case where
            // the code line must be hidden.
            dialog.arguments = Bundle().apply { putString(".args.ARG_ERROR_CODE", code); putString(".args.ARG_DESCRIPTION", "Failed") }
            dialog.show(activity.supportFragmentManager, "code")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Failed", dialog.binding.descriptionText.text.toString())
            // A missing code must give GONE, not INVISIBLE.
            assertEquals(if (code == null) View.GONE else View.VISIBLE, dialog.binding.errorCodeText.visibility)
            // Dismissed and idled, so the next pass's dialog is the only one shown.
            dialog.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A dialog asked for while the screen is paused waits and shows on resume. */
    @Test
    fun errorDialogWhilePausedShowsOnResume() {
        controller.pause()
        activity.showErrorDialog("T", "Later", null, null)
        shadowOf(Looper.getMainLooper()).idle()
        // While paused, the fragment manager holds nothing under the InfoDialogFragment tag.
        assertNull(activity.supportFragmentManager.findFragmentByTag("InfoDialogFragment"))

        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        // singleOrNull gives null for zero or several matches, so exactly one ImageDialogFragment
        // must exist after resume.
        assertNotNull(activity.supportFragmentManager.fragments.filterIsInstance<ImageDialogFragment>().singleOrNull())
    }
}
