package app.atu

import app.compat2.IsoDepCardReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowIsoDep
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/**
 * The top-up credit (update_balance, run by balance.UpdateBalanceCallback) goes only to a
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

    @Test
    fun paidCardAsksTheGatewayWithItsTokenAndPurseDataThenSendsTheReceipt() {
        val gateway = testhost.LocalBackend("nfpm/", answer = { seen ->
            200 to when {
                seen.path.endsWith("getToken") -> "{\"respCode\":0,\"token\":\"T1\",\"clientTimeout\":60}"
                seen.path.endsWith("creditCommand") -> "{\"respCode\":0,\"creditCmd\":\"903614\",\"ref\":\"R1\"}"
                else -> "{\"respCode\":0}"
            }
        }).start()
        try {
            // Read, credit (the card's receipt 0A0B), then the purse read again after the credit
            // (no logs, no promotion record).
            val code = topUp(ok, challenge, purse(7), byteArrayOf(0x0A, 0x0B) + ok, challenge, purse(7),
                byteArrayOf(0x6A, 0x82.toByte())).first

            assertEquals(0, code)
            val command = JSONObject(gateway.requests.single { it.path.endsWith("creditCommand") }.body)
            assertEquals("T1", command.getString("token"))
            assertEquals("1117020304050607", command.getString("CAN"))
            assertEquals(codec.ResultUtils.toHex(purse(7).copyOf(62)), command.getString("purseData"))
            assertEquals("0102030405060708", command.getString("cardChallenge"))
            assertEquals(16, command.getString("terminalRandom").length)
            val receipt = JSONObject(gateway.requests.single { it.path.endsWith("creditReceipt") }.body)
            assertEquals("0A0B", receipt.getString("creditReceipt"))
            assertEquals("R1", receipt.getString("ref"))
        } finally {
            gateway.stop()
        }
    }

    /** The card refuses the balance read (6A 82) while its purse reads: 5, and no credit is asked for. */
    @Test
    fun purseReadWithoutTheBalanceReplyGetsNoCredit() {
        val gateway = testhost.LocalBackend("nfpm/", answer = { seen ->
            200 to if (seen.path.endsWith("getToken")) "{\"respCode\":0,\"token\":\"T1\",\"clientTimeout\":60}" else "{\"respCode\":0}"
        }).start()
        try {
            assertEquals(5, topUp(ok, byteArrayOf(0x6A, 0x82.toByte()), purse(7)).first)
            assertEquals(0, gateway.requests.count { it.path.endsWith("creditCommand") })
        } finally {
            gateway.stop()
        }
    }
}
