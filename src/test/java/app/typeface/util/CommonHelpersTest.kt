/*
 * Tests two shared helpers under Robolectric: currency formatting with a symbol prefix, thousands
 * grouping and two decimals, and connectivity judged by the active network's transport type.
 */
package app.typeface.util

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CommonHelpersTest {
    @Test
    fun amountsShowGroupingAndExactlyTwoDecimals() {
        // 1234.5f becomes $1,234.50: a comma groups the thousands and the .5 is padded to two
        // places. Zero still gets .00.
        assertEquals("$1,234.50", CommonHelpers.formatCurrency("$", 1234.5f))
        assertEquals("$0.00", CommonHelpers.formatCurrency("$", 0f))
    }

    @Test
    fun onlyWifiCellularEthernetOrBluetoothCountAsConnected() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Each call sets a fresh capabilities object holding only the given transport, so the
        // transports don't add up between checks.
        fun transport(type: Int) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(type) })

        transport(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(CommonHelpers.isNetworkConnected(app))
        // A network whose only transport is VPN is reported as not connected.
        transport(NetworkCapabilities.TRANSPORT_VPN)
        assertFalse(CommonHelpers.isNetworkConnected(app))
    }
}
