/*
 * Drives the home screen hosted by MainHost until the purse tile's add button is laid out and has
 * a click listener, then taps it. It then taps the NFC line on the sign-in screen that opens and
 * checks that an NfcFragment is added. Each click is followed by executePendingTransactions so
 * that the fragment lookups see the committed transactions.
 */
package app.base.dialog

import android.view.View
import app.home3.HomeFragment
import com.renretia.unified.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.MainHost
import testhost.waitFor

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    /** The sign-in screen that the purse tile's add button opens (no user id): its NFC line opens the NFC sheet. */
    @Test
    fun nfcLineOfTheSignInScreenOpensTheNfcSheet() {
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        waitFor { home.nfpFragment.isResumed }
        val list = home.binding.recyclerView
        // This is a lambda so it is worked out again on each poll, because the adapter's card list
        // can fill in later. It gives -1 while the adapter is null or holds no NFPCard.
        val position = { home.adapter?.cards?.indexOfFirst { it is com.renretia.unified.nets.entities.home.NFPCard } ?: -1 }
        val addButton = { list.findViewHolderForAdapterPosition(position())?.itemView?.findViewById<View>(R.id.add_button) }
        // Each poll scrolls to the tile and then measures and lays out the list by hand at
        // 1080x1920. RecyclerView only creates view holders during a layout pass, so
        // findViewHolderForAdapterPosition returns null until then.
        waitFor {
            if (position() >= 0) list.scrollToPosition(position())
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            addButton()?.hasOnClickListeners() == true
        }
        // The fragments are looked up only after executePendingTransactions, so the committed
        // sign-in screen is found in flParent.
        addButton()!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val login = activity.supportFragmentManager.findFragmentById(R.id.flParent) as LoginFragment

        login.requireView().findViewById<View>(R.id.messageText).performClick()
        activity.supportFragmentManager.executePendingTransactions()

        assertTrue(activity.supportFragmentManager.fragments.any { it is NfcFragment && it.isAdded })
    }
}
