package app.pagelist.resume

import android.Manifest
import android.os.Looper
import android.util.Base64
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.home3.HomeFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.scanpay.QrShareInformation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.npcCard
import scanpay.confirm.Scan2PayConfirmFragment
import testhost.MainHost
import ui.refundconfirmation.viewmodel.StatusViewModel
import java.security.KeyPairGenerator
import java.time.Duration
import java.util.concurrent.Executors
import barcode.ZxingFrameAnalyzer
import prepaidhost.waitFor
import testhost.qrFrame

@RunWith(RobolectricTestRunner::class)
class ScanQRFragmentTest {
    private val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public
    private val backend = Backend()
        .reply("getIpAddr", """{"ipAddress":"198.51.100.7"}""")
        .reply("key/rsa", "", headers = mapOf("public_key" to Base64.encodeToString(key.encoded, Base64.NO_WRAP)))
        .reply("scanpay/query", """{"acceptor_name":"Corner Shop","amount":450,"acceptor_location":"SG","host_tid":"T1",
            |"host_mid":"M1","verification_token":"V1","encSRN":"E1","txnId":77}""".trimMargin())
        .reply("scanpay/debit", """{"stan":"000123","txnDate":"17122026","txnTime":"101500","amount":450,"rrn":9,
            |"acceptorName":"Corner Shop","statusCode":"000","statusMsg":"OK"}""".trimMargin())

    @After
    fun tearDown() {
        prepaidhost.stopSession()
        backend.stop()
    }

    /**
     * Opens the scanner over home with [code] handed over by a scan-to-pay link, or [fromCamera] shown
     * to the camera: its analyzer decodes the frame on the analyzer's own thread (DeferredRunnable kind 28). Gives
     * the page that follows the query.
     */
    private inline fun <reified F : androidx.fragment.app.Fragment> scan(code: String, fromCamera: Boolean = false): F? {
        backend.start()
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        // MainActivity keeps the link's code in the shared state, where the scanner takes it.
        if (fromCamera) shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        else ViewModelProvider(activity)[StatusViewModel::class.java].errorState.value = code
        val scanner = ScanQRFragment().apply {
            arguments = bundleOf("args.ARG_DEFAULT_CARD_ID" to "PAR1", "prepaid.PREPAID_CARD_DATA" to npcCard("PAR1"))
        }
        home.addFragment(home.parentFragmentManager, 2131296700, scanner)
        if (fromCamera) {
            waitFor { scanner.cameraProvider != null }
            val analyzer = ZxingFrameAnalyzer(ScanResultListener(scanner, 0))
            Executors.newSingleThreadExecutor().submit { analyzer.analyze(qrFrame(code)) }.get()
        }
        return opened<F>(activity)
    }

    /** The page [F] once the scan's replies have opened it (at most 30 s of the main looper's time). */
    private inline fun <reified F : androidx.fragment.app.Fragment> opened(activity: androidx.fragment.app.FragmentActivity): F? {
        for (i in 0 until 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** A scanned QR code is queried with the default card, IP and a crn; the reply opens the QR details; paying it shows the receipt. */
    @Test
    fun scannedCodeIsQueriedAndTheReplyOpensTheQrDetails() {
        val details = scan<Scan2PayConfirmFragment>("NETSqpay0102")

        assertEquals(1, backend.requestsTo("scanpay/query").size)
        assertTrue(backend.requestsTo("scanpay/query").single().startsWith("POST "))
        val info = details!!.requireArguments().getParcelable<QrShareInformation>("args.ARG_INFORMATION")!!
        assertEquals("Corner Shop", info.merchantName)
        assertEquals("PAR1", info.par)
        assertEquals("NETSqpay0102", info.qrCode)
        assertEquals("198.51.100.7", info.ipAddress)
        assertEquals(50, info.crn.length)

        // Paying it shows the receipt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        details.binding.confirmButton.performClick()
        waitFor { details.loadingDialog?.dialog?.isShowing == true }
        assertEquals(1, backend.requestsTo("scanpay/debit").size)
        assertEquals("Corner Shop", details.loadingDialog!!.binding.merchantNameText.text.toString())
        assertEquals("$4.50", details.loadingDialog!!.binding.txnAmountText.text.toString())
    }

    /** A code decoded from a camera frame (on the analyzer's thread) is queried as well. */
    @Test
    fun codeDecodedFromACameraFrameIsQueried() {
        val details = scan<Scan2PayConfirmFragment>("NETSqpay0102", fromCamera = true)

        assertEquals(1, backend.requestsTo("scanpay/query").size)
        assertEquals("NETSqpay0102", details!!.requireArguments().getParcelable<QrShareInformation>("args.ARG_INFORMATION")!!.qrCode)
    }

    /** A scan-to-pay link's code goes, with the default card of the prepaid list, the way of a scanned code: queried, then its details. */
    @Test
    fun scanToPayLinkCodeIsQueriedWithTheDefaultCard() {
        backend.reply("npc/cards", com.google.gson.Gson().toJson(listOf(npcCard("PAR1").copy(isDefaultScan2Pay = true)))).start()
        // Signed in, the prepaid tab asks for the cards itself (signed out, the home's refresh clears them).
        val activity = prepaidhost.startSignedIn()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        testhost.waitFor { home.prepaidCardFragment.getViewModel().npcListLive.value != null }

        activity.handleIncomingIntent(android.content.Intent(android.content.Intent.ACTION_VIEW,
            android.net.Uri.parse("netsapp://quamera.com.sg/s2p?qrpayload=NETSqpay0102")), true)
        val details = opened<Scan2PayConfirmFragment>(activity)!!
        val info = details.requireArguments().getParcelable<QrShareInformation>("args.ARG_INFORMATION")!!
        assertEquals("NETSqpay0102", info.qrCode)
        assertEquals("PAR1", info.par)
    }

    /** Only a code starting with NETSQPAY (case counts) opens the amount screen instead of the details. */
    @Test
    fun netsQPayCodeOpensTheAmountScreen() {
        val amount = scan<scan2pay.input.Scan2PayInputFragment>("NETSQPAY0102")

        val info = amount!!.requireArguments().getParcelable<QrShareInformation>("args.ARG_INFORMATION")!!
        assertEquals("NETSQPAY0102", info.qrCode)
        assertEquals("Corner Shop", info.merchantName)
    }
}
