/*
 * Converts between raw bytes and hex or Base64 text and hashes bytes with SHA-256. CryptoUtils
 * uses these helpers for key derivation, random seeds and log output.
 */
package com.quamera.bioauth.controller

import android.util.Base64
import java.security.MessageDigest

object ByteUtils {
    fun hexToBytes(string: String): ByteArray {
        val length = string.length
        val data = ByteArray(length / 2)
        var i = 0
        // a trailing odd character is ignored
        while (i + 1 < length) {
            val byteHex = string.substring(i, i + 2)
            // Each pair of hex digits parses to 0..255 and is narrowed to a signed byte, so "0aff"
            // gives [10, -1]. A non-hex pair throws NumberFormatException.
            data[i / 2] = byteHex.toInt(16).toByte()
            i += 2
        }
        return data
    }

    fun toBase64String(data: ByteArray): String {

        var retVal = Base64.encode(data, Base64.NO_WRAP)
        return String(retVal, Charsets.UTF_8)
    }

    fun toHexString(src: ByteArray): StringBuilder {
        var  out = StringBuilder()
        var i = 0
        val size = src.size
        while (i < size) {
            out.append(String.format("%02x", src[i]))
            i++
        }
        return out
    }

    fun sha256(data: ByteArray): ByteArray {
        var shaDigest = MessageDigest.getInstance("SHA-256")
        return shaDigest.digest(data)
    }
}
