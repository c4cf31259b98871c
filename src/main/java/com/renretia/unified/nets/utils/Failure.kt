/*
 * A ConditionCheck state carrying a throwable, whose check() returns the loading flag; equality
 * and hashCode cover both throwable and loading.
 */
package com.renretia.unified.nets.utils

class Failure(private val loading: Boolean, val throwable: Throwable) : ConditionCheck {
    override fun check(): Boolean {
        return loading
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are the hash codes java.lang.Boolean gives for true and false.
        return (throwable.hashCode() * 31) + (if (loading) 1231 else 1237)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Failure) {
            return false
        }
        if (this.throwable != other.throwable) {
            return false
        }
        return this.loading == other.loading

    }

    override fun toString(): String {
        return "Failure(throwable=${this.throwable}, isLoading=${this.loading})"
    }
}
