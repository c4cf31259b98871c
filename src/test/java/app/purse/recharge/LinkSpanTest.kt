package app.purse.recharge

import android.text.Spanned
import app.account2.AccountDeleteConfirmationFragment
import com.renretia.unified.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.startMain
import support.SupportFragment
import testhost.waitFor

@RunWith(RobolectricTestRunner::class)
class LinkSpanTest {

    /** Kind 2: the support link at the end of the delete-account confirmation's message opens the support page. */
    @Test
    fun deleteConfirmationSupportLinkOpensTheSupportPage() {
        val activity = startMain()
        val fm = activity.supportFragmentManager
        // As HomeFragment opens it (account menu, delete account): over home in the activity's manager.
        val screen = AccountDeleteConfirmationFragment()
        fm.beginTransaction().add(R.id.mainContainer, screen).commitNow()
        waitFor { screen.isResumed }
        val message = screen.binding.messageText
        val link = (message.text as Spanned).getSpans(0, message.text.length, LinkSpan::class.java).single()

        link.onClick(message)
        fm.executePendingTransactions()

        val page = fm.findFragmentById(R.id.container_layout)
        assertTrue(page is SupportFragment)
        assertEquals(R.id.container_layout, page!!.requireArguments().getInt("args.ARG_CONTAINER_ID"))
    }
}
