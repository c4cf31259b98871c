/*
 * Screen fragment that wires a presenter to two services and shows a purse record with Compose.
 * onCreate builds the presenter, its callback and an api holder, and registers a fragment-result
 * listener. onCreateView reads the record and an existing-ATU flag from the arguments and converts
 * the record for display. onDestroy releases the presenter.
 */
package purse2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import api.client.HttpClients
import api.client.NfpExpiryApi
import api.client.ServiceFactory
import api.client.VccApi
import app.api.prepaid.PrepaidApiHolder
import app.callback2.CallbackDispatcher
import app.callbacks.CallbackDispatcher as ResultCallback
import app.ui.BaseFragment
import callbacks.MultiCallback
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.utils.toPurseDisplay
import okhttp3.OkHttpClient
import app.mvp.ViewStateHolder as PursePresenter

class PurseFragment : BaseFragment() {

    var presenter: PursePresenter? = null
    var purseRecord: PurseRecord? = null
    override fun getTitleResId(): Int? {
        return 2131820596
    }
    override fun getLayoutResId(): Int {
        return 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Presenter and holder refer to each other: the holder is the presenter's model and
        // reports back through a CallbackDispatcher that wraps the presenter.
        val pursePresenter = PursePresenter()
        pursePresenter.view = this
        val multiCallback = MultiCallback(27)
        multiCallback.target = this
        pursePresenter.callback = multiCallback
        val apiHolder = PrepaidApiHolder(6, false)
        // Reading the client makes sure HttpClients is initialised
        val client: OkHttpClient = HttpClients.httpClient
        apiHolder.paymentService = ServiceFactory.createService(NfpExpiryApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
        apiHolder.service = ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
        pursePresenter.model = apiHolder
        apiHolder.callback = CallbackDispatcher(pursePresenter, 20)
        presenter = pursePresenter

        // The listener is tied to this fragment's lifecycle, so results under this key reach
        // ResultCallback only while the fragment is at least started.
        this.parentFragmentManager.setFragmentResultListener("CIAM_UPDATEPROFILE_REQUEST_KEY", this, ResultCallback(this, 24))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Missing arguments give false for the flag and null for the record, and toPurseDisplay is
        // still called on a null record.
        val hasExistingAtu = arguments?.getBoolean("has_existing_atu", false) ?: false
        purseRecord = arguments?.getParcelable("purse_record")
        val details = purseRecord.toPurseDisplay()
        return ComposeView(requireContext()).apply {
            setContent {
                com.renretia.unified.nets.utils.Layouts {
                    PurseContent(hasExistingAtu, this@PurseFragment, details)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is torn down before the field is cleared, so a later call finds no
        // presenter.
        presenter?.onDestroy()
        presenter = null
    }
}
