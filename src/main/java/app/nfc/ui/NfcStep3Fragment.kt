package app.nfc.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import com.google.android.play.core.appupdate.b_2
import databinding.NfcStep3BottomlayoutBinding

class NfcStep3Fragment() : BaseBottomSheetFragment<NfcStep3BottomlayoutBinding>(NfcStep3BottomInflater, false) {

    var dialogFragment: NfcStep3Holder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Drops the holder so nothing is reached through it after destruction.
        dialogFragment = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val message = getString(2131821470)
        val highlightWord = getString(2131821471)
        // Shows the highlighted word in bold inside the message
        val start = message.indexOf(highlightWord, 0, false)
        val spannable = SpannableString(message)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            start + highlightWord.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding!!.tvHeader.text = spannable
        // btnAfternoon gets index 0 and btnNow gets index 1.
        b_2.I(binding!!.btnAfternoon, NfcStep3ClickListener(this, 0))

        b_2.I(binding!!.btnNow, NfcStep3ClickListener(this, 1))
    }
}
