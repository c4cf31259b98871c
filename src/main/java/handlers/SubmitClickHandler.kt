package handlers

import android.view.View
import api.client.ApiClient
import api.client.VccApi
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback
import app.ui.focus.VccSignInFragment
import com.renretia.unified.nets.entities.user.VerifyForgetUserIdRequest
import raldavia.RaldaViaRequest

/**
 * Submit of the security-question step (VccSignInFragment mode 1, kind 3): sends the full name,
 * mobile number and answer to the forgot-user-id verification; the reply goes to the step's
 * callback (RaldaViaCallback) through its API holder. Nothing is sent while a value is missing
 * (the button is disabled then).
 */
class SubmitClickHandler(private val fragment: VccSignInFragment, private val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        val presenter = fragment.presenter as RaldaViaRequest? ?: return null
        val fullName = presenter.fullName ?: return null
        val mobileNumber = presenter.mobileNumber ?: return null
        val answer = presenter.answer ?: return null
        val holder = presenter.interactor ?: return null
        val api = holder.service as VccApi? ?: return null
        fragment.showDialogWithTitle()
        ApiClient.instance?.request(
            api.verifyForgetUserId(VerifyForgetUserIdRequest(fullName, mobileNumber, answer)),
            ResponseForwarder(holder, holder.callback as ResponseCallback?)
        )
        return null
    }
}
