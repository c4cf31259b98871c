package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle

/** The typography in effect where it is read (the app ships no fonts of its own: Material's). */
@Composable
@ReadOnlyComposable
fun currentTypography(): Typography = MaterialTheme.typography

/** The style whose font family running text uses (body). */
fun primaryStyle(typography: Typography): TextStyle = typography.bodyLarge

/** The style whose font family headers, accents and buttons use (titles). */
fun secondaryStyle(typography: Typography): TextStyle = typography.titleMedium
