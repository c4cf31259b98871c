/*
 * Holds six TextStyle values under named roles; as a data class it gets value equality and copy.
 */
package app.layout

import androidx.compose.ui.text.TextStyle

data class ExtraTypography(
    val cardLabel: TextStyle,
    val cardBalance: TextStyle,
    val cardInfo: TextStyle,
    val nfpTopuSuccessfullTitle: TextStyle,
    val nfpTopuSuccessfullMsg: TextStyle,
    val smallNote: TextStyle
)
