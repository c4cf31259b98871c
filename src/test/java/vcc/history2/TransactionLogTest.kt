package vcc.history2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

/** Wallet history rows (TransactionAdapter's itemMapper): one day header, also across pages. */
@RunWith(RobolectricTestRunner::class)
class TransactionLogTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val day = SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US)

    private fun txn(at: String, description: String) =
        VCCTransactionResponse(dateTime = day.parse(at)!!.time, description = description)

    @Test
    fun aDayAlreadyHeadedOnAnEarlierPageGetsNoSecondHeader() {
        val mapper = TransactionLog(1)

        val page1 = mapper.groupByDate(context, listOf(txn("05 Mar 2024 18:00", "a"), txn("04 Mar 2024 09:00", "b")))
        val page2 = mapper.groupByDate(context, listOf(txn("04 Mar 2024 08:00", "c"), txn("03 Mar 2024 10:00", "d")))

        val texts = { rows: List<Any> -> rows.map { (it as VCCTransactionResponse).let { r -> r.timeText ?: r.description } } }
        assertEquals(listOf("05 Mar 2024", "a", "04 Mar 2024", "b"), texts(page1))
        assertEquals(listOf("c", "03 Mar 2024", "d"), texts(page2))
    }
}
