package app.config

import app.home3.HomeFragment

/**
 * Controller of the home screen (HomeFragment.controller): the API holder whose notification
 * service asks for the last notification, the screen's response callback, the card list adapter
 * and the home data cached between refreshes. Logout drops the cached data, sign-out the callback.
 * [view] is the home screen itself.
 */
class ConfigurationController {
    var apiHolder: Any? = null
    var callback: Any? = null
    var homeAdapter: Any? = null
    var cachedData: Any? = null
    var view: HomeFragment? = null

    /** After a sign-in: the home data cached for the signed-out user is dropped (reloaded on resume). */
    fun reset() {
        cachedData = null
    }

    /**
     * Location was switched on through the system dialog the scan tab asked for (request 100001,
     * MainActivity): the scan tab goes on as with location already on (home data, country, scanner).
     */
    fun onRequestGranted() {
        view?.scanpayFragment?.reloadHomeData()
    }
}
