package app.config

/**
 * Controller of the home screen (HomeFragment.controller): the API holder whose notification
 * service asks for the last notification, the screen's response callback, the card list adapter
 * and the home data cached between refreshes. Logout drops the cached data, sign-out the callback.
 */
class ConfigurationController {
    var apiHolder: Any? = null
    var callback: Any? = null
    var homeAdapter: Any? = null
    var cachedData: Any? = null

    /** After a sign-in: the home data cached for the signed-out user is dropped (reloaded on resume). */
    fun reset() {
        cachedData = null
    }
}
