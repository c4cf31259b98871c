/*
 * Hosts ExistingAccountFragment in a started MainActivity and checks its two forms. Which form
 * appears follows from what the fragment is built with. Built with
 * ExistingAccountInflater.inflater, it shows the recovered user id and copies it to the clipboard.
 * Built with a ClickCallbacks object, it routes its confirm and cancel taps to that object.
 */
package clicks

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.core.os.bundleOf
import app.binding.ExistingAccountBinding
import app.binding.UserIdBinding
import com.renretia.unified.R
import testhost.MainHost
import existingaccount.ExistingAccountInflater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExistingAccountFragmentTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own host activity.
     */
    private val activity = MainHost.start()

    private fun open(fragment: ExistingAccountFragment) {
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        // Idling runs any work the fragment posted while its view was set up.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recoveredUserIdIsShownAndCopiedToTheClipboard() {
        // Built as RaldaViaCallback builds it after the forgot-user-id reply.
        val fragment = ExistingAccountFragment(ExistingAccountInflater.inflater).apply {
            arguments = bundleOf("args.ARG_USER_ID" to "jane88")
        }
        open(fragment)
        // The cast fails unless this constructor argument gives the user-id layout.
        val binding = fragment.binding as UserIdBinding

        assertEquals("jane88", binding.userIdText.text.toString())
        // The primary button copies the shown id, and the clipboard's first item must hold it.
        binding.primaryButton.performClick()

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("jane88", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun existingAccountButtonsReachTheCallbacks() {
        val heard = mutableListOf<String>()
        val fragment = ExistingAccountFragment(object : ClickCallbacks {
            override fun onExistingAccountConfirm() { heard += "confirm" }
            override fun onExistingAccountCancel() { heard += "cancel" }
        })
        open(fragment)
        val binding = fragment.binding as ExistingAccountBinding

        binding.confirmButton.performClick()
        binding.cancelText.performClick()

        // Both taps are heard in order, each by its own callback.
        assertEquals(listOf("confirm", "cancel"), heard)
    }
}
