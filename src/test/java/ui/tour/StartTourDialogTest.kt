/*
 * Shows the start-tour dialog over the main screen with a listener that records which button it
 * was told about. It checks that the confirm button reads "Start tour" and that tapping it reports
 * only the start choice.
 */
package ui.tour

import android.app.Dialog
import android.os.Looper
import callbacks.StartTourListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.startMain

/** The start-tour dialog (no code in the tree opens it) shown over the main screen: its button starts the tour. */
@RunWith(RobolectricTestRunner::class)
class StartTourDialogTest {
    @Test
    fun startTourButtonReadsAsWhatItDoesAndTellsTheListener() {
        // The main screen's own calls get 404 here.
        val backend = Backend().start()
        // The backend is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        try {
            val activity = startMain()
            val chosen = mutableListOf<String>()
            val dialog = StartTourDialog().apply {
                listener = object : StartTourListener {
                    override fun onAddViBtnClicked(dialog: Dialog?) { chosen += "start" }
                    override fun onSkipBtnClicked(dialog: Dialog?) { chosen += "skip" }
                }
            }
            dialog.show(activity.supportFragmentManager, "tour")
            // Idling the main looper lets the dialog's show transaction run, so its binding exists
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("Start tour", dialog.binding.btnOk.text.toString())
            dialog.binding.btnOk.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("start"), chosen)
        } finally {
            backend.stop()
        }
    }
}
