package app.textstyles

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

/** Running text of the app's Compose screens (the caller sets its colour). */
val Typography.bodyText: TextStyle
    get() = bodyMedium
