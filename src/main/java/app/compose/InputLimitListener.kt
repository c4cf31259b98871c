/*
 * Wraps a callback in one of two listeners, chosen by constructor argument order. (limit,
 * callback) builds a text listener that forwards a TextFieldValue only when its text has at most
 * limit characters. (callback, limit) builds a focus listener that passes limit to the callback
 * each time focus is gained. Both return Unit.
 */
package app.compose

import androidx.compose.ui.text.input.TextFieldValue

import androidx.compose.ui.focus.FocusState

class InputLimitListener private constructor(
    val kind: Int,
    val callback: Function1<Any?, Any?>,
    val limit: Int,
) : Function1<Any?, Any?> {

    constructor(limit: Int, callback: Function1<Any?, Any?>) : this(0, callback, limit)

    constructor(callback: Function1<Any?, Any?>, limit: Int) : this(1, callback, limit)

    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                val state = o as TextFieldValue
                // With limit 4, "abcd" is forwarded and "abcde" is dropped without any call.
                if (state.annotatedString.text.length <= limit) {
                    callback.invoke(state)
                }
                return Unit
            }
            else -> {
                val focus = o as FocusState
                if (focus.isFocused) {
                    val integer = limit
                    callback.invoke(integer)
                }
                return Unit
            }
        }
    }
}
