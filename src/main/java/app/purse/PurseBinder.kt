package app.purse

import android.os.Bundle
import app.api.uvmc.UvmcApiHolder
import app.home.PurseHomeFragment
import app.navigation2.FragmentNavigator
import app.ui.Destroyable
import app.ui.ResponseCallback
import com.renretia.unified.R
import com.renretia.unified.nets.entities.BaseResponse
import nets.webview.PinPresenter

/**
 * Presenter of the purse home tab (PurseHomeFragment): its navigator opens the NFC action screens,
 * and its UVMC holder asks for the card summary (VccApi.getCardInfo), whose answer comes back here.
 * Holds the tab until onDestroy.
 */
class PurseBinder : ResponseCallback, Destroyable {
    var fragment: PurseHomeFragment? = null
    var navigator: FragmentNavigator? = null
    var uvmc: UvmcApiHolder? = null

    /** The card summary arrived: the loading dialog goes and the purse sheet opens. */
    override fun onSuccess(obj: Any?) {
        val host = fragment ?: return
        host.hideLoading()
        host.showBottomSheet()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        val host = fragment ?: return
        host.hideLoading()
        host.showResponseError(baseResponse, null)
    }

    /** ATU activation starts with the activation code entry (as on the purse detail screen). */
    fun openAtuWithChecks() {
        val host = navigator?.fragment ?: return
        val target = PinPresenter().apply { arguments = Bundle() }
        host.replaceFragment(host.parentFragment?.parentFragmentManager, R.id.mainContainer, target, false)
    }

    override fun onDestroy() {
        fragment = null
        navigator = null
        uvmc = null
    }

    companion object {
        /** Opens the NFC process screen for [actionType] through the binder's navigator. */
        @JvmStatic
        fun openSection(binder: PurseBinder, actionType: String) {
            binder.navigator?.showActionDialog(actionType, null)
        }
    }
}
