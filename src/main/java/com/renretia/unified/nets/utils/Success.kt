/*
 * A ConditionCheck state holding a nullable value, whose check() returns the loading flag; equals,
 * hashCode and toString cover both value and loading.
 */
package com.renretia.unified.nets.utils

class Success(val value: Any?, private val loading: Boolean) : ConditionCheck {
    override fun check(): Boolean {
        return loading
    }

    override fun hashCode(): Int {
        // A null value hashes as 0, so Success(null, false) hashes to 0 * 31 + 1237 = 1237.
        return ((if (value == null) 0 else value
            .hashCode()) * 31) + (if (loading) 1231 else 1237)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Success) {
            return false
        }
        if (this.value != other.value) {
            return false
        }
        return this.loading == other.loading

    }

    override fun toString(): String {
        return "Success(value=${this.value}, isLoading=${this.loading})"
    }
}
