/*
 * Builds DEFAULT by filling all six ExtraTypography roles with one 28sp/32sp style.
 */
package app.layout

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.unit.sp

val DEFAULT: ExtraTypography =
    TextStyle(fontSize = 28.sp, lineHeight = 32.sp).run {
        ExtraTypography(this, this, this, this, this, this)
    }
