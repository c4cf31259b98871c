package app.layout

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

import androidx.compose.runtime.Composer

// Compiled-form original of TextStyles.styleFor (Composer passed by hand), kept out of the build;
// the source form of this style is app.theme.appTextStyle(weight, fontSize, color).

/**
 * Family and weight both follow fontType, so a new FontType needs a branch in each when.
 */
fun styleForCompiled(fontType: FontType, fontSize: TextUnit, color: Color, composer: Composer): TextStyle {
    val typography = Qi.a_2.a(composer)
    val fontFamily = when (fontType) {
        FontType.REGULAR -> typography.k.a.f
        FontType.BOLD -> typography.g.a.f
        FontType.LIGHT -> typography.n.a.f
        FontType.MEDIUM -> typography.h.a.f
    }
    val weight = when (fontType) {
        FontType.REGULAR -> H1.l_2.g
        FontType.BOLD -> H1.l_2.i
        FontType.LIGHT -> H1.l_2.f
        FontType.MEDIUM -> H1.l_2.h
    }
    return TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = weight,
        fontFamily = fontFamily,
    )
}
