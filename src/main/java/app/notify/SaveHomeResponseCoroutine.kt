/*
 * Stores the home response on the fragment, then submits its par through the controller if one
 * remains.
 */
package app.notify

import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

object SaveHomeResponseCoroutine {
    suspend fun save(fragment: HomePrepaidFragment, homeResponse: NPCHomeResponse) {
        fragment.homeResponse = homeResponse
        val presenter = fragment.presenter ?: return
        presenter.submitCardNumber(homeResponse.par)
    }
}
