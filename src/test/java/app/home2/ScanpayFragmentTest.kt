package app.home2

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Looper
import app.home3.HomeFragment
import com.renretia.unified.R
import app.adapter.OptionViewHolder
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import prepaidhost.npcCard
import testhost.MainHost
import testhost.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScanpayFragmentTest {
    // The screens' own calls get 404 here instead of going out to the hosts the code names.
    // The card list (P1 the scan-to-pay card) and the scan-to-pay card choice answer (the choice is
    // refused with [refusal] when set); the screens' other calls get 404.
    private var refusal: String? = null
    private val backend = testhost.LocalBackend("npc/") {
        if (it.path.endsWith("npc/cards")) {
            200 to """[{"par":"P1","cardNo":"1111222233331111","walletStatus":"ACTIVE","balance":100,"s2PFlag":true},{"par":"P2","cardNo":"1111222233332222","walletStatus":"ACTIVE","balance":200}]"""
        } else refusal?.let { body -> 400 to body } ?: (200 to "")
    }.start()

    @org.junit.After
    fun tearDown() = backend.stop()

    /** Scan with a default card asks for location; a refusal warns and offers the app's settings. */
    @Test
    fun refusedLocationPermissionWarnsAndOffersTheAppSettings() {
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(com.renretia.unified.nets.R.id.fragmentContainer) as HomeFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val scanpay = home.scanpayFragment
        scanpay.getViewModel().homeResponse.value = npcCard("PAR1").copy(isDefaultScan2Pay = true)

        scanpay.binding.rlScan.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())

        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Location is missing", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.location_services_disabled), shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertOpenedThisAppsSettings(activity)
    }

    /**
     * The location's country as fetchLocationCountry reads it (the reverse geocoding of API 33+):
     * a place with no address, or a geocoder error, gives no country instead of a crash or a wait
     * without end.
     */
    @Test
    fun aLocationWithNoAddressOrAGeocoderErrorGivesNoCountry() {
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(com.renretia.unified.nets.R.id.fragmentContainer) as HomeFragment
        val scanpay = home.scanpayFragment
        val noAddress = android.location.Geocoder(activity)
        val failing = android.location.Geocoder(activity).also { shadowOf(it).setErrorMessage("Service not available") }

        for (geocoder in listOf(noAddress, failing)) {
            val address = kotlinx.coroutines.runBlocking {
                kotlinx.coroutines.withTimeoutOrNull(2000) {
                    kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
                        geocoder.getFromLocation(1.29, 103.85, 1, GeocodeCallback(scanpay, continuation))
                    }?.countryCode ?: "none"
                }
            }
            assertEquals("none", address)
        }
    }

    /** The system's details page of this app was started. */
    private fun assertOpenedThisAppsSettings(activity: android.app.Activity) {
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action to it.data }.toList()
        assertTrue(started.toString(), ("android.settings.APPLICATION_DETAILS_SETTINGS" to android.net.Uri.fromParts("package", activity.packageName, null)) in started)
    }

    /** A card that the server refuses as the scan card gets the server's message. */
    @Test
    fun aCardTheServerRefusesShowsItsMessage() {
        refusal = """{"message":"Card not allowed"}"""
        val activity = MainHost.start()
        val scanpay = openCardSheet(activity)
        (scanpay.cardSettingsDialog!!.binding.cardList.findViewHolderForAdapterPosition(1) as OptionViewHolder).container.performClick()
        val shown = { activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.ImageDialogFragment>().map { it.arguments?.getString(".args.ARG_DESCRIPTION") } }
        waitFor { shown().isNotEmpty() }

        assertEquals(listOf("Card not allowed"), shown())
    }

    /** Without a default card Scan opens the card sheet; the card picked there is sent as the scan card and Scan goes on to the location check. */
    @Test
    fun aCardPickedInTheSheetBecomesTheScanCard() {
        val activity = MainHost.start()
        val scanpay = openCardSheet(activity)
        val sheet = scanpay.cardSettingsDialog!!
        val list = sheet.binding.cardList

        (list.findViewHolderForAdapterPosition(1) as OptionViewHolder).container.performClick()
        waitFor { scanpay.getViewModel().homeResponse.value != null }

        assertEquals(listOf("POST /uvmcapi/rest/npc/setScanPay"), backend.requests.filter { "setScanPay" in it.path }.map { it.method + " " + it.path })
        assertEquals("""{"par":"P2"}""", backend.requests.last().body)
        assertEquals("P2", scanpay.getViewModel().homeResponse.value!!.par)
        assertFalse(sheet.isAdded)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        scanpay.binding.rlScan.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    /** The default card picked in the sheet is the scan card, and stays so once location is on: the scanner opens for it (its Open settings, the camera refused). */
    @Test
    fun theDefaultCardPickedInTheSheetIsTheOneScannedFor() {
        val activity = MainHost.start()
        val scanpay = openCardSheet(activity)
        val list = scanpay.cardSettingsDialog!!.binding.cardList

        (list.findViewHolderForAdapterPosition(0) as OptionViewHolder).container.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        scanpay.binding.rlScan.performClick()
        // Location turned on through the system's dialog (request 100001).
        shadowOf(activity).callOnActivityResult(100001, android.app.Activity.RESULT_OK, null)
        waitFor { activity.supportFragmentManager.fragments.any { it is app.pagelist.resume.ScanQRFragment } }

        val scanner = activity.supportFragmentManager.fragments.filterIsInstance<app.pagelist.resume.ScanQRFragment>().singleOrNull()
        assertEquals("P1", scanner?.requireArguments()?.getString("args.ARG_DEFAULT_CARD_ID"))
        assertTrue(backend.requests.none { "setScanPay" in it.path })

        // The camera refused, the scanner's Open settings opens this app's details.
        val asked = shadowOf(activity).lastRequestedPermission
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val settings = scanner!!.binding.btnOpenSettings
        assertTrue(settings.isShown && settings.text.toString() == activity.getString(R.string.ctl_open_settings))
        settings.performClick()
        assertOpenedThisAppsSettings(activity)
    }

    /** Scan on the home's scan-to-pay tab with no default card: the card sheet opens, its two cards laid out. */
    private fun openCardSheet(activity: androidx.fragment.app.FragmentActivity): ScanpayFragment {
        val home = activity.supportFragmentManager.findFragmentById(com.renretia.unified.nets.R.id.fragmentContainer) as HomeFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val scanpay = home.scanpayFragment
        scanpay.binding.rlScan.performClick()
        waitFor { scanpay.cardSettingsDialog?.viewBinding?.cardList?.adapter?.itemCount == 2 }
        val list = scanpay.cardSettingsDialog!!.binding.cardList
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return scanpay
    }
}
