/*
 * Marks the session's prepaid card as not initialized, then resets the fragment's controller if it
 * still exists.
 */
package app.notify

import com.renretia.unified.nets.PrepaidCardState
import com.renretia.unified.nets.UserSessionManager

object ResetSessionCoroutine {
    suspend fun reset(fragment: HomePrepaidFragment) {
        UserSessionManager.instance?.setState(PrepaidCardState.NOT_INITIALIZED)
        fragment.presenter?.reset()
    }
}
