package app.messaging

import android.nfc.tech.IsoDep
import app.compat2.IsoDepCardReader
import app.nfc.ui.CompleteProcessFragment.ProcessType
import com.renretia.unified.nets.entities.CardResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowIsoDep
import java.util.LinkedList

/** The tapped card is read through IsoDepCardReader by BackgroundTask type 0, as CompleteProcessFragment.onCardConnected runs it. */
@RunWith(RobolectricTestRunner::class)
class CardReadTaskTest {
    private val ok = byteArrayOf(0x90.toByte(), 0)
    private val notFound = byteArrayOf(0x6A, 0x82.toByte())

    private fun reply(vararg data: Byte) = data + ok

    /** Purse data as the card returns it to `90 32 03 ..`: balance 12.34, CAN 1117..., one log. */
    private fun purse(can0: Int, can1: Int, logs: Int): ByteArray {
        val data = ByteArray(62)
        data[0] = 2
        data[2] = 0; data[3] = 0x04; data[4] = 0xD2.toByte() // 1234 cents
        data[8] = can0.toByte(); data[9] = can1.toByte()
        for (i in 10 until 16) data[i] = (i - 8).toByte()
        data[24] = 0x30; data[25] = 0x39
        data[40] = logs.toByte()
        return data + ok
    }

    private fun reader(vararg replies: ByteArray): IsoDepCardReader {
        val isoDep = ShadowIsoDep.newInstance()
        shadowOf(isoDep).setTransceiveResponseQueue(LinkedList(replies.toList()))
        return IsoDepCardReader().apply { this.isoDep = isoDep }
    }

    private fun read(reader: IsoDepCardReader, type: ProcessType) = BackgroundTask(0, reader, type).call() as CardResponse

    @Test
    fun purseCardIsReadWithBalanceCanAndLogs() {
        val log = byteArrayOf(0x76, 0, 0x01, 0xF4.toByte(), 0x20, 0, 0, 0) + "TOPUP   ".toByteArray()
        val reader = reader(
            ok, // select application
            reply(1, 2, 3, 4, 5, 6, 7, 8), // get challenge
            purse(0x11, 0x17, 1), // read purse
            reply(*log), // read log record 0
            notFound, // no RSVP promotion record
        )

        val response = read(reader, ProcessType.NFP)

        assertEquals(0, response.errorCode)
        assertEquals(1234, response.record.balance)
        assertEquals("1117 0203 0405 0607", com.renretia.unified.cepas.purse.PurseRecord.formatCan(response.record.can))
        assertEquals(1, response.record.txnLogs.size)
        assertEquals(500, response.record.txnLogs[0].amount)
        assertEquals("TOPUP", response.record.txnLogs[0].merchant.trim())
        assertNotNull(response.record.initialResponse)
        assertFalse(reader.isConnected)
    }

    @Test
    fun wrongKindOfCardOrNoReplyGiveTheFailureCodes() {
        // A purse tapped on the prepaid-card (NPC) process: -2.
        assertEquals(-2, read(reader(ok, reply(1, 2, 3, 4, 5, 6, 7, 8), purse(0x11, 0x17, 0)), ProcessType.NPC).errorCode)
        // A purse whose CAN is of another issuer (card type 0): -3.
        assertEquals(-3, read(reader(ok, reply(1, 2, 3, 4, 5, 6, 7, 8), purse(0x10, 0x05, 0)), ProcessType.NFP).errorCode)
        // Neither purse nor prepaid-card application answers: -4.
        assertEquals(-4, read(reader(notFound, notFound, notFound), ProcessType.NFP).errorCode)
        // A prepaid card (no purse, card number in the FCI) on the NPC process: its number.
        val fci = codec.ResultUtils.fromHex("6F1A4203608607" + "DC0860861234567890AB" + "5F2D02656E")
        val npc = read(reader(notFound, notFound, fci + ok), ProcessType.NPC)
        assertEquals(0, npc.errorCode)
        assertEquals("60861234567890AB", npc.prepaidCardNo)
    }

    @Test
    fun prepaidCardWithoutItsNumberGivesNoNumber() {
        // The FCI has both fixed markers but no card-number block: nothing was read (-4).
        val fci = codec.ResultUtils.fromHex("6F1A4203608607" + "5F2D02656E")
        val npc = read(reader(notFound, notFound, fci + ok), ProcessType.NPC)
        assertEquals(-4, npc.errorCode)
    }
}
