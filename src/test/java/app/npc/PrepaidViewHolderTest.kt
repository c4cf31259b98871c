package app.npc

import android.view.View
import android.widget.FrameLayout
import app.binding.HomePrepaidBinding
import app.notify.HomePrepaidFragment
import com.renretia.unified.nets.entities.home.PrepaidCard
import com.renretia.unified.nets.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.npcCard
import prepaidhost.settle
import prepaidhost.startMain

/** PREPAID-1: signed in with cards, the home's prepaid slot lists them. */
@RunWith(RobolectricTestRunner::class)
class PrepaidViewHolderTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun signedInWithTwoCardsTheHomeSlotListsBothCards() {
        val activity = startMain()
        settle()
        val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePrepaidFragment>().single()
        AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "token").commit()
        // As HomeCardAdapter builds and binds the prepaid row.
        val holder = PrepaidViewHolder(HomePrepaidBinding.inflate(activity.layoutInflater, FrameLayout(activity), false), home, null)
        holder.bind(PrepaidCard(arrayListOf(npcCard("PAR1"), npcCard("PAR2"))))

        val list = holder.binding.actionView.container
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.childCount)
    }
}
