/*
 * Shows a permissions screen with one NFC toggle, inflated through the
 * AnonymousPermissionsInflater singleton. Once the view exists, the toggle's state is set from the
 * NFC hardware and the session.
 */
package ui.permissions

import android.content.Context
import android.nfc.NfcManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import app.binding.AnonymousPermissionsBinding

class AnonymousPermissionsFragment : BaseViewBindingFragment<AnonymousPermissionsBinding>(AnonymousPermissionsInflater.inflater) {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_user_permissions_anonymous
    }

    override fun getTitleResId(): Int? {
        return R.string.app_permissions
    }

    override fun getToolbar(): Toolbar? {
        return binding.toolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The as? cast gives null when the service is not an NfcManager, and a device without an
        // NFC adapter also leaves nfcAdapter null. In either case the toggle ends up unchecked and
        // disabled.
        val manager = requireContext().getSystemService(Context.NFC_SERVICE) as? NfcManager
        val nfcAdapter = manager?.defaultAdapter
        if (nfcAdapter != null) {
            val manager = UserSessionManager.instance
            binding.button3!!.isChecked = manager != null && manager.isNfcAllowed()
        } else {
            binding.button3!!.isChecked = false
            binding.button3!!.isEnabled = false
        }
        // The listener is attached only after the initial isChecked is set, so that setup never
        // reaches it.
        binding.button3!!.setOnCheckedChangeListener(PermissionToggleListener(0))
    }
}
