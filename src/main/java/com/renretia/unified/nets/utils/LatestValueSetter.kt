/*
 * Stores each received ConditionCheck in the shared Ref, replacing the previous one, so the Ref
 * always holds the latest.
 */
package com.renretia.unified.nets.utils

import kotlin.jvm.internal.Ref

class LatestValueSetter(private val target: Ref.ObjectRef<ConditionCheck?>) : suspend (ConditionCheck) -> Unit {

    public override suspend fun invoke(value: ConditionCheck) {
        target.element = value
    }
}
