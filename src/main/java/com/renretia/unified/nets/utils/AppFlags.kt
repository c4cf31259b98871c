package com.renretia.unified.nets.utils

import android.util.Log

/** Build flags of this build of the app: a release build, so debugging and verbose logs are off. */
object AppFlags {
    @JvmField
    val debug = false
    @JvmField
    val isDebug = debug
    @JvmField
    val debugEnabled = debug
    @JvmField
    val enabled = debug
    @JvmField
    val DEFAULT_FLAG = debug
    @JvmField
    val flag = debug
    @JvmField
    val logEnabled = debug
    @JvmField
    val loggingEnabled = debug
    @JvmField
    val IS_PREPAID_SA = false
    @JvmField
    val showShimmer = false

    @JvmStatic
    fun log(tag: String?, message: String?) {
        if (loggingEnabled) Log.d(tag, message ?: "")
    }
}
