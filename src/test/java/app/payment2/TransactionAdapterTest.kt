/*
 * Builds a TransactionAdapter in each of its two boolean styles, with one transaction dated 5 Jan
 * 2024. It checks that position 0 is a header of view type 0 whose txtTick reads "05 Jan 2024".
 */
package app.payment2

import android.widget.FrameLayout
import android.widget.TextView
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vcc.history.VccAllHistoryFragment
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TransactionAdapterTest {
    /** VCC history rows are grouped under a date header showing the day (both header styles). */
    @Test
    fun historyRowsGetADateHeader() {
        val context = RuntimeEnvironment.getApplication()
        // Parsed in the default time zone, giving midnight on the 5th.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-01-05")!!.time
        for (style in listOf(true, false)) {
            val adapter = TransactionAdapter(VccAllHistoryFragment(), style)
            val txn = VCCTransactionResponse().apply { dateTime = day }
            adapter.setItems(context, listOf(txn))
            val parent = FrameLayout(context)

            // Even a single transaction gets a header at position 0, ahead of its row.
            assertEquals(0, adapter.getItemViewType(0))
            val header = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(header, 0)

            assertEquals("05 Jan 2024", header.itemView.findViewById<TextView>(R.id.txtTick).text.toString())
        }
    }
}
