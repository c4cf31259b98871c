package com.renretia.unified.nets.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * The text field frame around [CustomTextInputEditText] in the app's forms (card number, amount,
 * CVV). Callers use only the material frame: end icon click listeners and error text.
 */
open class CustomTextInputLayout : TextInputLayout {
    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attributeSet: AttributeSet?) : super(ctx, attributeSet)
}
