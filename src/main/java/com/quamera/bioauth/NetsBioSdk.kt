/*
 * Keeps the SDK's context, store and current operation in companion fields. init must run first:
 * it keeps the application context, opens SecureStorage on it and hands the base URL to
 * RestApiService. enroll, login and disable each check the context and store and fail with code
 * "-11111" if either is missing. Otherwise each builds a new controller, records it as current
 * (replacing any earlier one) and starts it.
 */
package com.quamera.bioauth

import android.content.Context
import android.content.pm.ApplicationInfo
import com.quamera.bioauth.controller.AppLog
import com.quamera.bioauth.controller.Enroll
import com.quamera.bioauth.controller.General
import com.quamera.bioauth.controller.Login
import com.quamera.bioauth.controller.RestApiService
import com.quamera.bioauth.controller.SecureStorage
import com.quamera.bioauth.model.BiometricCallBack

/**
 * The SDK's entry: init once with the app context and the biometric backend's base URL, then
 * enroll, login or disable. One operation runs at a time; finish() ends it.
 */
class NetsBioSdk {
    companion object {
        /**
         * Both stay null until init, so every operation fails as not initialized until then.
         */
        private var appContext: Context? = null
        private var storage: SecureStorage? = null
        /**
         * The last operation started. enroll, login and disable set it; finish clears it.
         */
        private var current: General? = null

        @JvmStatic
        fun init(context: Context, baseUrl: String) {
            // Falls back to the given context when it has no application context.
            appContext = context.applicationContext ?: context
            // The !! cannot fail, because appContext was set on the line above.
            storage = SecureStorage(appContext!!)
            RestApiService.getOrCreate(baseUrl)
        }

        @JvmStatic
        fun isDebuggable(): Boolean =
            appContext?.let { (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 } ?: false

        @JvmStatic
        fun enroll(userId: String, deviceId: String, accessToken: String, callBack: BiometricCallBack) {
            // Copied to locals, so the null check and the later use see the same values.
            val context = appContext
            val store = storage
            if (context == null || store == null) {
                callBack.Failed((-11111).toString(), "SDK Not Initialized")
                return
            }
            val enroll = Enroll(context, store)
            current = enroll
            // Keeping the controller as current must happen before process starts it.
            enroll.process(userId, deviceId, accessToken, callBack)
        }

        @JvmStatic
        fun login(user: String, biometricUtils: BiometricPromptUtils, callBack: BiometricCallBack) {
            val context = appContext
            val store = storage
            if (context == null || store == null) {
                callBack.Failed((-11111).toString(), "SDK Not Initialized")
                return
            }
            val login = Login(context, store)
            current = login
            login.process(user, biometricUtils, callBack)
        }

        @JvmStatic
        fun disable(callBack: BiometricCallBack?) {
            val context = appContext
            val store = storage
            if (context == null || store == null) {
                callBack?.Failed((-11111).toString(), "SDK Not Initialized")
                return
            }
            val general = General(context, store)
            current = general
            general.disable(callBack)
        }

        @JvmStatic
        fun finish() {
            AppLog.log("NetsBioSdk", "finish")
            // Only clears the reference and calls nothing on the operation itself.
            current = null
        }
    }
}
