/*
 * Shows the auto top-up promotion dialog on a fresh FragmentActivity, with a recording listener as
 * its presenter. Each test clicks one control, idles the main looper, and checks which listener
 * calls were made and whether the dialog went away. show sets arguments and presenter before
 * calling show(), so both are in place when the dialog is created.
 */
package promotion

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The auto top-up promotion dialog shows the pushed description and tells its presenter which button was used. */
@RunWith(RobolectricTestRunner::class)
class PrepaidAtuPromotionDialogTest {
    /**
     * Records callbacks in the order they arrive, so a test can assert both which callback ran and
     * that no other did.
     */
    private class Recorder : PrepaidAtuPromotionListener {
        val calls = ArrayList<String>()
        override fun onConfirm() { calls.add("confirm") }
        override fun onDismiss() { calls.add("dismiss") }
    }

    private fun show(description: String, recorder: Recorder): PrepaidAtuPromotionDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As BroadcastDispatcher kind 4 shows it for push event 20300.
        val dialog = PrepaidAtuPromotionDialog().apply {
            arguments = Bundle().apply { putString(".args.ARG_DESCRIPTION", description) }
            presenter = recorder
            show(activity.supportFragmentManager, PrepaidAtuPromotionDialog::class.java.simpleName)
        }
        // Idling runs the pending show transaction, so getBinding() is non-null when callers read
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun pushedDescriptionIsShownAndActionButtonConfirms() {
        val recorder = Recorder()
        val dialog = show("Top up automatically when low", recorder)

        assertEquals("Top up automatically when low", dialog.getBinding()!!.descriptionText.text.toString())
        dialog.getBinding()!!.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("confirm"), recorder.calls)
        // isAdded being false shows that the action button removed the dialog as well as notifying
        // the presenter.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun secondaryTextDeclinesAndCloseOnlyCloses() {
        val declined = Recorder()
        // An empty description is enough here, because only the secondary text's callback is
        // checked.
        val first = show("", declined)
        first.getBinding()!!.secondaryActionText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dismiss"), declined.calls)

        val closed = Recorder()
        val second = show("x", closed)
        second.getBinding()!!.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Close calls neither onConfirm nor onDismiss, yet the dialog stops showing.
        assertEquals(emptyList<String>(), closed.calls)
        assertFalse(second.dialog?.isShowing ?: false)
    }
}
