package com.renretia.unified.nets.utils

import androidx.compose.runtime.Composable
import app.layout.AdaptiveLayout

/** The app theme around the purse Compose screens (AdaptiveLayout's colours, type and font-scale cap). */
@Composable
fun Layouts(content: @Composable () -> Unit) {
    AdaptiveLayout.AdaptiveContent(mainContent = content)
}
