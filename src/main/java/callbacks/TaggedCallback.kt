package callbacks

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.user.UserPreferences
import controllers.PermissionsController
import retrofit2.Response

/**
 * The permissions screen's two callback roles, picked by [kind]:
 * - 20: [target] is the screen's API holder (a SharedHelper); a user/preference reply (read or
 *   update) is handed to the holder's callback (SharedHelper.handleResponse / handleFailure);
 * - 22: [target] is the PermissionsController; that handed-on reply (UserPreferences) is kept on
 *   the controller and shown on the toggles without sending an update back.
 */
class TaggedCallback(@JvmField val target: Any?, @JvmField val kind: Int) : RawResponseCallback, ResponseCallback {

    override fun onSuccess2(apiResponse: Response<*>) {
        val holder = target as SharedHelper
        SharedHelper.handleResponse(apiResponse, holder.callback as ResponseCallback?)
    }

    override fun onFailure2(throwable: Throwable) {
        val holder = target as SharedHelper
        holder.handleFailure(throwable, holder.callback as ResponseCallback?)
    }

    override fun onSuccess(obj: Any?) {
        val controller = target as PermissionsController
        val preferences = obj as UserPreferences?
        val fragment = controller.fragment ?: return
        fragment.dismissProgress()
        if (preferences == null) return
        controller.preferences = preferences
        // The toggles are set with the screen's listener detached, so showing the stored values
        // sends no update.
        fragment.setListenersEnabled(false)
        val binding = fragment.binding
        binding.button.isChecked = preferences.accountEmail
        binding.button1.isChecked = preferences.accountPushNotification
        binding.button2.isChecked = preferences.accountSms
        binding.button4.isChecked = preferences.promotionCall
        binding.button5.isChecked = preferences.promotionEmail
        binding.button6.isChecked = preferences.promotionSms
        fragment.setListenersEnabled(true)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        val fragment = (target as PermissionsController).fragment ?: return
        fragment.dismissProgress()
        fragment.showResponseError(baseResponse, null)
    }
}
