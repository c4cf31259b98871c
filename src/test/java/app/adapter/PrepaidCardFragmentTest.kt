/*
 * Tests the prepaid card picker sheet against a stub backend whose npc/cards reply holds two
 * cards. show opens the sheet in a fresh main activity and runs the main looper. The test first
 * passes three cards in the arguments and checks that all three are listed and laid out. It then
 * opens the sheet without arguments and expects one card-list request and two rows. Finally it
 * pulls the list down to trigger a second request. pull and laidOutRows give the views a 1080 by
 * 1920 size by hand before touching them or counting their rows.
 */
package app.adapter

import android.os.Looper
import android.view.MotionEvent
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
        // Each call starts a new main activity, so the two sheets in the test have separate hosts.
        sheet.show(startMain().supportFragmentManager, "pick")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    @Test
    fun thePickerListsTheCardsItIsGivenOrLoadsThem() {
        // Cards passed under args.ARG_SAMPLE_DATA are shown as given; the single request asserted
        // later shows that this sheet loaded nothing.
        val given = show(PrepaidCardFragment().apply { arguments = bundleOf("args.ARG_SAMPLE_DATA" to arrayListOf(npcCard("A"), npcCard("B"), npcCard("C"))) })
        assertEquals(3, given.binding.cardList.adapter!!.itemCount)
        // itemCount alone does not show that rows exist; laying out the list counts the child
        // views actually bound.
        assertEquals(3, laidOutRows(given.binding.cardList))

        val loaded = show(PrepaidCardFragment())
        waitFor { loaded.binding.cardList.adapter!!.itemCount == 2 }

        assertEquals(listOf("GET /uvmcapi/rest/npc/cards"), backend.requestsTo("npc/"))
        assertEquals(2, loaded.binding.cardList.adapter!!.itemCount)
        assertEquals(View.GONE, loaded.binding.emptyState.rootView.visibility)

        // A pull on the list loads the cards again.
        pull(loaded.binding.refreshLayout)
        // Waits both for the second request and for the spinner to stop, so that the count below
        // reads the reloaded list.
        waitFor { backend.requestsTo("npc/").size == 2 && !loaded.binding.refreshLayout.isRefreshing }
        assertEquals(2, backend.requestsTo("npc/").size)
        assertEquals(2, loaded.binding.cardList.adapter!!.itemCount)
    }

    /** A finger pulling the laid-out list down, further than a refresh needs. */
    private fun pull(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        // An exact 1080 by 1920 size gives the layout a height to measure the pull distance
        // against.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1080, 1920)
        val time = android.os.SystemClock.uptimeMillis()
        // Down at 100, moves to 200 and then 600, up at 600: one 500-pixel drag, with every event
        // at the same timestamp.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 540f, y, 0))
        }
        // The spinner then settles; Robolectric draws no frames, so the end of its animation is told here.
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.javaClass.simpleName == "CircleImageView" }
        // Invoked by reflection because onAnimationEnd is protected on View.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    /** The list as the screen lays it out: rows appear only with a layout manager. */
    private fun laidOutRows(list: androidx.recyclerview.widget.RecyclerView): Int {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // childCount is the number of rows laid out within the 1920-pixel height, so with more
        // cards than fit it would be less than itemCount.
        return list.childCount
    }
}
