package app.presenter

import android.app.Activity
import app.di2.ScopedComponents
import app.ui.ResponseCallback
import app.ui.accdelete.AccDeleteSuccessFragment
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse

/**
 * Reply of a presenter's API holder; kind picks the presenter: 12 = account deletion
 * (AccountDeleteConfirmationFragment's ScopedComponents, deleteaccount/confirm reply through
 * dispatch.CallbackDispatcher kind 13).
 */
class PresenterCallback(@JvmField val presenter: Any?, @JvmField val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val components = presenter as ScopedComponents
        val fragment = components.service ?: return
        fragment.dismissProgress()
        // The account no longer exists: the local session goes without the logout call.
        UserSessionManager.instance?.clearSession(true)
        val activity: Activity = fragment.activity ?: return
        if (activity.isFinishing) return
        // The success screen takes the confirmation's place; back does not return to it.
        fragment.replaceFragment(fragment.parentFragmentManager, fragment.id, AccDeleteSuccessFragment(), false)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = (presenter as ScopedComponents).service ?: return
        fragment.dismissProgress()
        if (baseResponse != null) fragment.showError(baseResponse, null)
    }
}
