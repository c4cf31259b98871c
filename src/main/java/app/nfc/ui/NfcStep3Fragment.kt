/*
 * Bottom sheet that shows a message with one word set in bold and wires its two buttons to
 * BackPressedHandler with codes 0 and 1. The NfcHost it works for is held in dialogFragment.
 */
package app.nfc.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import databinding.NfcStep3BottomlayoutBinding
import com.renretia.unified.nets.setDebouncedClickListener

class NfcStep3Fragment() : BaseBottomSheetFragment<NfcStep3BottomlayoutBinding>(NfcStep3BottomInflater, false) {

    /**
     * Set to null in onDestroy, so the sheet keeps no reference to the host after it is gone.
     */
    var dialogFragment: NfcHost? = null

    override fun onDestroy() {
        super.onDestroy()
        dialogFragment = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val message = getString(2131821470)
        val highlightWord = getString(2131821471)
        // Shows the highlighted word in bold inside the message
        val start = message.indexOf(highlightWord, 0, false)
        val spannable = SpannableString(message)
        // The span runs from start to start plus the word length, exclusive at both ends. For
        // example, a word of length 4 at index 10 makes indices 10 to 13 bold.
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            start + highlightWord.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding!!.tvHeader.text = spannable
        // The second argument, 0 or 1, is the only thing that tells the two handlers apart.
        binding!!.btnAfternoon.setDebouncedClickListener(BackPressedHandler(this, 0))

        binding!!.btnNow.setDebouncedClickListener(BackPressedHandler(this, 1))
    }
}
