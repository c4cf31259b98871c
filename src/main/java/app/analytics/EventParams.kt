package app.analytics

import android.os.Bundle

/**
 * Parameters of one analytics event, collected into the bundle that logEvent sends.
 */
class EventParams {
    val bundle = Bundle()

    fun put(key: String, value: String?) {
        bundle.putString(key, value)
    }
}
