package app.text.render

import androidx.compose.ui.layout.MeasurePolicy

/**
 * Lays out the content of one inline text range: every child is measured with the incoming
 * constraints and placed at the top-left of a box filling the space the text reserved for it.
 */
val InlineChildMeasurePolicy = MeasurePolicy { measurables, constraints ->
    val placeables = measurables.map { it.measure(constraints) }
    layout(constraints.maxWidth, constraints.maxHeight) {
        placeables.forEach { it.placeRelative(0, 0) }
    }
}
