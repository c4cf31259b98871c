/*
 * Renders each annotated range as its own composable child. Each range's item is cast to a
 * composable taking a String, which is laid out with InlineChildMeasurePolicy and given the slice
 * of text the range covers.
 */
package app.text.render

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.AnnotatedString

val EmptyRanges = Pair(emptyList<Nothing>(), emptyList<Nothing>())

@Composable
fun RenderAnnotatedText(text: AnnotatedString, tokens: List<AnnotatedString.Range<*>>) {
    for (token in tokens) {
        @Suppress("UNCHECKED_CAST")
        val content =
            token.item as (@Composable (String) -> Unit)
        val measurePolicy = remember { InlineChildMeasurePolicy }
        Layout(
            content = { content(text.subSequence(token.start, token.end).text) },
            measurePolicy = measurePolicy
        )
    }
}
