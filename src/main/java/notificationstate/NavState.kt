package notificationstate

/**
 * The home screen's notification bell state: [homeFragment] is the home screen whose bell the reply
 * of notification/last sets (app.form.ResultCallback kind 5), [lastCreated] the creation time of
 * the newest notification the server reported.
 */
class NavState(@JvmField var homeFragment: Any?) {
    @JvmField
    var lastCreated: Long = 0L
}
