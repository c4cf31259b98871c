package adapters

import app.ui.ResponseCallback
import com.quamera.nofsdk.request.StatusCallback
import com.renretia.unified.nets.entities.BaseResponse
import nets.initialize.InitializeInteractor

/**
 * Result of NofService.initialize for the NETS Click init holder (kind 21, the only kind in use;
 * target InitializeInteractor): success or the SDK's error goes to the screen-side callback the
 * holder keeps (initOutput), which goes on with the payment or shows the error.
 */
class CallbackRouter(private val target: Any?, private val kind: Int) : StatusCallback<String, String> {

    override fun success(response: String?) {
        ((target as InitializeInteractor).initOutput as ResponseCallback).onSuccess(response)
    }

    override fun failure(error: String?) {
        ((target as InitializeInteractor).initOutput as ResponseCallback)
            .onFailure3(BaseResponse<Any?>(0, error, null))
    }
}
