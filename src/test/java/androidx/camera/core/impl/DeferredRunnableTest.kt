/*
 * Runs DeferredRunnable directly with kind codes 3 and 2 on home prepaid fragments inside
 * MainHost's activity and checks the effect. With kind 3 and an intent, a broadcast is expected
 * only from an attached fragment; the test counts this in the shadow application's recorded
 * broadcasts. With kind 2 and a card list, the same list object is expected to reach the prepaid
 * row of the parent HomeFragment's adapter.
 */
package androidx.camera.core.impl

import android.content.Intent
import app.home3.HomeFragment
import app.notify.HomePrepaidFragment
import com.renretia.unified.nets.entities.home.PrepaidCard
import org.junit.Assert.assertSame
import prepaidhost.npcCard
import testhost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost

@RunWith(RobolectricTestRunner::class)
class DeferredRunnableTest {
    @Test
    fun pushBroadcastGoesOutFromAnAttachedPrepaidScreenOnly() {
        val activity = MainHost.start()
        // Broadcasts already sent while the activity started are counted first so that they can be
        // skipped.
        val sentBefore = shadowOf(activity.application).broadcastIntents.size
        // This fragment is never added, so this run must send nothing; only the run on the
        // attached fragment below counts toward the expected single broadcast.
        DeferredRunnable(3, HomePrepaidFragment(), Intent("com.quamera.reader.PUSH")).run()
        val fragment = HomePrepaidFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "prepaid").commitNow()

        DeferredRunnable(3, fragment, Intent("com.quamera.reader.PUSH")).run()

        val sent = shadowOf(activity.application).broadcastIntents.drop(sentBefore).filter { it.action == "com.quamera.reader.PUSH" }
        assertEquals(1, sent.size)
    }

    /** Kind 2: a new prepaid card list reaches the prepaid row of the home card list the tab sits in. */
    @Test
    fun prepaidCardListRefreshesTheHomePrepaidRow() {
        val activity = MainHost.start()
        val prepaid = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePrepaidFragment>().single()
        val home = prepaid.parentFragment as HomeFragment
        // The home adapter has to hold a PrepaidCard row before the list is pushed, or there would
        // be no row to update.
        waitFor { home.adapter?.cards?.any { it is PrepaidCard } == true }
        val cards = arrayListOf(npcCard("PAR1"), npcCard("PAR2"))

        DeferredRunnable(2, prepaid, cards).run()

        // assertSame: the row keeps the exact list instance passed in, not an equal copy.
        assertSame(cards, home.adapter!!.cards.filterIsInstance<PrepaidCard>().single().listData)
    }
}
