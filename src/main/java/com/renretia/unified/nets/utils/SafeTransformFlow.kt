/*
 * Emits source, then continues according to its check(). If check() is false and source is a
 * Success, mapper's flow for its value is collected into this collector. If check() is true,
 * transformer's Result is emitted as Success or Failure, and mapper's flow follows only on
 * success.
 */
package com.renretia.unified.nets.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.safeTransformFlow(
    source: ConditionCheck,
    transformer: suspend (ConditionCheck) -> Result<Any?>,
    mapper: (Any?) -> Flow<Any?>
) {
    emit(source)
    // Any other state whose check() is false, such as a Failure, ends right after being emitted.
    if (!source.check()) {
        if (source is Success) {
            mapper(source.value).collect(this)
            return
        }
    } else {
        val transformed = transformer(source)
        val resultValue = transformed.getOrNull()
        val error = transformed.exceptionOrNull()
        emit((if (error == null) Success(resultValue, false) else Failure(false, error)))
        if (!transformed.isFailure) {
            mapper(resultValue).collect(this)
        }
    }
}
