/*
 * Handles a RaldaViaRequest's result, dismissing the request fragment's progress on both paths.
 * Success opens an ExistingAccountFragment in the request's container with the user ID as argument
 * and the request fragment as listener. Error code 10001 writes the joined error list into the
 * form's error text; other codes go to showResponseError.
 */
package raldavia

import databinding.FragmentSecurityQuestionBinding
import clicks.ExistingAccountFragment
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ErrorResponse
import com.renretia.unified.nets.entities.user.VerifyForgetUserIdResponse
import existingaccount.ExistingAccountInflater
import app.ui.ResponseCallback
import com.renretia.unified.nets.modules.vcc.raldavia.IUserIdFoundListener

class RaldaViaCallback(val request: RaldaViaRequest) : ResponseCallback {

    override fun onSuccess(response: Any?) {
        response as VerifyForgetUserIdResponse?

        request.fragment?.dismissProgress()

        // Without a navigator nothing is shown; past this point containerId must be non-null or
        // this throws.
        val navigator = request.navigator ?: return
        val containerId = request.containerId!!

        // A null response or null user ID gives an empty string argument.
        val userId = response?.userId ?: ""
        // The cast throws unless the request fragment implements IUserIdFoundListener.
        val host = request.fragment as IUserIdFoundListener
        val fragment = navigator.fragment ?: return
        val fragmentManager = fragment.parentFragmentManager
        val arguments = androidx.core.os.bundleOf("args.ARG_USER_ID" to userId)
        fragment.addFragment(
            fragmentManager,
            containerId,
            ExistingAccountFragment(ExistingAccountInflater.inflater).apply {
                this.userIdListener = host
                this.arguments = arguments
            }
        )
    }

    override fun onFailure3(errorResponse: BaseResponse<*>?) {
        request.fragment?.dismissProgress()
        // A null errorResponse throws here, after progress has already been dismissed.
        when (errorResponse!!.errorResponse.errorCode) {
            // Error code 10001 is shown in the form's error text
            10001 -> {
                val loginIdFragment = request.fragment ?: return
                val loginIdBinding = loginIdFragment.binding as FragmentSecurityQuestionBinding
                loginIdBinding.errorText.text = ErrorResponse.errorsAsString(errorResponse.errorResponse.errorList)
            }

            else -> request.fragment?.showResponseError(errorResponse, null)
        }
    }
}
