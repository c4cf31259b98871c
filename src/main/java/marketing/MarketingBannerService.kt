package marketing

import api.client.KillSwitchApi
import app.api.uvmc.UvmcApiHolder
import com.renretia.unified.nets.entities.home.Marketing
import retrofit2.Response

/** The banner service of MarketingFragment's holder (the holder's prepaidService slot). */
var UvmcApiHolder.service: KillSwitchApi?
    get() = prepaidService as KillSwitchApi?
    set(value) {
        prepaidService = value
    }

/** marketing/banner under the name MarketingFragment calls (KillSwitchApi.getMarketingBanners). */
fun KillSwitchApi.getBanners() = getMarketingBanners()

/** The banner reply: the body of a successful answer goes to the holder's callback (the presenter). */
@Suppress("UNCHECKED_CAST")
fun UvmcApiHolder.onBannersResponse(response: Response<ArrayList<Marketing>>) {
    if (!response.isSuccessful) return
    (callback as ((Any?) -> Unit)?)?.invoke(response.body())
}
