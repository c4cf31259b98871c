/*
 * Lets the user rename a prepaid card: it reads the card from its arguments, asks the card API for
 * that card's info, and offers a name field capped at 20 characters. The PrepaidPresenter is
 * assembled when the fragment is constructed, with this fragment as its view and a
 * PrepaidApiHolder interactor whose callbacks point back to the presenter. API responses travel
 * from ApiClient through a ResponseForwarder to the interactor's callback. The presenter is
 * released in onDestroy.
 */
package app.ralneno

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.client.ApiClient
import api.client.HttpClients
import api.client.NpcCardApi
import api.client.ServiceFactory
import app.api.prepaid.PrepaidApiHolder
import app.binding.FragmentPrepaidEditNameBinding
import app.prepaid.PrepaidPresenter
import app.text.render.LambdaDispatcher
import app.ui.BaseViewBindingFragment
import app.ui.holder.TaggedHolder
import com.renretia.unified.R
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import okhttp3.OkHttpClient
import prepaid.limits.MultiHandler
import com.renretia.unified.nets.setDebouncedClickListener

class PrepaidEditNameFragment :
    BaseViewBindingFragment<FragmentPrepaidEditNameBinding>(BindingInflater){

    var prepaidCardData: NPCHomeResponse? = null

    override fun getLayoutResId(): Int =
        R.layout.fragment_prepaid_edit_name

    override fun getTitleResId(): Int? =
        R.string.prepaid_card_name_title

    override fun getToolbar(): Toolbar = binding.toolbar

    var presenter: PrepaidPresenter? = PrepaidPresenter().also { prepaidPresenter ->
        prepaidPresenter.view = this
        val interactor = PrepaidApiHolder(16, false)
        val client: OkHttpClient = HttpClients.httpClient
        interactor.service = ServiceFactory.createService(
            NpcCardApi::class.java,
            null,
            "https://prepaid.api.example/uvmcapi/rest/"
        ) as NpcCardApi?
        prepaidPresenter.interactor = interactor
        // The request in onViewCreated reads callback back from the interactor and casts it to
        // ResponseCallback.
        interactor.callback = TaggedHolder(prepaidPresenter, 1)
        interactor.extraCallback = MultiHandler(prepaidPresenter, 9)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepaidCardData = arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")
        // A card with a null or empty PAR leaves the screen at once. Returning here skips the
        // request, the button listener and the length filter.
        if (prepaidCardData?.par == null || prepaidCardData?.par.isNullOrEmpty()) {
            popBackStack()
            return
        }

        // Loads the card info for the card's PAR
        presenter?.let { prepaidPresenter ->
            val par = prepaidCardData?.par ?: ""
            // Loading is shown first. The call is sent only when the interactor, its service and
            // the built request are all non-null.
            prepaidPresenter.view?.showLoading()
            prepaidPresenter.interactor?.let { interactor ->
                val api = interactor.service as NpcCardApi?
                if (api != null) {
                    val request = api.getNpcCardInfo(par)
                    if (request != null) {
                        ApiClient.instance?.request(request, ResponseForwarder(interactor, interactor.callback as ResponseCallback?))
                    }
                }
            }
        }

        binding.button.setDebouncedClickListener(LambdaDispatcher(this,2))

        // LengthFilter caps both typed and pasted text at 20 characters by truncating the input
        // rather than rejecting it.
        binding.nameEditText.filters = arrayOf(InputFilter.LengthFilter(20))
    }
}
