package app.atu

import app.compat2.IsoDepCardReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowIsoDep
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/**
 * PURSE-2: the top-up credit (update_balance, run by balance.UpdateBalanceCallback) goes only to a
 * readable purse of the card the top-up was paid for; otherwise it stops before asking the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class CardTopupTaskTest {
    private val ok = byteArrayOf(0x90.toByte(), 0)
    private val challenge = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8) + ok

    /** Purse bytes with the CAN 11 17 02 03 04 05 06 [last]. */
    private fun purse(last: Int) = ByteArray(62).also {
        it[8] = 0x11; it[9] = 0x17
        for (i in 10 until 15) it[i] = (i - 8).toByte()
        it[15] = last.toByte()
    } + ok

    private fun topUp(vararg replies: ByteArray): Pair<Int, IsoDepCardReader> {
        val isoDep = ShadowIsoDep.newInstance()
        shadowOf(isoDep).setTransceiveResponseQueue(LinkedList(replies.toList()))
        val reader = IsoDepCardReader().apply { this.isoDep = isoDep }
        val paidCan = byteArrayOf(0x11, 0x17, 2, 3, 4, 5, 6, 7)
        val code = CardTopupTask(RuntimeEnvironment.getApplication(), TopupViewModel(), reader, paidCan,
            Ref.ObjectRef(), Ref.ObjectRef(), Ref.IntRef()).call()
        return code to reader
    }

    @Test
    fun anotherCardOrAnUnreadablePurseGetsNoCredit() {
        // Another card (CAN ends in 08): 6, and the card link is closed.
        val (other, reader) = topUp(ok, challenge, purse(8))
        assertEquals(6, other)
        assertFalse(reader.isoDep.isConnected)
        // The purse read is refused (6A 82): 5.
        assertEquals(5, topUp(ok, challenge, byteArrayOf(0x6A, 0x82.toByte())).first)
    }
}
