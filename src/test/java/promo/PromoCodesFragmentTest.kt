/*
 * Drives the referral screen against a local backend that answers the presentee list and the apply
 * call. Each test hosts the fragment, waits for its list adapter, then lays the list out by hand
 * so row holders exist before rows are read. The backend's replies are set when it is built. The
 * second test replaces the presentee reply before hosting, so that reply must come before
 * hostInMain.
 */
package promo

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

/** The referral screen lists the people who used the user's code and applies a typed code. */
@RunWith(RobolectricTestRunner::class)
class PromoCodesFragmentTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts its own backend and
     * stops it in tearDown. Both presentees share one admDate.
     */
    private val backend = Backend()
        .reply("promo/referral/presentee", """{"codePromo":"MYCODE1","remaining":3,
            "listPresentee":[{"admDate":1600000000000,"user":"Ann"},{"admDate":1600000000000,"user":"Bob"}]}""")
        .reply("promo/apply", """{"status":true}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun presenteesAreListedAndATypedCodeIsApplied() {
        val fragment = hostInMain(PromoCodesFragment())
        val list = fragment.binding.referralList
        waitFor { list.adapter != null }
        // The list's own layout pass, tall enough for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)

        // findViewHolderForAdapterPosition returns null for rows that were not laid out. The
        // 20000-pixel layout pass above makes sure positions 0 and 1 have holders.
        assertEquals(listOf("Ann", "Bob"), (0..1).map { (list.findViewHolderForAdapterPosition(it) as ItemViewHolder).titleView.text.toString() })
        assertEquals("MYCODE1", fragment.shareText)

        // An empty field sends nothing.
        fragment.binding.applyButton.performClick()
        // Settling first means a request started by the click would already be recorded, so the
        // empty list below shows that none was sent.
        prepaidhost.settle()
        assertEquals(emptyList<String>(), backend.requestsTo("promo/apply"))

        // Hiding the content first means the wait for VISIBLE below can only pass once something
        // shows it again after the click.
        fragment.binding.contentLayout.visibility = android.view.View.GONE
        fragment.binding.promoCodeInput.setText("FRIEND42")
        fragment.binding.applyButton.performClick()
        waitFor { fragment.binding.contentLayout.visibility == android.view.View.VISIBLE }

        // bodies is read with the full path, prefix included, while requestsTo above takes the
        // short path.
        assertEquals("""{"referralCode":"FRIEND42"}""", backend.bodies["/uvmcapi/rest/promo/apply"])
        assertEquals(android.view.View.VISIBLE, fragment.binding.contentLayout.visibility)
    }

    /** A code used the day before yesterday, under 48 hours ago, shows its date, not "Yesterday". */
    @Test
    fun aPresenteeFromTheDayBeforeYesterdayShowsTheDate() {
        val today = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        // With today at 00:00:00.000, admDate is one day plus 1 ms earlier. That is 23:59:59.999
        // two days back, which can be under 48 hours before now.
        val admDate = today - android.text.format.DateUtils.DAY_IN_MILLIS - 1
        backend.reply("promo/referral/presentee", """{"codePromo":"MYCODE1","remaining":3,"listPresentee":[{"admDate":$admDate,"user":"Ann"}]}""")
        val fragment = hostInMain(PromoCodesFragment())
        val list = fragment.binding.referralList
        waitFor { list.adapter != null }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)

        // The expected text uses the d MMM yyyy pattern in the US locale, so it matches only if
        // the row formats dates the same way.
        val expected = java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.US).format(java.util.Date(admDate))
        assertEquals(expected, (list.findViewHolderForAdapterPosition(0) as ItemViewHolder).subtitleView.text.toString())
    }
}
