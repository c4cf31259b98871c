package com.renretia.unified.nets.modules.main.view

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.platform.app.InstrumentationRegistry
import app.nfc.ui.CompleteProcessFragment
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.renretia.unified.nets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testhost.MainHost

@RunWith(RobolectricTestRunner::class)
class MainActivityCardAndUpdateTest {
    // The screens' own calls get 404 here instead of going out to the hosts the code names.
    private val backend = testhost.LocalBackend("/none").start()

    @org.junit.After
    fun tearDown() = backend.stop()

    /** A tag as the platform hands it over in an NFC intent, with the given technologies (3 = ISO-DEP, 1 = NFC-A). */
    private fun tag(vararg techs: Int): Tag = Tag::class.java
        .getMethod("createMockTag", ByteArray::class.java, IntArray::class.java, Array<Bundle>::class.java, Long::class.javaPrimitiveType)
        .invoke(null, byteArrayOf(1, 2, 3, 4), techs, Array(techs.size) { Bundle() }, 0L) as Tag

    private fun tap(activity: MainActivity, tag: Tag) = InstrumentationRegistry.getInstrumentation()
        .callActivityOnNewIntent(activity, Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))

    /**
     * A card tapped while the card screen is open reaches it as an ISO-DEP reader; a tag
     * without ISO-DEP is refused, and a tap while the screen still reads the last card is not taken.
     */
    @Test
    fun tappedIsoDepCardReachesTheOpenCardScreen() {
        val activity = MainHost.start()
        val screen = CompleteProcessFragment().apply { arguments = bundleOf("args.ARG_ACTION_TYPE" to "card_profile") }
        activity.commitFragment(activity.supportFragmentManager, R.id.fragmentContainer, screen)
        // The card screen pulses forever: run its transaction directly, never idle the main looper.
        activity.supportFragmentManager.executePendingTransactions()

        tap(activity, tag(1))
        assertEquals(activity.getString(R.string.msg_nfc_detected_invalid_card), ShadowToast.getTextOfLatestToast())
        assertEquals(null, activity.cepasCard)

        val card = tag(3)
        tap(activity, card)
        assertNotNull(screen.cardReader)
        assertSame(activity.cepasCard, screen.cardReader)
        assertSame(card, screen.cardReader!!.isoDep.tag)

        val reader = screen.cardReader
        tap(activity, tag(3))
        assertSame(reader, activity.cepasCard)
        assertEquals(activity.getString(R.string.nfc_tapping_not_allowed_now), ShadowToast.getTextOfLatestToast())
    }

    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    /** A finished flexible update download is offered with RESTART, which installs it. */
    @Test
    fun downloadedUpdateIsOfferedAndRestartInstallsIt() {
        val activity = MainHost.start()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // The in-app update service of the store, as the library's own test double.
        instrumentation.callActivityOnPause(activity)
        val store = FakeAppUpdateManager(activity)
        activity.appUpdateManager = store
        instrumentation.callActivityOnResume(activity)

        store.setUpdateAvailable(400)
        store.startUpdateFlowForResult(store.appUpdateInfo.result, AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode)
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.updateDownloaded)
        val content = activity.findViewById<View>(android.R.id.content)
        assertNotNull(content.findText(activity.getString(R.string.update_downloaded)))
        assertFalse(store.isInstallSplashScreenVisible)
        content.findText("RESTART")!!.performClick()
        assertTrue(store.isInstallSplashScreenVisible)
    }
}
