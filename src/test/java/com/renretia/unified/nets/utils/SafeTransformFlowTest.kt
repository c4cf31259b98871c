/*
 * Runs safeTransformFlow inside a flow builder and collects everything emitted. The source state
 * comes first. If that state asks for a load, the Success or Failure of the given Result follows,
 * then the mapper's flow unless the load failed.
 */
package com.renretia.unified.nets.utils

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The top-up view models' load step: a state that asks for a load runs it once. */
class SafeTransformFlowTest {
    private fun run(source: ConditionCheck, result: Result<Any?>): List<Any?> = runBlocking {
        flow<Any?> {
            // The loader just returns the given Result, so each load shows up as one Success or
            // Failure element.
            safeTransformFlow(source, { result }) { value -> flowOf("mapped:$value") }
        }.toList()
    }

    @Test
    fun initialStateLoadsThenMapsTheValue() {
        val states = run(InitialLoadState, Result.success("fees"))
        assertEquals(listOf(InitialLoadState, Success("fees", false), "mapped:fees"), states)
    }

    @Test
    fun failedLoadEmitsFailureAndStops() {
        val error = IllegalStateException("Api service unavailable")
        val states = run(InitialLoadState, Result.failure(error))
        assertEquals(listOf(InitialLoadState, Failure(false, error)), states)
    }

    @Test
    fun settledSuccessIsMappedWithoutLoadingAgain() {
        // The loader here would emit a Failure, so the absence of one proves that no load ran.
        val states = run(Success("sof", false), Result.failure(AssertionError("must not load")))
        assertEquals(listOf(Success("sof", false), "mapped:sof"), states)
    }
}
