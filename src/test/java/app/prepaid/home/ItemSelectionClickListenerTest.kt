/*
 * Drives the export screen under Robolectric with a local backend. Two transactions go in as
 * fragment arguments, the recycler view is laid out so that rows get bound, and one plain
 * transaction row is tapped. The test then reads selection state from the adapter, and the export
 * button and summary text from the binding. This covers the path from a row click through the
 * adapter to the fragment's views.
 */
package app.prepaid.home

import android.view.View
import androidx.core.os.bundleOf
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import ui.npcexport.NpcExportFragment

/** A tap on a prepaid export row (row selection, kind 3) selects it and updates the export summary. */
@RunWith(RobolectricTestRunner::class)
class ItemSelectionClickListenerTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own backend and stops it
     * in tearDown.
     */
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun tappingAPrepaidExportRowSelectsItAndEnablesExport() {
        val now = System.currentTimeMillis()
        val rows = arrayListOf(PrepaidTransaction(amount = 500, txnDate = now, txnType = "P"), PrepaidTransaction(amount = 200, txnDate = now, txnType = "D"))
        val fragment = hostInMain(NpcExportFragment().apply { arguments = bundleOf("args.ARG_TRANSACTION_LIST" to rows, "args.ARG_CARD_NO" to "1111222233334444") })
        val list = fragment.getBinding().recyclerView
        // Without an exact measure and layout, the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertFalse(fragment.getBinding().exportButton.isEnabled)

        // The adapter list may hold entries other than transactions, so the first transaction with
        // an empty textSection is taken as the row to tap. If none matches, position is -1, the
        // lookup returns null, and the !! below throws.
        val position = fragment.adapter.items.indexOfFirst { it is PrepaidTransaction && it.textSection.isNullOrEmpty() }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        val picked = fragment.adapter.items[position] as PrepaidTransaction
        assertTrue(picked.isSelected)
        assertEquals(1, fragment.adapter.getSelectedItems().size)
        assertTrue(fragment.getBinding().exportButton.isEnabled)
        // The summary must equal the string resource formatted with the selected count, which is 1
        // here.
        assertEquals(fragment.getString(2131821983, 1), fragment.getBinding().summaryText.text.toString())
    }
}
