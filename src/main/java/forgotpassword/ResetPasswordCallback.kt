package forgotpassword

import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import ui.checkemail.CheckEmailFragment

/**
 * Reply of the forgot-password request (the API holder's callback): success opens the
 * "check your e-mail" screen over the form, an error is shown on the form. kind 9 is the only one.
 */
class ResetPasswordCallback(private val presenter: PresenterComponent, private val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val fragment = presenter.fragment ?: return
        fragment.hideLoading()
        val next = CheckEmailFragment()
        next.presenter = presenter
        // Fragment.id is the container the form was added to; the e-mail screen goes over it.
        fragment.addFragment(fragment.parentFragmentManager, fragment.id, next)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = presenter.fragment ?: return
        fragment.hideLoading()
        if (baseResponse != null) fragment.showError(baseResponse, null)
    }
}
