package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/** The colours of the app's Compose screens that Material's scheme has no slot for. */
@Immutable
data class CustomColors(
    val textPrimary: Color,
    val titleText: Color,
    val balanceBackground: Color,
    val warningBackground: Color,
)

private val LightCustomColors = CustomColors(
    textPrimary = PrimaryTextColor,
    titleText = PrimaryTextColor,
    balanceBackground = Color(0xFFE8EEF9),
    warningBackground = Color(0xFFFFF4E5),
)

private val DarkCustomColors = CustomColors(
    textPrimary = Color.White,
    titleText = Color.White,
    balanceBackground = Color(0xFF23304D),
    warningBackground = Color(0xFF4D3A1F),
)

val LocalCustomColors = staticCompositionLocalOf { LightCustomColors }

/**
 * Theme of the app's Compose screens: Material 3 with the app's primary colour, and the app's own
 * colours in [LocalCustomColors]. [darkTheme] picks the dark variant.
 */
@Composable
fun AppTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    val colorScheme = if (darkTheme) {
        darkColorScheme(primary = ColorPrimary)
    } else {
        lightColorScheme(primary = ColorPrimary)
    }
    MaterialTheme(colorScheme = colorScheme) {
        CompositionLocalProvider(
            LocalCustomColors provides if (darkTheme) DarkCustomColors else LightCustomColors,
            content = content,
        )
    }
}

/** Section titles of the payment screens. */
fun Typography.titleStyle(): TextStyle = titleMedium.copy(fontWeight = FontWeight.SemiBold)

/** Tappable links in running text. */
fun Typography.linkStyle(): TextStyle = bodyMedium.copy(color = LinkColor, textDecoration = TextDecoration.Underline)
