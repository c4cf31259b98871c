/*
 * Shows and edits a prepaid card's limits. The constructor builds the presenter, an API holder
 * with a card service, and two presenter callbacks. When the view is created, the fragment reads
 * the card data from its arguments and asks the service for that card's limit, with the reply
 * routed back to the presenter. It also restricts the limit input through a digit filter.
 * `onDestroy` tears down and drops the presenter.
 */
package prepaid.limits

import app.ui.BaseViewBindingFragment

import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.appcompat.widget.Toolbar
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback

import api.client.ApiClient
import api.client.HttpClients
import api.client.NpcCardApi
import api.client.ServiceFactory

import callbacks.PresenterCallback

import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

import databinding.FragmentPrepaidManageLimitsBinding

import input.DigitInputFilter

import limitspresenter.PrepaidLimitsPresenter

import okhttp3.OkHttpClient

import app.api.prepaid.PrepaidApiHolder

class PrepaidLimitsFragment : BaseViewBindingFragment<FragmentPrepaidManageLimitsBinding> {
    /**
     * Set in the constructor and cleared in `onDestroy`; while it is null, `onViewCreated` sends
     * no request.
     */
    var presenter: PrepaidLimitsPresenter? = null
    var homeResponse: NPCHomeResponse? = null

    override fun getLayoutResId(): Int {
        return 2131493038
    }

    override fun getTitleResId(): Int? {
        return 2131821672
    }

    override fun getToolbar(): Toolbar {
        return getBinding().toolbar
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val containerId = getArguments()?.getInt("args.ARG_CONTAINER_ID", 0)
        // With no arguments or no parcel under this key, `homeResponse` stays null and no limit
        // request is made.
        homeResponse = getArguments()?.getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")

        var par: String? = null
        val homeInfo = homeResponse
        if (homeInfo != null) {
            par = homeInfo.par
        }

        // Each link, from `par` through presenter, holder, service, request and client, is
        // null-checked in turn, and any missing link silently skips the request. Progress is shown
        // before the service checks run.
        if (par != null) {
            val limitsPresenter = presenter
            if (limitsPresenter != null) {
                val limitsView = limitsPresenter.fragment
                if (limitsView != null) {
                    limitsView.showProgress()
                }
                val apiHolder = limitsPresenter.apiHolder
                if (apiHolder != null) {
                    val service = apiHolder.refundService as NpcCardApi?
                    if (service != null) {
                        val limitsRequest = service.getCardLimit(par)
                        if (limitsRequest != null) {
                            val client = ApiClient.instance
                            if (client != null) {
                                // The forwarder receives the holder's `callback`, which the
                                // constructor set to the presenter callback of kind 18, so the
                                // limit reply reaches this fragment's presenter.
                                client.request(limitsRequest, ResponseForwarder(apiHolder, apiHolder.callback as ResponseCallback?))
                            }
                        }
                    }
                }
            }
        }

        // `setFilters` replaces any filters already on the field, including ones set in the
        // layout.
        getBinding().etLimit.setFilters(
            arrayOf<InputFilter>(DigitInputFilter(15))
        )
    }

    /**
     * Links the presenter and fragment in both directions and gives the holder a card service. The
     * main and extra callbacks are attached as two presenter callbacks of different kinds. All of
     * this happens before `onViewCreated`, which depends on it.
     */
    constructor() : super(PrepaidLimitsBinder) {
        val newPresenter = PrepaidLimitsPresenter()
        newPresenter.fragment = this
        val apiHolder = PrepaidApiHolder(13, false)
        val client: OkHttpClient = HttpClients.httpClient
        apiHolder.refundService = ServiceFactory.createService(NpcCardApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as NpcCardApi
        newPresenter.apiHolder = apiHolder
        apiHolder.callback = PresenterCallback(newPresenter, 18)
        apiHolder.extraCallback = PresenterCallback(newPresenter, 26)
        presenter = newPresenter
    }
}
