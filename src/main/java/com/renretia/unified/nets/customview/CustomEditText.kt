/*
 * Edit text inflated from XML that loads its typeface from an asset path in the CustomView
 * styleable. It then reads a flag that, when set, pins the cursor after the last character by
 * replacing every selection change.
 */
package com.renretia.unified.nets.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.R

class CustomEditText : AppCompatEditText {
    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet, 0) {
        val customishAttributes = ctx.obtainStyledAttributes(attributeSet, R.styleable.CustomView)
        val fontName = customishAttributes.getString(0)
        try {
            typeface = Typeface.createFromAsset(ctx.assets, fontName)
        } catch (e: Exception) {
            // Keeps the default typeface when the font asset can't be loaded
            e.message
            DiagnosticsLogger.isDebug
        }
        customishAttributes.recycle()

        val cursorAttributes = ctx.obtainStyledAttributes(attributeSet, R.styleable.CustomView)
        // Index 1 of the styleable; when the attribute is absent this is false and selection
        // behaves normally.
        moveCursorToEnd = cursorAttributes.getBoolean(1, false)
        cursorAttributes.recycle()
        DiagnosticsLogger.isDebug
    }

    /**
     * Selection changes raised while the superclass constructor runs read false here, because this
     * field is only assigned afterwards.
     */
    private val moveCursorToEnd: Boolean

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        DiagnosticsLogger.isDebug
        if (moveCursorToEnd) {
            // Example: with text "abc", a tap at position 1 becomes setSelection(3), and the
            // superclass handler never sees the original range.
            setSelection(text?.length ?: 0)
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }
}
