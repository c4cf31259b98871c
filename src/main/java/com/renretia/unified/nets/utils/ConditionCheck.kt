package com.renretia.unified.nets.utils

/**
 * State of a screen load (the view models' LoadState): [Success] with its value, [Failure] with
 * its error, or [LoadEmpty]. [check] is true while the state asks for a load, which
 * safeTransformFlow then runs.
 */
interface ConditionCheck {
    fun check(): Boolean
}

typealias LoadState = ConditionCheck

/** No value and nothing to load. */
object LoadEmpty : ConditionCheck {
    override fun check(): Boolean = false

    override fun toString(): String = "LoadEmpty"
}

/** Start state of a load flow: no value yet, load requested. */
@JvmField
val InitialLoadState: LoadState = Success(null, true)
