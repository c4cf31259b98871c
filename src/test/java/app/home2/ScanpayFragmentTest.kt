package app.home2

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Looper
import app.home3.HomeFragment
import com.renretia.unified.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import prepaidhost.npcCard
import testhost.MainHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScanpayFragmentTest {
    // The screens' own calls get 404 here instead of going out to the hosts the code names.
    private val backend = testhost.LocalBackend("/none").start()

    @org.junit.After
    fun tearDown() = backend.stop()

    /** HOME-4: Scan with a default card asks for location; a refusal warns and offers the app's settings. */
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
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.toString(), "android.settings.APPLICATION_DETAILS_SETTINGS" in started)
    }
}
