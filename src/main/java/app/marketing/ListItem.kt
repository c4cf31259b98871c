package app.marketing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.client.KillSwitchApi
import api.client.ServiceFactory
import com.renretia.unified.nets.entities.home.Marketing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

/**
 * The marketing banners shown with a completed card process (CompleteProcessFragment's result
 * view). They are loaded through the kill-switch API when first collected and again on every
 * [trigger] emission; a failed load gives no banners.
 */
class ListItem : ViewModel() {
    /** Null means no request is made. */
    var killSwitchApi: KillSwitchApi? =
        ServiceFactory.createService(KillSwitchApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/") as KillSwitchApi?

    class Trigger {
        val flow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    }

    val trigger = Trigger()

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    val banners: StateFlow<List<Marketing>> = trigger.flow
        .onStart { emit(Unit) }
        .mapLatest { loadBanners() }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private suspend fun loadBanners(): List<Marketing> = withContext(Dispatchers.IO) {
        val api = killSwitchApi ?: return@withContext emptyList()
        try {
            val response = api.getMarketingBanners().blockingFirst()
            if (response.isSuccessful) response.body() ?: emptyList() else emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
