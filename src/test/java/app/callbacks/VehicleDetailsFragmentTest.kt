/*
 * Adds VehicleDetailsFragment over MainHost's activity, with a local HttpServer that answers every
 * path with one canned JSON reply. It checks the listed vehicles, the empty text and the failure
 * path. open records the vehicle-list request path and polls until a given condition on the
 * fragment holds, then returns the fragment with a getter for that path.
 */
package app.callbacks

import android.os.Looper
import android.view.View
import android.widget.TextView
import api.client.HttpClients
import com.renretia.unified.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class VehicleDetailsFragmentTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        HttpClients.backendUrl = null
    }

    /**
     * Polling stops once the list request has been seen and shown returns true, or after 100
     * rounds of about 50 ms. The path is returned as a lambda because the server thread writes the
     * local var, and the lambda reads its latest value.
     */
    private fun open(reply: String, shown: (VehicleDetailsFragment) -> Boolean): Pair<VehicleDetailsFragment, () -> String> {
        var seenPath = ""
        server.createContext("/") { exchange ->
            // MainActivity behind the screen makes its own calls: only the list request counts.
            if (exchange.requestURI.path.endsWith("/vcc/vehicle/list")) seenPath = exchange.requestURI.path
            // The same reply goes to every path, so MainActivity's own calls also get this body.
            val body = reply.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = MainHost.start()
        val fragment = VehicleDetailsFragment()
        // commitNow adds the fragment at once, so its binding exists before the polling starts.
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (seenPath.isNotEmpty() && shown(fragment)) break
            Thread.sleep(50)
        }
        return fragment to { seenPath }
    }

    @Test
    fun vehiclesFromTheBackendAreListedWithTheirStatus() {
        val (fragment, seenPath) = open(
            """[{"vehNo":"SGX1234A","svcStatus":"ACTV","svcStatusDesc":"Active"},
               {"vehNo":"SGY5678B","svcStatus":"TERM","svcStatusDesc":"Terminated"}]""") {
            it.binding.vehicleList.adapter?.itemCount == 2
        }

        assertTrue(seenPath(), seenPath().endsWith("/vcc/vehicle/list"))
        val list = fragment.binding.vehicleList
        assertEquals(2, list.adapter!!.itemCount)
        val adapter = list.adapter!!
        // Row 1 is created and bound by hand through the adapter, so SGY5678B's title and status
        // can be read without laying out the list.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(1)) as TransactionViewHolder
        adapter.bindViewHolder(row, 1)
        assertEquals("SGY5678B", row.title.text.toString())
        assertEquals("Terminated", row.subtitle.text.toString())
        // With two vehicles listed, the empty text stays gone.
        assertEquals(View.GONE, fragment.binding.emptyText.visibility)
    }

    @Test
    fun emptyListShowsTheEmptyText() {
        val (fragment, _) = open("[]") { it.binding.emptyText.visibility == View.VISIBLE }

        assertEquals(0, fragment.binding.vehicleList.adapter!!.itemCount)
        assertEquals(View.VISIBLE, fragment.binding.emptyText.visibility)
    }

    /** A failure without a reply body ends the loading and shows the error, not a new loading dialog. */
    @Test
    fun failureWithoutAReplyEndsTheLoadingAndShowsTheError() {
        // Starts from a loaded empty list, then shows the loading dialog by hand so the failure
        // has one to close.
        val (fragment, _) = open("[]") { it.binding.emptyText.visibility == View.VISIBLE }
        val activity = fragment.requireActivity() as app.ui.BaseDialogActivity
        fragment.showLoading()

        // A null argument is a failure with no reply body. The dialog's description is then the
        // unknown-error string.
        fragment.presenter!!.onVehiclesFailed(null)
        // The pending transactions run here, so the error ImageDialogFragment is attached before
        // it is looked up.
        activity.supportFragmentManager.executePendingTransactions()

        // A null loadingDialog shows that the loading ended and that no new loading dialog took
        // its place.
        assertEquals(null, activity.loadingDialog)
        val error = activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.ImageDialogFragment>().single()
        assertEquals(activity.getString(R.string.response_unknown_error), error.requireArguments().getString(".args.ARG_DESCRIPTION"))
    }
}
