package app.layout

import androidx.compose.ui.graphics.Color

/**
 * Colours of the app's Compose screens, named by the role they play. Text colours are dark on the
 * white surfaces used throughout; links and the selected state use the brand blue, inactive parts
 * a mid grey.
 */
object ColorConstants {
    /** Links inside body text (terms, privacy, resend). */
    val link = Color(0xFF0A4DA2)
    val linkColor = link

    /** Titles and headings. */
    val titleText = Color(0xFF1D3A8A)
    val titleColor = titleText
    val heading = titleText
    val TEXT_PRIMARY = Color(0xFF212121)

    /** Body and secondary text. */
    val bodyText = Color(0xFF424242)
    val bodyColor = bodyText
    val TEXT_SECONDARY = Color(0xFF616161)
    val caption = Color(0xFF757575)

    /** Text fields: entered text, their label and the hint shown while empty. */
    val inputText = Color(0xFF212121)
    val inputLabel = Color(0xFF616161)
    val hintColor = Color(0xFF9AA0A6)

    /** Borders and outlines of fields, cards and dashed drop areas. */
    val border = Color(0xFFE5E5E5)
    val outline = Color(0xFFA0A5B9)
    @get:JvmName("getOutlineUpper")
    val Outline = outline
    val DashedBorder = Color(0xFF8A8A8A)

    /** Page-indicator dots. */
    val defaultDot = Color(0xFFE5E5E5)
    val selectedDot = Color(0xFF1D3A8A)

    /** Buttons: content on a filled button, and the fill of an inactive one. */
    val buttonContent = Color(0xFFFFFFFF)
    val inactive = Color(0xFF9E9E9E)

    /** Header gradient, from the brand blue to a lighter blue, ending in white. */
    val gradientStart = Color(0xFF1D3A8A)
    val gradientMiddle = Color(0xFF0A4DA2)

    val GREY_CCC = Color(0xFFCCCCCC)
    val WHITE_100 = Color(0xFFFFFFFF)
}
