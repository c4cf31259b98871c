package purse

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import app.compat2.IsoDepCardReader
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep

/**
 * A purse card held to the reader: the IsoDep that the platform hands MainActivity on a tap (a test
 * takes it with @Config(shadows = [PurseCard::class])). It answers the app's own reads
 * (IsoDepCardReader's select, challenge and purse read) from its purse: [can], [balance] in cents,
 * no logs. Every other command (a promotion record, the gateway's credit or auto-pass command) is
 * kept in [commands] and answered by [onCommand].
 */
@Implements(IsoDep::class)
class PurseCard : ShadowIsoDep() {
    @Implementation
    override fun transceive(data: ByteArray): ByteArray = when {
        data.contentEquals(IsoDepCardReader.selectCommand) -> ok
        data.contentEquals(IsoDepCardReader.challengeCommand) -> byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8) + ok
        data.copyOf(7).contentEquals(IsoDepCardReader.readPurseCommand.copyOf(7)) -> purse() + ok
        else -> {
            commands += codec.ResultUtils.toHex(data)
            onCommand(data)
        }
    }

    companion object {
        val ok = byteArrayOf(0x90.toByte(), 0)
        val notFound = byteArrayOf(0x6A, 0x82.toByte())
        var can = byteArrayOf(0x11, 0x17, 2, 3, 4, 5, 6, 7)
        var balance = 1234
        val commands = mutableListOf<String>()
        var onCommand: (ByteArray) -> ByteArray = { notFound }

        /** A fresh card of this issuer (CAN 1117 0203 0405 0607, $12.34), on a device with NFC on. */
        fun reset() {
            can = byteArrayOf(0x11, 0x17, 2, 3, 4, 5, 6, 7)
            balance = 1234
            commands.clear()
            onCommand = { notFound }
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        }

        /** The purse as the card returns it (PurseRecord's layout): balance, CAN, no logs. */
        fun purse() = ByteArray(62).also {
            it[2] = (balance shr 16).toByte(); it[3] = (balance shr 8).toByte(); it[4] = balance.toByte()
            can.copyInto(it, 8)
        }

        /** The card tapped: a TECH_DISCOVERED intent with its ISO-DEP tag, as the platform delivers it. */
        fun tapOn(activity: MainActivity) {
            val tag = Tag::class.java
                .getMethod("createMockTag", ByteArray::class.java, IntArray::class.java, Array<Bundle>::class.java, Long::class.javaPrimitiveType)
                .invoke(null, byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L) as Tag
            InstrumentationRegistry.getInstrumentation()
                .callActivityOnNewIntent(activity, Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        }

        /**
         * Runs the main looper's posts one by one until [done] (at most 10 s): the card screen pulses
         * forever, so the looper is never idle; replies from background threads are waited for.
         * Compose's main-thread dispatcher is run too: an earlier test's end drops its queued post
         * from the looper, and the dispatcher, which posts only once, would wait for it forever.
         */
        fun runUntil(done: () -> Boolean) {
            val looper = shadowOf(Looper.getMainLooper())
            val end = System.currentTimeMillis() + 10_000
            val compose = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
            val dispatch = compose.javaClass.getDeclaredMethod("performTrampolineDispatch").apply { isAccessible = true }
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(2)
                looper.runOneTask()
                dispatch.invoke(compose)
            }
        }
    }
}
