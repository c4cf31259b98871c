package app.callbacks

import api.client.RawResponseCallback
import app.api.PrepaidServiceHolder
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * ApiClient callback of the notification inbox (NotificationDetailFragment): the reply to
 * the unread count (notification/count) goes to the presenter's handler kept in the holder's callback slot
 * (kind 9/5 is the inbox holder, PrepaidServiceHolder(8)).
 */
class HolderCallbackRelay(private val holder: PrepaidServiceHolder, private val kind: Int) : RawResponseCallback {
    override fun onSuccess2(response: Response<*>) =
        SharedHelper.handleResponse(response, holder.callback as ResponseCallback?)

    override fun onFailure2(throwable: Throwable) =
        holder.handleFailure(throwable, holder.callback as ResponseCallback?)
}
