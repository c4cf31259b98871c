package nfp.viewmodel

import a1.D_2
import m1.w_2
import app.text.render.a0_2
import q1.i0_2
import q1.y_2

/**
 * Members split off StateUpdateHandler (moved verbatim): the no-arg constructor (kind 1) and kinds
 * 1-3, library internals (UI state flag, text layout node holders) that nothing constructs.
 * Not compiled (excluded-sources.txt), kept as text.
 */
internal class StateUpdateHandlerUnusedKinds(var target: Any?, private val kind: Int) {
    /**
     * The no-arg form uses kind 1 with a null target, so invoke changes nothing until target is
     * set.
     */
    constructor() : this(null, 1)

    fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                val enabled = value as Boolean
                val state = target as w_2?
                if (state != null) {
                    state.d = enabled
                }
            }
            2 -> {
                val node = value as y_2
                val holder = (target as a0_2).d()
                if (holder != null) {
                    holder.c = node
                }
            }
            3 -> {
                val values = (value as D_2).a
                val node = target as y_2
                if (node.h()) {
                    i0_2.h(node).B(node, values)
                }
            }
        }
        return Unit
    }
}
