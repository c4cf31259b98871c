/*
 * Shows three promotion toggles and a submit button, and sends the chosen preferences through a
 * presenter. The presenter, its interactor, the service and the reply callback are all wired in
 * the constructor, before any view exists; the binding is used only from onViewCreated onward.
 * Submitting shows loading through the presenter's view and hands the service call to
 * RequestManager.instance. onDestroy releases the presenter, so later submits do nothing.
 */
package marketing.ui

import android.os.Bundle
import android.view.View

import app.ui.BaseViewBindingFragment as BaseFragment

import app.core.TaggedAdapter
import com.renretia.unified.nets.entities.user.PromotionPreferences

import databinding.FragmentMarketingNotificationBinding

import app.api.prepaid.PrepaidApiHolder as Interactor

import api.client.HttpClients
import api.client.ApiClient as RequestManager
import api.client.ServiceFactory
import api.client.UserAccountApi as UvmcService

import okhttp3.OkHttpClient

import presentation.MarketingPresenter
import com.renretia.unified.nets.setDebouncedClickListener

class MarketingNotificationFragment :
    BaseFragment<FragmentMarketingNotificationBinding>(FragmentMarketingNotificationInflater) {
    var presenter: MarketingPresenter? = null

    /*
     * Initialize the presenter
     */
    init {
        // The presenter's view is this fragment, and the reply callback is given the presenter.
        presenter = MarketingPresenter().apply {
            view = this@MarketingNotificationFragment
            val interactor = Interactor(11, false)
            val client: OkHttpClient = HttpClients.httpClient
            interactor.service = ServiceFactory.createService(
                UvmcService::class.java,
                null,
                "https://api.example/uvmcapi/rest/"
            ) as UvmcService
            this.interactor = interactor
            interactor.callback = marketing.ui.PreferenceReplyCallback(this)
        }
    }

    override fun getLayoutResId(): Int = 2131493012

    override fun getTitleResId(): Int? = 2131821830

    /**
     * Clearing presenter after its onDestroy makes submitPreferences a no-op if a click still
     * arrives.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.submitButton.setDebouncedClickListener { submitPreferences() }
    }

    fun submitPreferences() {
        // The toggle states go in order first, second, third, and the fourth argument is always
        // true.
        val promotionPreferences = PromotionPreferences(
            binding.firstToggle.isChecked,
            binding.secondToggle.isChecked,
            binding.thirdToggle.isChecked,
            true
        )

        // A null presenter, interactor or RequestManager.instance each skips the request without
        // error, while a null service throws at service!!.
        val presenter = presenter
        if (presenter != null) {
            presenter.view?.showLoading()
            val interactor = presenter.interactor
            if (interactor != null) {
                val requestManager = RequestManager.instance
                if (requestManager != null) {
                    val service = interactor.service as UvmcService?
                    requestManager.request(
                        service!!.updatePromotionPreferences(promotionPreferences),
                        TaggedAdapter(interactor, 5)
                    )
                }
            }
        }
    }

}
