/*
 * Shows a bottom sheet with two buttons: cancel dismisses it, and call opens the phone dialer with
 * a fixed number already filled in.
 */
package helpcentre

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.HelpCallusBottomsheetBinding
import com.renretia.unified.nets.setDebouncedClickListener

class CallUsBottomSheet: BaseBottomSheetFragment<HelpCallusBottomsheetBinding>(HelpCallusBottomsheetBinding::inflate, true) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnCancel.setDebouncedClickListener {
            dismiss()
        }

        binding.btnCall.setDebouncedClickListener {
            // ACTION_DIAL only fills in the dialer, so the user still confirms the call and no
            // call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "5550 0123", null))
            requireContext().startActivity(intent)
        }
    }
}
