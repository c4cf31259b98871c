/*
 * Forwards each value to downstream after rewriting it by mode. Mode 0 wraps any value as a
 * non-loading Success, and mode 1 copies Success and Failure with loading cleared and passes
 * LoadEmpty as is. Mode 2 hands the state to CameraUtils.mapResult, and any other mode unpacks a
 * coroutines3.C_2 value, emitting it or throwing.
 */
package com.renretia.unified.nets.utils

import app.camera.support.CameraUtils
import callback.CompletionCallback
import kotlinx.coroutines.flow.FlowCollector

class ResultWrappingFlow(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    public override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> downstream.emit(Success(value, false))
            1 -> {
                // A value that is not a ConditionCheck throws ClassCastException, and any
                // ConditionCheck other than the three below throws NoWhenBranchMatchedException.
                val state = value as ConditionCheck
                val mapped = when (state) {
                    is Success -> {
                        Success(state.value, false)
                    }

                    is Failure -> {
                        Failure(false, state.throwable)
                    }

                    is LoadEmpty -> {
                        LoadEmpty
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                downstream.emit(mapped)
            }

            2 -> {
                val flushPending = DiagnosticsLogger.flushPending
                // Mode 2 uses the same cast as mode 1, so a non-ConditionCheck value throws before
                // mapResult is called.
                val mapped = CameraUtils.mapResult(value as ConditionCheck, CompletionCallback(16))
                downstream.emit(mapped)
            }

            else -> {
                // DataStore state: errors are rethrown, data values are forwarded
                when (val state = value as coroutines3.C_2<*>) {
                    is v2.h<*> -> {
                        // Throwing from emit ends collection and passes the exception to whoever
                        // emits into this collector.
                        throw state.a
                    }

                    is v2.g_2<*> -> {
                        throw state.a
                    }

                    is v2.a_2<*> -> {
                        downstream.emit(state.a)
                    }

                    is coroutines3.D_2 -> {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
