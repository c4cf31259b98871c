/*
 * Holds a ciphertext together with the initialization vector needed to decrypt it, as one value.
 */
package com.quamera.bioauth.controller

import java.util.Arrays

class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray) {
    /**
     * Arrays are compared by content, not by reference. hashCode mixes the same two arrays, so
     * equal wrappers hash alike in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CiphertextWrapper) return false

        return Arrays.equals(ciphertext, other.ciphertext) &&
                Arrays.equals(initializationVector, other.initializationVector)
    }

    override fun hashCode(): Int {
        var result = Arrays.hashCode(ciphertext)
        result = 31 * result + Arrays.hashCode(initializationVector)
        return result
    }

    override fun toString(): String {
        return "CiphertextWrapper(ciphertext=${Arrays.toString(ciphertext)}, initializationVector=${Arrays.toString(initializationVector)})"
    }

}
