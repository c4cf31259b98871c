package com.quamera.bioauth.controller

import android.util.Log
import com.quamera.bioauth.NetsBioSdk

/** The SDK's logger; it writes only when the host app is debuggable. */
object AppLog {
    val logger: AppLog get() = this

    fun log(tag: String, message: String) {
        if (NetsBioSdk.isDebuggable()) Log.d(tag, message)
    }

    fun debug(tag: String, message: String) {
        if (NetsBioSdk.isDebuggable()) Log.d(tag, message)
    }
}

internal val appLogger: AppLog get() = AppLog
internal val logger: AppLog get() = AppLog

fun ByteArray.toHexString(): String = ByteUtils.toHexString(this).toString()
