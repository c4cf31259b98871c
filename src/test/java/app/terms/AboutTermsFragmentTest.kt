/*
 * Opens the terms page over the main host. It checks that the page lists every term from
 * Terms.initAppTerms and shows a version in its call-centre text, and that tapping a row opens a
 * MicrositeFragment carrying that term's URL.
 */
package app.terms

import android.os.Looper
import app.webview.MicrositeFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.term.Terms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost

@RunWith(RobolectricTestRunner::class)
class AboutTermsFragmentTest {
    @Test
    fun aboutPageShowsTheVersionAndATermOpensItsPage() {
        val activity = MainHost.start()
        val about = TermsFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, about).commitNow()
        // A short clock step lets the RecyclerView lay out its rows before childCount is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val term = Terms.initAppTerms(activity)[0]
        // Both rows are laid out.
        assertEquals(Terms.initAppTerms(activity).size, about.binding.list.childCount)

        about.binding.list.getChildAt(0).performClick()
        // Runs the fragment transaction that the row click starts.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(about.binding.callCenter.text.toString(), about.binding.callCenter.text.contains("3.1.0"))
        assertEquals(Terms.initAppTerms(activity).size, about.binding.list.adapter!!.itemCount)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MicrositeFragment>().single()
        // Tapping row 0 opens the page of term 0; exactly one microsite fragment may exist.
        assertEquals(term.url, page.requireArguments().getString("args.ARG_URL"))
    }
}
