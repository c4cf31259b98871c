package app.nfc.ui

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import com.google.android.play.core.appupdate.b_2
import databinding.NfcStep3resumeBottomlayoutBinding

class NfcStep3ResumeFragment() : BaseBottomSheetFragment<NfcStep3resumeBottomlayoutBinding>(NfcStep3ResumeInflater, false){

    var dialogFragment: NfcStep3ResumeHolder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Clears the holder, so later clicks skip the process screen and only dismiss.
        dialogFragment = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Index 0 runs the update-balance path in the listener, and 1 runs the action-or-back
        // path.
        b_2.I(binding!!.btnAfternoon, NfcStep3ResumeClickListener(this, 0))

        b_2.I(binding!!.btnNow, NfcStep3ResumeClickListener(this, 1))
    }
}
