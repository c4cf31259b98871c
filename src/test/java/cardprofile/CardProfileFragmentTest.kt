/*
 * Hosts CardProfileFragment with a purse record that has a fixed CAN and an expiry day of zero,
 * and checks that the number is shown grouped in fours and that the expiry is shown as a
 * day/month/year date.
 */
package cardprofile

import androidx.core.os.bundleOf
import com.renretia.unified.cepas.purse.PurseRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.hostInMain

@RunWith(RobolectricTestRunner::class)
class CardProfileFragmentTest {
    @Test
    fun purseCardProfileShowsTheGroupedCanAndTheExpiryDate() {
        val record = PurseRecord().apply {
            can = byteArrayOf(0x11, 0x11, 0x60, 0x00, 0x12, 0x34, 0x56, 0x78)
            expiryDate = 0 // day 9131 after the epoch: 01/01/1995
            txnLogs = emptyArray()
        }
        val fragment = CardProfileFragment().apply { arguments = bundleOf("args.ARGS_DATA" to record) }

        hostInMain(fragment)

        assertEquals("1111 6000 1234 5678", fragment.binding.cardNumber.text.toString())
        assertEquals("01/01/1995", fragment.binding.cardExpiry.text.toString())
    }
}
