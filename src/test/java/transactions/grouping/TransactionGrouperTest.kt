/*
 * Checks how the grouper flattens prepaid transactions into a list where a header row comes before
 * the first transaction of each day. The header row has the day as its section text and an empty
 * title. A second test checks that an undated transaction is kept without a header.
 */
package transactions.grouping

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TransactionGrouperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A fixed US locale lets the English month names in these test dates parse the same way on any
     * host locale.
     */
    private val day = SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US)

    @Test
    fun groupByDatePutsOneHeaderBeforeTheFirstTransactionOfEachDay() {
        val logs = listOf(
            PrepaidTransaction(txnDate = day.parse("05 Mar 2024 18:00")!!.time, title = "a"),
            PrepaidTransaction(txnDate = day.parse("05 Mar 2024 09:00")!!.time, title = "b"),
            PrepaidTransaction(txnDate = day.parse("03 Mar 2024 10:00")!!.time, title = "c"),
        )

        val grouped = TransactionGrouper(1).groupByDate(context, logs)

        // The two 5 March transactions share one header, so three inputs give five rows: a header,
        // a, b, another header, then c.
        assertEquals(listOf("05 Mar 2024", null, null, "03 Mar 2024", null), grouped.map { it.textSection })
        assertEquals(listOf("", "a", "b", "", "c"), grouped.map { it.title })
    }

    @Test
    fun transactionWithoutDateIsKeptWithoutAHeader() {
        val grouped = TransactionGrouper(0).groupByDate(context, listOf(PrepaidTransaction(txnDate = null, title = "x")))

        assertEquals(1, grouped.size)
        assertNull(grouped[0].textSection)
    }
}
