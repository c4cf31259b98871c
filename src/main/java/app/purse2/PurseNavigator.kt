/*
 * Opens overlay screens in R.id.overlayView through the fragment held by host.host, using the
 * parent fragment manager. A URL opens a MicrositeFragment without animation, and a purse record
 * opens a RegisterWebFragment with its formatted CAN. Both calls do nothing while host or its
 * inner host is null, which is always the case after onDestroy.
 */
package app.purse2

import androidx.core.os.bundleOf
import app.api.uvmc.UvmcApiHolder
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import app.compat.PurseDetailFragment
import app.navigation.NavigationHelper
import nets.webview.RegisterWebFragment
import app.ui.Destroyable
import app.webview.MicrositeFragment

class PurseNavigator : Destroyable {

    var navigator: PurseDetailFragment? = null

    var host: NavigationHelper? = null

    var listener: UvmcApiHolder? = null

    fun showUrlDialog(url: String?) {
        host?.host?.apply {
            replaceFragmentNoAnim(
                parentFragmentManager,
                R.id.overlayView,
                MicrositeFragment().apply {
                    arguments = bundleOf("args.ARG_URL" to url)
                }
            )
        }
    }

    fun showPurseDialog(purse: PurseRecord) {
        host?.host?.apply {
            replaceFragment(
                parentFragmentManager,
                R.id.overlayView,
                RegisterWebFragment().apply {
                    // The CAN is passed through PurseRecord.formatCan before being stored under
                    // the argument key.
                    arguments = bundleOf("args.ARG_CAN" to PurseRecord.formatCan(purse.can))
                }
            )
        }
    }

    /**
     * navigator and host are cleared here; listener is left as it is.
     */
    override fun onDestroy() {
        navigator = null
        host = null
    }
}
