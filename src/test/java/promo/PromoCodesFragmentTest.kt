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

/** CARDS-8: the referral screen lists the people who used the user's code and applies a typed code. */
@RunWith(RobolectricTestRunner::class)
class PromoCodesFragmentTest {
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

        assertEquals(listOf("Ann", "Bob"), (0..1).map { (list.findViewHolderForAdapterPosition(it) as ItemViewHolder).titleView.text.toString() })
        assertEquals("MYCODE1", fragment.shareText)

        // An empty field sends nothing.
        fragment.binding.applyButton.performClick()
        prepaidhost.settle()
        assertEquals(emptyList<String>(), backend.requestsTo("promo/apply"))

        fragment.binding.contentLayout.visibility = android.view.View.GONE
        fragment.binding.promoCodeInput.setText("FRIEND42")
        fragment.binding.applyButton.performClick()
        waitFor { fragment.binding.contentLayout.visibility == android.view.View.VISIBLE }

        assertEquals("""{"referralCode":"FRIEND42"}""", backend.bodies["/uvmcapi/rest/promo/apply"])
        assertEquals(android.view.View.VISIBLE, fragment.binding.contentLayout.visibility)
    }
}
