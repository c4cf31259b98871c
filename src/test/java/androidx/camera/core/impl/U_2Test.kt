package androidx.camera.core.impl

import android.content.Intent
import app.notify.HomePrepaidFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost

@RunWith(RobolectricTestRunner::class)
class U_2Test {
    @Test
    fun pushBroadcastGoesOutFromAnAttachedPrepaidScreenOnly() {
        val activity = MainHost.start()
        val sentBefore = shadowOf(activity.application).broadcastIntents.size
        U_2(3, HomePrepaidFragment(), Intent("com.quamera.reader.PUSH")).run()
        val fragment = HomePrepaidFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "prepaid").commitNow()

        U_2(3, fragment, Intent("com.quamera.reader.PUSH")).run()

        val sent = shadowOf(activity.application).broadcastIntents.drop(sentBefore).filter { it.action == "com.quamera.reader.PUSH" }
        assertEquals(1, sent.size)
    }
}
