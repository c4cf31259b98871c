/*
 * Handles text edits for several screens, with kind choosing both how owner is cast and what is
 * done. Most kinds enable or disable a submit button from the text, kind 1 re-places spacing spans
 * at fixed positions, and kind 10 does its work in onTextChanged. An owner of the wrong type
 * throws ClassCastException.
 */
package app.purse.recharge

import android.text.TextUtils
import android.view.View
import app.base.fragment.TrailingSpaceSpan
import app.dialog.TextEntryDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.renretia.unified.nets.customview.CustomSearchView
import com.renretia.unified.nets.purse.PURSEDeleteFragment
import com.renretia.unified.nets.utils.DiagnosticsLogger
import raldavia.RaldaViaRequest
import app.ui.fragments.VccDeactivationFragment as DirectDebitProcessingFragment

/** Merged-table branches split off WatchedTextListener.kt: kinds nothing constructs (1 card-number spacing, 5, 9 VccDeactivationFragment which nothing opens, 10 search view, 11, 12, 17); no caller (kept verbatim, excluded). */
internal class WatchedTextListenerUnusedKinds(val owner: Any, val kind: Int) {
    fun afterTextChanged(editable: Editable?) {
        when (kind) {
            1 -> {
                val content = editable!!
                content.toString()
                DiagnosticsLogger.isDebug
                // Every TrailingSpaceSpan is removed first, so spans from earlier edits do not
                // pile up or stay at stale places.
                val allSpans = content.getSpans(0, content.length, TrailingSpaceSpan::class.java)
                if (allSpans != null) {
                    val iterator = allSpans.iterator()
                    while (iterator.hasNext()) {
                        content.removeSpan(iterator.next())
                    }
                }
                val length = content.length
                @Suppress("UNCHECKED_CAST")
                val positions = owner as Array<Int>
                var index = 0
                while (index < positions.size) {
                    val position = positions[index]
                    if (position <= length) {
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge
                        // does not join the span.
                        content.setSpan(TrailingSpaceSpan(), position - 1, position, 33)
                    }
                    index += 1
                }
            }
            5 -> {
                val binding = (owner as TextEntryDialogFragment).viewBinding!!
                val enabled: Boolean = !TextUtils.isEmpty(editable.toString())
                binding.btnSubmit.isEnabled = enabled
            }
            9 -> {
                val fragment = owner as DirectDebitProcessingFragment
                // Whitespace-only text leaves the button disabled, unlike kind 5, which enables it
                // for any non-empty text.
                fragment.getBinding().btnSubmit.isEnabled = editable != null && !editable.isBlank() && editable.length != 0
            }
            10 -> {
            }
            11 -> {
                val delegate = owner as com.google.android.material.textfield.e_2
                // While a suffix text is set nothing is passed on; otherwise d gets whether any
                // text has been entered.
                if (delegate.a.suffixText != null) {
                    return
                }
                delegate.d(editable!!.length > 0)
            }
            12 -> {
                val fragment = owner as TextInputLayout
                fragment.s(!fragment.v1, false)
                if (fragment.h) {
                    fragment.n(editable!!.length)
                }
                if (fragment.o) {
                    fragment.t(editable!!.length)
                }
            }
            // The error line is cleared on every edit, and the text is stored on the request
            // before updateSubmitState runs, so the submit state is computed from the new text.
            17 -> {
                val fragment = owner as PURSEDeleteFragment
                fragment.getBinding().tvError.setText("")
                val vccDeactivationRequest = fragment.presenter as RaldaViaRequest?
                vccDeactivationRequest?.enteredText = editable.toString()
                fragment.updateSubmitState()
            }
        }
    }

    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var visibilityCaption = View.GONE
        when (kind) {
            10 -> {

                val fragment = owner as CustomSearchView
                fragment.L0 = fragment.p.text
                val empty = TextUtils.isEmpty(fragment.L0)
                fragment.x(!empty)

                // y turns visible only when K0 is set, D0 is not and the text is empty, and then w
                // is hidden; in every other case y is gone.
                if (fragment.K0 && !fragment.D0 && empty) {
                    fragment.w.visibility = View.GONE
                    visibilityCaption = View.VISIBLE
                }
                fragment.y.visibility = visibilityCaption
                fragment.t()
                fragment.w()
                s!!.toString()

            }
        }
    }
}
