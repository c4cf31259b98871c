/*
 * Shows InsufficientBalanceDialog inside a freshly started host activity, with a virtual-card flag
 * in its arguments and a listener that records each callback by name. Each test then clicks one
 * button and checks which callbacks were recorded, in order, and whether the dialog is still
 * showing.
 */
package dialogs

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import testhost.MainHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InsufficientBalanceDialogTest {
    /**
     * Callback names in the order they arrived. JUnit 4 builds a new test object for each test, so
     * every test starts with an empty list.
     */
    private val heard = mutableListOf<String>()
    private val actions = object : DialogActions {
        override fun onConfirm() { heard += "confirm" }
        override fun onCancel() { heard += "cancel" }
        override fun close() { heard += "close" }
    }

    private fun show(virtualCard: Boolean): InsufficientBalanceDialog {
        val activity = MainHost.start()
        val dialog = InsufficientBalanceDialog().apply {
            // The dialog reads the flag under this exact key. The second test expects true to hide
            // the confirm button.
            arguments = bundleOf("args.ARGS_VIRTUAL_CARD" to virtualCard)
            listener = actions
        }
        dialog.showIfNotShowing(activity.supportFragmentManager, "insufficient")
        // Runs the queued fragment transaction so the dialog and its binding exist before the test
        // touches them.
        shadowOf(Looper.getMainLooper()).idle()
        // Moves the simulated clock 5 seconds past the moment the dialog appeared, before any
        // button is clicked.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        return dialog
    }

    @Test
    fun topUpButtonTellsTheListenerAndClosesTheDialog() {
        val dialog = show(virtualCard = false)
        assertTrue(dialog.isShowingDialog())

        dialog.binding!!.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one entry: confirm is reported once, and closing the dialog does not add a
        // "close" callback.
        assertEquals(listOf("confirm"), heard)
        assertFalse(dialog.isShowingDialog())
    }

    @Test
    fun virtualCardHidesTopUpAndCancelStillReportsCancel() {
        val dialog = show(virtualCard = true)

        assertEquals(View.GONE, dialog.binding!!.confirmButton.visibility)
        dialog.binding!!.cancelButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Cancel is reported even though the confirm button is gone, and it is the only callback
        // recorded.
        assertEquals(listOf("cancel"), heard)
    }
}
