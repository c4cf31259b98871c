package ciam.update

import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import presenter2.PresenterHolder

/** Reply of the user-attribute reload after a profile update, handed to the page's presenter. */
class UserAttributesCallback(private val holder: PresenterHolder) : ResponseCallback {
    override fun onSuccess(obj: Any?) = holder.onUserAttributesLoaded(obj)

    override fun onFailure3(baseResponse: BaseResponse<*>?) = holder.onUserAttributesFailed(baseResponse)
}
