/*
 * Shows scrolling marketing banners in a view pager. A presenter is built when the fragment is
 * constructed, and it is wired to an API holder whose callback hands each response to
 * onBannersLoaded. Each time the view lifecycle reaches RESUMED, the banner request is enqueued
 * again and its response goes to the holder's onBannersResponse. The pager auto-scrolls with each
 * created view. The adapter is dropped in onDestroyView and the presenter in onDestroy.
 */
package marketing

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import api.client.ApiClient as CallbackDispatcher
import app.ui.execute as enqueue
import api.client.ServiceFactory
import api.client.KillSwitchApi as UvmcApi
import banner.MarketingPresenter
import com.renretia.unified.R
import databinding.FragmentMarketingbannerBinding
import kotlinx.coroutines.launch
import app.list.CardAdapter
import app.ui.BaseViewBindingFragment
import app.api.uvmc.UvmcApiHolder

/**
 * The screen view for displaying scrolling banners or images
 *
 * @see MarketingPresenter
 * @see BaseViewBindingFragment
 */
class MarketingFragment : BaseViewBindingFragment<FragmentMarketingbannerBinding>(MarketingBannerBindingInflater.INFLATER) {

    override fun getLayoutResId(): Int = R.layout.fragment_marketingbanner

    override fun getTitleResId(): Int = R.string.all_prepaid_card_details

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the presenter and then setting it to null makes any later presenter?. call do
        // nothing.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView(), so the pager lets go of its adapter while
        // binding is still being reached.
        binding.viewPager.adapter = null
        adapter = null
        super.onDestroyView()
    }

    private var presenter: MarketingPresenter? = null
    private var adapter: CardAdapter? = null
    private val fragmentTag: String = "MarketingFragment"

    init {
        // Building the presenter in init rather than in onCreate means it lives for the whole
        // fragment instance, across view recreations.
        presenter = MarketingPresenter().apply {
            this.view = this@MarketingFragment
            val uvmcApiHolder = UvmcApiHolder(7, false)
            uvmcApiHolder.service = ServiceFactory.createService(UvmcApi::class.java, null, "https://prepaid.example/uvmcapi/rest/")
            interactor = uvmcApiHolder
            uvmcApiHolder.callback = { response: Any? -> onBannersLoaded(response) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts every time the view returns to RESUMED and is cancelled when it
            // drops below that state, so banners are fetched again on each resume. The enqueue
            // call does not wait for the response.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                presenter?.interactor?.let { interactor ->
                    val service = interactor.service
                    // No request is sent when the service or CallbackDispatcher.instance is null.
                    if (service != null) {
                        CallbackDispatcher.instance?.enqueue(service.getBanners()) { response ->
                            interactor.onBannersResponse(response)
                        }
                    }
                }
            }
        }

        // This is called on every view creation with the current binding's pager and
        // viewLifecycleOwner, because the previous view's pager is released in onDestroyView.
        com.renretia.unified.nets.autoScroll(
            binding.viewPager,
            viewLifecycleOwner,
            fragmentTag,
            15000L
        )
    }


}
