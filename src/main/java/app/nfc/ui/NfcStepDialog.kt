/*
 * Bottom sheet built from the nfc_detected_npc layout through NfcDetectedInflater. It bolds a
 * keyword inside its title, and when showExtras is set it swaps in other texts and a different
 * pair of buttons. Each of the five buttons gets a debounced StepClickListener with its own index,
 * and that listener handles the tap.
 */
package app.nfc.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import app.binding.NfcDetectedNpcBinding
import app.storage.migration.SchemaMigrationHandler
import com.renretia.unified.R
import com.renretia.unified.nets.setDebouncedClickListener

class NfcStepDialog(
    val showExtras: Boolean,
) : BaseBottomSheetFragment<NfcDetectedNpcBinding>(NfcDetectedInflater.inflater, false) {
    var listener: SchemaMigrationHandler? = null

    override fun onDestroy() {
        super.onDestroy()
        // listener is cleared on destroy, so the dialog keeps no reference to it afterward.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(R.string.prompt_ensure_available)
        val keyword = getString(R.string.prompt_available)
        // The search is case-sensitive and starts at index 0, so only the first occurrence is
        // bolded. For example, a keyword found at 7 with length 9 bolds the characters from 7 up
        // to 16.
        val ind = title.indexOf(keyword, 0, false)
        val content = SpannableString(title).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                ind,
                ind + keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val b = binding as NfcDetectedNpcBinding
        b.titleText.setText(content)

        // With showExtras set, the title and subtitle are replaced with plain text, which drops
        // the bold title set above. Buttons 4 and 1 give way to buttons 2 and 3.
        if (showExtras) {
            val newTitle = getString(2131821431)
            b.titleText.setText(newTitle)
            val newSubtitle = getString(2131821432)
            b.subtitleText.setText(newSubtitle)
            b.button4.setVisibility(View.GONE)
            b.button1.setVisibility(View.GONE)
            b.button2.setVisibility(View.VISIBLE)
            b.button3.setVisibility(View.VISIBLE)
        }

        // The indexes do not follow button order: button4 is 0, button1 is 1, button is 2, button3
        // is 3 and button2 is 4.
        b.button4.setDebouncedClickListener(StepClickListener(this, 0))
        b.button1.setDebouncedClickListener(StepClickListener(this, 1))
        b.button.setDebouncedClickListener(StepClickListener(this, 2))
        b.button3.setDebouncedClickListener(StepClickListener(this, 3))
        b.button2.setDebouncedClickListener(StepClickListener(this, 4))
    }

}
