/*
 * Loads marketing banners through the item's killSwitchApi, returning a failed Result when that
 * API is null.
 */
package app.marketing

import com.renretia.unified.nets.entities.home.Marketing

private suspend fun ListItem.fetchMarketing(): Result<java.util.ArrayList<Marketing>> {
    val api = killSwitchApi ?: return Result.failure(Exception("Api service unavailable"))
    return api.getMarketingBanners().processResponse()
}
