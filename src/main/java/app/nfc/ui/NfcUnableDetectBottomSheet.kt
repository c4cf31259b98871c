/*
 * Bottom sheet offered when a card is not detected, with a tips button and a close button whose
 * clicks SheetButtonAction handles through the nfcHost set by its owner.
 */
package app.nfc.ui

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.NfcUnableDetectBottomsheetBinding
import com.renretia.unified.nets.setDebouncedClickListener

class NfcUnableDetectBottomSheet(
) : BaseBottomSheetFragment<NfcUnableDetectBottomsheetBinding>(
    UnableDetectBindingFactory,
    false
) {
    var nfcHost: NfcHost? = null

    override fun onDestroy() {
        super.onDestroy()
        // Once nfcHost is dropped on destroy, any later SheetButtonAction click skips the host
        // work.
        nfcHost = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.btnTips.setDebouncedClickListener(SheetButtonAction(
                fragment = this,
                action = 0,
            ))

        binding!!.btnClose.setDebouncedClickListener(SheetButtonAction(
                fragment = this,
                action = 1,
            ))
    }

}
