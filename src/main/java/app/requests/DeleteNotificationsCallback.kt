package app.requests

import api.client.RawResponseCallback
import app.api.PrepaidServiceHolder
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * ApiClient callback of the notification inbox (NotificationDetailFragment): the reply to
 * the deletion (notification/delete) goes to the presenter's handler kept in the holder's topupService slot
 * (kind 9/5 is the inbox holder, PrepaidServiceHolder(8)).
 */
class DeleteNotificationsCallback(private val holder: PrepaidServiceHolder, private val kind: Int) : RawResponseCallback {
    override fun onSuccess2(response: Response<*>) =
        SharedHelper.handleResponse(response, holder.topupService as ResponseCallback?)

    override fun onFailure2(throwable: Throwable) =
        holder.handleFailure(throwable, holder.topupService as ResponseCallback?)
}
