package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.layout.FontWeight as LayoutFontWeight

/** The app's four text weights; the same enum the layout styles switch over. */
typealias AppFontWeight = LayoutFontWeight

/**
 * Text style of the app's Compose screens: the font family comes from the theme's typography slot
 * that belongs to the weight (regular body, bold and medium titles, light labels), with the given
 * size and colour.
 */
@Composable
fun appTextStyle(weight: AppFontWeight, fontSize: TextUnit, color: Color): TextStyle {
    val typography = MaterialTheme.typography
    val fontFamily = when (weight) {
        AppFontWeight.REGULAR -> typography.bodyMedium.fontFamily
        AppFontWeight.BOLD -> typography.titleLarge.fontFamily
        AppFontWeight.LIGHT -> typography.labelMedium.fontFamily
        AppFontWeight.MEDIUM -> typography.titleMedium.fontFamily
    }
    val fontWeight = when (weight) {
        AppFontWeight.REGULAR -> FontWeight.Normal
        AppFontWeight.BOLD -> FontWeight.Bold
        AppFontWeight.LIGHT -> FontWeight.Light
        AppFontWeight.MEDIUM -> FontWeight.Medium
    }
    return TextStyle(color = color, fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily)
}

/** Titles and values. */
val PrimaryTextColor = Color(0xFF212121)

/** Labels and explanations under a title. */
val SecondaryTextColor = Color(0xFF616161)

/** Running text. */
val BodyTextColor = Color(0xFF424242)

/** Text of disabled fields and buttons. */
val DisabledTextColor = Color(0xFF9E9E9E)

/** Text typed into a field, and the field's border. */
val InputTextColor = Color(0xFF212121)
val InputBorderColor = Color(0xFFA0A5B9)

/** Links and tappable text. */
val LinkColor = Color(0xFF0A4DA2)
val ActionTextColor = Color(0xFF0A4DA2)

/** Icons of enabled and disabled actions. */
val IconEnabledColor = Color(0xFF1D3A8A)
val IconDisabledColor = Color(0xFFBDBDBD)

/** Brand colour of filled buttons and selected states, and the border of outlined parts. */
val ColorPrimary = Color(0xFF1D3A8A)
val ColorBorder = Color(0xFFE5E5E5)

/** Dims the screen behind a bottom sheet. */
val ScrimColor = Color(0x52000000)

/** Bottom sheets: rounded top corners, square bottom. */
val SheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
