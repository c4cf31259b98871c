package app.config

import app.base.dialog.LoginFragment
import app.home3.HomeFragment
import app.ui.BaseFragment
import androidx.core.os.bundleOf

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
     * Not signed in (the purse home's "activate" link): the login screen opens in the main
     * container and goes on with [nextAction] after login, as the purse detail's link does.
     */
    fun navigate(nextAction: String) {
        val host = view ?: return
        val login = LoginFragment()
        login.arguments = bundleOf(
            "args.ARG_CONTAINER_ID" to 2131296700,
            "args.ARG_CONTENT_MESSAGE" to 2131820601,
            "args.ARG_SHOULD_DISMISS" to true,
            "args.ARG_NEX_ACTION_AFTER_LOGIN" to nextAction,
            "args.ARG_AUTO_START_OBLAVO" to false
        )
        BaseFragment.replaceFragmentDefault(host, host.parentFragmentManager, 2131296700, login, false, 24)
    }

    /**
     * Location was switched on through the system dialog the scan tab asked for (request 100001,
     * MainActivity): the scan tab goes on as with location already on (home data, country, scanner).
     */
    fun onRequestGranted() {
        view?.scanpayFragment?.reloadHomeData()
    }
}
