/*
 * Runs ProcessActivity under Robolectric and reads the intents it starts from shadows. The static
 * MainActivity.isActive flag decides whether a callback is forwarded, so tearDown resets it to
 * false for the next test.
 */
package com.renretia.unified.nets.modules.deeplink

import android.content.Intent
import android.net.Uri
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessActivityTest {
    @get:org.junit.Rule
    val uncaught = app.start.UncaughtCheck()

    @After
    fun tearDown() {
        MainActivity.isActive = false
    }

    /** The launcher opens the URL in a browser tab, and finishes when the user comes back. */
    @Test
    fun launcherOpensTheUrlInABrowserTabThenFinishesOnReturn() {
        val context = RuntimeEnvironment.getApplication()
        // LAUNCHER.start only starts ProcessActivity; that intent is taken from the application
        // shadow and used to build the activity.
        ProcessActivity.LAUNCHER.start(context, "https://login.example/authorize?x=1")
        val launch = shadowOf(context).nextStartedActivity

        val controller = Robolectric.buildActivity(ProcessActivity::class.java, launch).setup()
        val tab = shadowOf(controller.get()).nextStartedActivity

        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://login.example/authorize?x=1", tab.dataString)
        // Pausing and resuming acts out the return from the browser tab, after which the activity
        // is finishing.
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
    }

    /** Sign-in callbacks go to the waiting main screen; a callback with no waiting screen just finishes. */
    @Test
    fun callbacksGoToTheWaitingScreenOrNowhere() {
        val callback = Intent(Intent.ACTION_VIEW, Uri.parse("netsapp://quamera.com.sg/myinfo/callback?code=1"))

        // With isActive false nothing is started, yet the activity still finishes.
        val alone = Robolectric.buildActivity(ProcessActivity::class.java, callback).create().get()
        assertNull(shadowOf(alone).nextStartedActivity)
        assertTrue(alone.isFinishing)

        MainActivity.isActive = true
        val routed = Robolectric.buildActivity(ProcessActivity::class.java, callback).create().get()
        val forwarded = shadowOf(routed).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component!!.className)
        // The callback URI is forwarded unchanged.
        assertEquals(callback.data, forwarded.data)
        // The flags must equal REORDER_TO_FRONT exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, forwarded.flags)
        assertTrue(routed.isFinishing)
    }
}
