package handlers

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import repository.OtpRepository
import retrofit2.Response

/**
 * Reply of an OTP-screen request, handed to the callback that the repository holds for it: kind 16
 * the OTP validation (its retryAction, SchemaMigrationHandler kind 8), any other kind (18) the next
 * CIAM step (its nextStepCallback). A successful body goes to onSuccess, an error reply or a failed
 * call to onFailure3, as the API holders hand them.
 */
class ResultHandler(@JvmField val repository: OtpRepository, @JvmField val kind: Int) : RawResponseCallback {
    private fun target(): ResponseCallback? =
        (if (kind == 16) repository.retryAction else repository.nextStepCallback) as ResponseCallback?

    override fun onSuccess2(apiResponse: Response<*>) {
        SharedHelper.handleResponse(apiResponse, target())
    }

    override fun onFailure2(throwable: Throwable) {
        SharedHelper(kind).handleFailure(throwable, target())
    }
}
