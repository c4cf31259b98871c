/*
 * Bottom-sheet dialog that renders its content with Compose and, on creation, builds a
 * ViewDisposer whose interactor holds a service created against a fixed base URL. On destroy it
 * tears the disposer down and clears both the disposer and the callback that another fragment
 * assigned.
 */
package purse2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import api.client.HttpClients
import api.client.ServiceFactory
import api.client.VccApi
import app.presenter.lifecycle.ViewDisposer
import okhttp3.OkHttpClient
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vcc.VccApiHolder

class ApiDialogFragment : BottomSheetDialogFragment() {

    var api: ViewDisposer? = null

    var callback: DetailsDialogFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val disposer = ViewDisposer()
        val apiHolder = VccApiHolder(13)
        // Reading the client makes sure HttpClients is initialised
        val client: OkHttpClient = HttpClients.httpClient
        // The service is set on the holder before the holder becomes the disposer's interactor, so
        // api is published with it in place.
        apiHolder.vccApi = ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
        disposer.interactor = apiHolder
        api = disposer
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                com.renretia.unified.nets.utils.Layouts {
                    ApiDialogContent(this@ApiDialogFragment)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The disposer is released before the references are nulled, so a repeated onDestroy finds
        // api null and does nothing.
        api?.onDestroy()
        api = null

        callback = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
