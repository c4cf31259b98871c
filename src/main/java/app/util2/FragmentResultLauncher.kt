package app.util2

import api.client.ServiceFactory
import api.client.UserAccountApi
import app.base.dialog.BaseLoginFragment
import app.dispatch3.OblavoFlow
import app.dispatch3.ResponseHandler

/**
 * Presenter of the welcome screens (BaseLoginFragment.presenter): holds the Oblavo registration
 * view model, the handler that gets its results ([result], also the view model's init callback)
 * and the container the next screens replace ([container]).
 */
class FragmentResultLauncher(@JvmField val fragment: BaseLoginFragment) {

    @JvmField
    val viewModel: OblavoFlow = OblavoFlow(13).apply {
        paymentApi = ServiceFactory.createService(UserAccountApi::class.java, null, "https://prepaid.example/uvmcapi/rest/")
    }

    var result: ResponseHandler? = null
        set(value) {
            field = value
            viewModel.initCallback = value
        }

    var container: Int = 0

    /** The screen is gone: the view model drops its callbacks. */
    fun onDestroy() {
        viewModel.clearRefs()
        result = null
    }
}
