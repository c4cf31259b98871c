/*
 * Shows the setup-complete screen and requests the account profile once its view exists. At
 * construction, the init block wires a PresenterHolder: the fragment as view, a ResponseHandler
 * targeting it as interactor, and a UvmcApiHolder as router holding a VccApi service and a
 * CallbackDispatcher. onViewCreated uses that holder to show the default error, then sends
 * getAccountProfile through ApiClient with a CallbackAdapter on the router. onDestroy destroys the
 * holder and drops it.
 */
package torvirel

import android.os.Bundle
import android.view.View
import api.client.ApiClient
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import app.api.uvmc.UvmcApiHolder
import app.notification.NotificationClickListener
import app.presenter3.PresenterHolder
import app.ui.BaseViewBindingFragment
import app.ui.callbacks.CallbackDispatcher
import app.ui.screens.CallbackAdapter
import app.ui3.ResponseHandler
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentVelvoVoCompleteBinding

class VelvoVoCompleteFragment : BaseViewBindingFragment<FragmentVelvoVoCompleteBinding>(VelvoVoCompleteBindingInflater) {

    /**
     * Set to null again by onDestroy, which turns the later ?. calls into no-ops.
     */
    var component: PresenterHolder? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt("args.ARG_CONTAINER_ID", 0)
    }

    override fun getTitleResId(): Int? = R.string.title_vcc_setup_complete

    override fun getLayoutResId(): Int {
        return R.layout.fragment_vcc_setup_complete
    }

    override fun onDestroy() {
        super.onDestroy()
        component?.onDestroy()

        //release the object references
        component = null
    }

    /**
     * Initializers and init blocks run in declaration order, so this runs after component's null
     * initializer and is not overwritten.
     */
    init {
        component = PresenterHolder().apply {
            view = this@VelvoVoCompleteFragment
            interactor = ResponseHandler(null, 9).apply {
                target = this@VelvoVoCompleteFragment
            }
            val apiHolder = UvmcApiHolder(20, false)
            // reading the shared client makes sure it is set up before the service is created
            HttpClients.httpClient
            apiHolder.prepaidService = ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.api.example/uvmcapi/rest/")
            router = apiHolder
            apiHolder.uvmcService = CallbackDispatcher(this, 10)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(getBinding()) {
            button_main.setOnClickListener(NotificationClickListener(this@VelvoVoCompleteFragment, 1))
            component?.let { holder ->
                holder.view?.showDefaultError()
                // The profile is requested only when the holder, router and ApiClient.instance are
                // all non-null. The cast relies on init having stored a VccApi in prepaidService.
                holder.router?.let { router ->
                    ApiClient.instance?.request((router.prepaidService as VccApi).getAccountProfile(), CallbackAdapter(router, 8))
                }
            }
        }
    }
}
