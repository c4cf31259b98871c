/*
 * One callback class that acts in one of three ways, chosen by kind. Kind 0 stores a
 * TextLayoutResult in state and forwards it. Kind 1 turns a tap position into a character offset,
 * using the layout that kind 0 stored, so nothing is forwarded until a layout has been saved. Any
 * other kind, including the 2 set by the two-argument constructor, filters text-field edits.
 */
package app.text.render

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class StateUpdater : Function1<Any?, Unit> {
    val kind: Int
    val delegate: Function1<Any?, Unit>
    val state: MutableState<Any?>

    /**
     * Always sets kind to 2, which selects the digit-filter branch.
     */
    constructor(delegate: Function1<Any?, Unit>, state: MutableState<Any?>) : super() {
        kind = 2
        this.delegate = delegate
        this.state = state
    }

    constructor(state: MutableState<Any?>, delegate: Function1<Any?, Unit>, kind: Int) {

        this.kind = kind
        this.state = state
        this.delegate = delegate
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val linkState = p1 as TextLayoutResult
                state.value = linkState
                delegate.invoke(linkState)
            }

            1 -> {
                val position = p1 as Offset
                (state.value as TextLayoutResult?)?.let {
                    delegate.invoke(
                        it.multiParagraph.getOffsetForPosition(
                            position
                        )
                    )
                }

            }

            else -> {
                // Accepts at most a single digit and moves the cursor to the end.
                val textChange = p1 as TextFieldValue
                val text2: AnnotatedString = textChange.annotatedString
                // An empty string passes both tests, so clearing the field forwards "" with the
                // cursor at 0. "7" passes with the cursor at (1,1), while "12" and "a" are
                // ignored.
                if (text2.text.length > 1 || text2.text.filterNot {
                        it.isDigit()
                    }.isNotEmpty()) return
                val length = text2.text.length
                delegate.invoke(
                    text2.text.also {
                        state.value = textChange.copy(
                            selection = TextRange(
                                length,
                                length
                            )
                        )
                    }
                )
            }
        }
    }
}
