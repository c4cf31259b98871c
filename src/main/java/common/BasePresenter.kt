package common

import api.client.ServiceFactory
import api.client.UserAccountApi

/**
 * BaseActivity's startup checks: [service] sends the maintenance and app-version requests, whose
 * answers MaintenanceCallback/AppVersionCallback hand to [maintenanceListener]/[appUpdateListener].
 */
open class BasePresenter {
    var maintenanceListener: MaintenanceListener? = null
    var appUpdateListener: AppUpdateListener? = null

    val service: UserAccountApi by lazy {
        ServiceFactory.createService(UserAccountApi::class.java, null, "https://api.example/rest/")
    }

    /** The activity is going away: its listeners are dropped, so late answers reach nobody. */
    fun detachView() {
        maintenanceListener = null
        appUpdateListener = null
    }
}
