/*
 * Adapts Geocoder's callback listener to a suspended coroutine: a result resumes the continuation
 * with the first address, or with null when the list is empty.
 */
package app.home2

import kotlinx.coroutines.CancellableContinuation
import android.location.Address
import android.location.Geocoder
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtils

class GeocodeCallback(
    private val fragment: ScanpayFragment,
    private val continuation: CancellableContinuation<Address?>
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: MutableList<Address>) {

        // Only the first address is passed on; an empty list passes null (no address).
        val address = addresses.firstOrNull()

        val tag = fragment.logTag
        val current = address?.countryCode
        val country = address?.countryName

        val debug = LogUtils.debugEnabled
        continuation.resumeWith(kotlin.Result.success(address))
    }

    override fun onError(errorMessage: String?) {
        // An error also resumes with a successful null, so the waiting caller gets no exception.
        continuation.resumeWith(kotlin.Result.success(null))
    }
}
