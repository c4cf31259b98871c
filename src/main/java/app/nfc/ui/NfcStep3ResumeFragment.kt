/*
 * Bottom sheet whose two buttons both go to NfcStep3ResumeClickListener: btnAfternoon with type 0
 * and btnNow with type 1. The listener reads the NfcHost held in dialogFragment, which onDestroy
 * clears.
 */
package app.nfc.ui

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import databinding.NfcStep3resumeBottomlayoutBinding
import com.renretia.unified.nets.setDebouncedClickListener

class NfcStep3ResumeFragment() : BaseBottomSheetFragment<NfcStep3resumeBottomlayoutBinding>(NfcStep3ResumeInflater, false){

    var dialogFragment: NfcHost? = null

    override fun onDestroy() {
        super.onDestroy()
        dialogFragment = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.btnAfternoon.setDebouncedClickListener(NfcStep3ResumeClickListener(this, 0))

        binding!!.btnNow.setDebouncedClickListener(NfcStep3ResumeClickListener(this, 1))
    }
}
