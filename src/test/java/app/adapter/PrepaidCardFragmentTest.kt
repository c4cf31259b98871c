package app.adapter

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.npcCard
import prepaidhost.startMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PrepaidCardFragmentTest {
    private val backend = Backend().reply("npc/cards", """[{"par":"P1","displayOrder":0,"expDate":"1229","balance":100},{"par":"P2","displayOrder":1,"expDate":"1229","balance":200,"s2PFlag":true}]""").start()

    @After
    fun tearDown() = backend.stop()

    private fun show(sheet: PrepaidCardFragment): PrepaidCardFragment {
        sheet.show(startMain().supportFragmentManager, "pick")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    @Test
    fun thePickerListsTheCardsItIsGivenOrLoadsThem() {
        val given = show(PrepaidCardFragment().apply { arguments = bundleOf("args.ARG_SAMPLE_DATA" to arrayListOf(npcCard("A"), npcCard("B"), npcCard("C"))) })
        assertEquals(3, given.binding.cardList.adapter!!.itemCount)
        assertEquals(3, laidOutRows(given.binding.cardList))

        val loaded = show(PrepaidCardFragment())
        waitFor { loaded.binding.cardList.adapter!!.itemCount == 2 }

        assertEquals(listOf("GET /uvmcapi/rest/npc/cards"), backend.requestsTo("npc/"))
        assertEquals(2, loaded.binding.cardList.adapter!!.itemCount)
        assertEquals(View.GONE, loaded.binding.emptyState.rootView.visibility)
    }

    /** The list as the screen lays it out: rows appear only with a layout manager. */
    private fun laidOutRows(list: androidx.recyclerview.widget.RecyclerView): Int {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.childCount
    }
}
