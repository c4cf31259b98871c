/*
 * Material text input field that, when inflated from XML, loads its typeface from the asset path
 * at index 0 of the CustomView styleable; because the class is open, subclasses inherit this font
 * loading.
 */
package com.renretia.unified.nets.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.R

open class CustomTextInputEditText : TextInputEditText {
    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet) {
        val customishAttributes = ctx.obtainStyledAttributes(attributeSet, R.styleable.CustomView)
        val fontName = customishAttributes.getString(0)
        try {
            typeface = Typeface.createFromAsset(ctx.assets, fontName)
        } catch (e: Exception) {
            // Keeps the default typeface when the font asset can't be loaded
            e.message
            DiagnosticsLogger.isDebug
        }
        // Always reached, since the catch swallows font errors.
        customishAttributes.recycle()
    }
}
