package banner

import android.view.View
import app.api.uvmc.UvmcApiHolder
import app.cardscan.RegistryHandler
import app.click.ClickHandler
import com.google.android.material.tabs.TabLayoutMediator
import marketing.MarketingBannerAdapter
import marketing.MarketingFragment

/**
 * Presenter of the marketing banners (MarketingFragment): the screen, and the API holder (kind 7)
 * whose prepaidService is the banner service (marketing/banner) and whose callback hands the
 * banners to [onBannersLoaded].
 */
class MarketingPresenter {
    var view: MarketingFragment? = null
    var interactor: UvmcApiHolder? = null

    /**
     * Shows the banners in the screen's pager with tab dots; an empty list hides the pager. Nothing
     * changes once the view is gone.
     */
    fun onBannersLoaded(response: Any?) {
        val fragment = view ?: return
        val banners = response as ArrayList<*>? ?: return
        if (fragment.viewDestroyed || fragment.view == null) return
        val binding = fragment.requireBinding()
        if (banners.isEmpty()) {
            binding.rootLayout.visibility = View.GONE
            return
        }
        binding.rootLayout.visibility = View.VISIBLE
        binding.viewPager.adapter = MarketingBannerAdapter(ClickHandler(15, banners, fragment))
        TabLayoutMediator(binding.tabLayout, binding.viewPager, RegistryHandler(26)).attach()
    }

    /** Drops the screen and releases the holder's services and callbacks. */
    fun onDestroy() {
        view = null
        interactor?.clearRefs()
        interactor = null
    }
}
