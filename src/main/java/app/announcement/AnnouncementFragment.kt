/*
 * Shows announcements in a tabbed view pager that auto-scrolls. A presenter is built with the
 * fragment, and its holder gets a KillSwitchApi service from ServiceFactory. Each time the view
 * reaches RESUMED, that service's getAnnouncements call goes through ApiClient with a
 * CallbackHolder wrapping the holder. Teardown runs in two steps: the pager loses its adapter when
 * the view is destroyed, and the presenter is released and nulled when the fragment is destroyed.
 */
package app.announcement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import api.client.ApiClient
import api.client.KillSwitchApi
import api.client.ServiceFactory
import app.api.uvmc.UvmcApiHolder
import app.binding.AnnouncementBinding
import app.callback.CallbackHolder
import app.loader.MultiTaskHandler
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.autoScroll
import com.renretia.unified.R
import home.announcement.AnnouncementAdapter
import kotlinx.coroutines.launch
import presenter.RegistrationPresenter

internal class AnnouncementFragment :
    BaseViewBindingFragment<AnnouncementBinding>(AnnouncementBindingInflater.BINDING_INFLATER) {

    /**
     * This is nullable so onDestroy can drop it; once it is null, the ?. chain in onViewCreated
     * skips the request.
     */
    var announcementPresenter: RegistrationPresenter? = RegistrationPresenter().apply presenter@{
        fragment = this@AnnouncementFragment
        uvmcHolder = UvmcApiHolder(3, false).apply {
            prepaidService = ServiceFactory.createService(
                KillSwitchApi::class.java,
                null,
                "https://prepaid.service.example/uvmcapi/rest/"
            )
            uvmcService = MultiTaskHandler(this@presenter, 29)
        }
    }
    private val tag: String = "AnnouncementFragment"
    var adapter: AnnouncementAdapter? = null

    override fun getLayoutResId(): Int = R.layout.fragment_announcement

    override fun getTitleResId(): Int = R.string.menu_nets_commercial_services

    override fun onDestroy() {
        super.onDestroy()
        announcementPresenter?.onDestroy()
        announcementPresenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the pager's reference is cleared; the fragment's own adapter field is left as it
        // is.
        binding.viewPager.adapter = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts on every resume and is cancelled when the view leaves RESUMED, so
            // announcements are requested again after each pause and resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                announcementPresenter?.uvmcHolder?.let { holder ->
                    (holder.prepaidService as KillSwitchApi?)?.let { service ->
                        ApiClient.instance?.request(service.getAnnouncements(), CallbackHolder(holder, 20))
                    }
                }
            }
        }

        // This starts after the request loop is launched and takes the view's lifecycle owner, not
        // the fragment's.
        autoScroll(binding.viewPager, viewLifecycleOwner, tag, 15000L)
    }
}
