package app.layout

import androidx.compose.ui.graphics.Color

// Colours of AdaptiveLayout's colour scheme and text styles, by role (the values of ColorConstants).
val PrimaryColor = ColorConstants.titleText
val SecondaryColor = ColorConstants.link
val TitleColor = ColorConstants.titleText
val ContentColor = ColorConstants.bodyText
val AccentColor = ColorConstants.link
val SurfaceColor = Color.White
val BackgroundColor = Color.White

/** The dimensions AdaptiveLayout hands down (compactSizeLocal); no screen reads any yet. */
object DefaultDimens
